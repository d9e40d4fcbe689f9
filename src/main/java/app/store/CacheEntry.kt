/*
 * Immutable cache record with value equality over all seven properties. The metadata constructor
 * argument is dropped, so every entry's metadata is null. EMPTY is the instance built entirely
 * from the default arguments.
 */
package app.store

import java.time.Instant

class CacheEntry(
    val id: String = "",
    val dataOrigin: PackageName = PackageName(""),
    val lastModifiedTime: Instant = Instant.EPOCH,
    val title: String? = null,
    val sizeBytes: Long = 0,
    metadata: Metadata? = null,
    val revision: Int = 0
) {
    // The constructor argument is not retained; this property always stays null.
    val metadata: Metadata? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CacheEntry) return false

        // metadata always compares null to null, so two entries differ only through the other six
        // fields.
        return (this.id == other.id
            && this.dataOrigin == other.dataOrigin
            && this.lastModifiedTime == other.lastModifiedTime
            && this.title == other.title
            && this.sizeBytes == other.sizeBytes
            && this.metadata == other.metadata
            && this.revision == other.revision)
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + dataOrigin.hashCode()
        result = 31 * result + lastModifiedTime.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + sizeBytes.hashCode()
        // metadata adds a fixed 0, which keeps the hash consistent with equals since metadata is
        // always null.
        result = 31 * result + 0
        result = 31 * result + revision.hashCode()
        return result
    }

    companion object {
        @JvmField
        val EMPTY = CacheEntry()
    }
}
