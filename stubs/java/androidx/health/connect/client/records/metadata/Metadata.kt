// Stand-in for Health Connect's record metadata (androidx.health.connect:connect-client), which the
// Maven registry does not serve.
package androidx.health.connect.client.records.metadata

import java.time.Instant

/**
 * @param clientRecordId the app's own id of the record; a later write with the same one replaces it
 * @param id the id Health Connect gave the record ("" until it is written)
 * @param clientRecordVersion a write replaces a stored record only when its version isn't lower
 * @param lastModifiedTime when the record was last written
 */
class Metadata(
    val clientRecordId: String? = null,
    val id: String = "",
    val clientRecordVersion: Long = 0,
    val lastModifiedTime: Instant = Instant.EPOCH
) {
    override fun equals(other: Any?): Boolean =
        other is Metadata && clientRecordId == other.clientRecordId && id == other.id &&
            clientRecordVersion == other.clientRecordVersion && lastModifiedTime == other.lastModifiedTime

    override fun hashCode(): Int = listOf(clientRecordId, id, clientRecordVersion, lastModifiedTime).hashCode()

    override fun toString(): String =
        "Metadata(id=$id, clientRecordId=$clientRecordId, clientRecordVersion=$clientRecordVersion)"
}
