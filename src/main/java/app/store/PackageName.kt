/*
 * Wraps a package name string with equality and hash taken from that string alone, so CacheEntry
 * compares origins by their text.
 */
package app.store

class PackageName(val packageName: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PackageName) return false

        return this.packageName == other.packageName
    }

    override fun hashCode(): Int {
        return packageName.hashCode()
    }
}
