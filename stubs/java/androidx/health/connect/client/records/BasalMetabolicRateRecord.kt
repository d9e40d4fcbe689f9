// Stand-in for Health Connect's BasalMetabolicRateRecord (androidx.health.connect:connect-client),
// which the Maven registry does not serve. The energy the body uses at rest, as a power.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Power
import java.time.Instant
import java.time.ZoneOffset

class BasalMetabolicRateRecord(
    override val time: Instant,
    override val zoneOffset: ZoneOffset?,
    val basalMetabolicRate: Power,
    override val metadata: Metadata = Metadata()
) : InstantaneousRecord {
    init {
        require(basalMetabolicRate.inKilocaloriesPerDay in 0.0..10000.0) {
            "basalMetabolicRate must be between 0 and 10000 kcal/day"
        }
    }

    override fun equals(other: Any?): Boolean =
        other is BasalMetabolicRateRecord && time == other.time && zoneOffset == other.zoneOffset &&
            basalMetabolicRate == other.basalMetabolicRate && metadata == other.metadata

    override fun hashCode(): Int = listOf(time, zoneOffset, basalMetabolicRate, metadata).hashCode()

    override fun toString(): String =
        "BasalMetabolicRateRecord(time=$time, zoneOffset=$zoneOffset, basalMetabolicRate=$basalMetabolicRate, metadata=$metadata)"
}
