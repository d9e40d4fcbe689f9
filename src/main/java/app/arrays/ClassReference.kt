/*
 * Wraps a Java class so that two wrappers are equal exactly when their classes are equal.
 */
package app.arrays

class ClassReference(override val jClass: Class<*>, private val moduleName: String) : JavaClassContainer {

    /**
     * Equality and hashCode both go only by jClass, so they stay consistent with each other.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ClassReference ) {
            return jClass.equals(other.jClass)
        }
        return false
    }

    override fun hashCode(): Int {
        return jClass.hashCode()
    }

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
