// Stand-in for Health Connect's BodyFatRecord (androidx.health.connect:connect-client), which the
// Maven registry does not serve. The share of the body that is fat.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Percentage
import java.time.Instant
import java.time.ZoneOffset

class BodyFatRecord(
    override val time: Instant,
    override val zoneOffset: ZoneOffset?,
    val percentage: Percentage,
    override val metadata: Metadata = Metadata()
) : InstantaneousRecord {
    init {
        require(percentage.value in 0.0..100.0) { "percentage must be between 0 and 100" }
    }

    override fun equals(other: Any?): Boolean =
        other is BodyFatRecord && time == other.time && zoneOffset == other.zoneOffset &&
            percentage == other.percentage && metadata == other.metadata

    override fun hashCode(): Int = listOf(time, zoneOffset, percentage, metadata).hashCode()

    override fun toString(): String =
        "BodyFatRecord(time=$time, zoneOffset=$zoneOffset, percentage=$percentage, metadata=$metadata)"
}
