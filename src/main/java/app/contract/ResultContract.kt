package app.contract

import android.content.Context
import android.content.Intent

abstract class ResultContract<I, O> {
    /**
     * Wrapping the value keeps a legitimately null T distinct from "no synchronous result".
     */
    class SynchronousResult<T>(private val value: T) {
        fun getValue(): T {
            return this.value
        }
    }

    /** Creates the intent that starts the activity for [input]. */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * If this contract may be fulfilled without needing to start an external Activity, return the
     * result optionally backed by that non-Activity action.
     *
     * This may be useful for projecting the result of runtime permissions onto this synchronous
     * API.
     */
    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? {
        // Null by default, so callers must launch createIntent and later call parseResult.
        return null
    }

    /**
     * Convert result obtained from [Activity.onActivityResult] to [O].
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
