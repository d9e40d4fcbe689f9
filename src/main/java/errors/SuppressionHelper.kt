package errors

import printing.DefaultPrinter
import printing.Printer
import java.lang.reflect.Method

open class SuppressionHelper {

    /**
     * Reflective lookups of `Throwable.addSuppressed` and `Throwable.getSuppressed`; null when absent.
     */
    private object MethodCache {
        /**
         * Resolved once on first use of MethodCache; both stay null on runtimes whose Throwable
         * lacks these methods.
         */
        @JvmField val addSuppressedMethod: Method?
        @JvmField val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            addSuppressedMethod = throwableMethods.find {
                // Matches only the single-argument overload taking Throwable, so an overload with
                // another signature is never picked.
                it.name == "addSuppressed" && it.parameterTypes.singleOrNull()?.equals(Throwable::class.java) == true
            }

            getSuppressedMethod = throwableMethods.find { it.name == "getSuppressed" }
        }
    }

    /**
     * See `java.lang.Throwable.addSuppressed`; does nothing when the method is not available.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Silently a no-op when the method was not found, so callers cannot tell whether the
        // exception was attached.
        MethodCache.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * Returns a new [DefaultPrinter].
     */
    open fun createPrinter(): Printer = DefaultPrinter()
}
