// Stand-in for Health Connect's WeightRecord (androidx.health.connect:connect-client), which the Maven
// registry does not serve. The body weight.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Mass
import java.time.Instant
import java.time.ZoneOffset

class WeightRecord(
    override val time: Instant,
    override val zoneOffset: ZoneOffset?,
    val weight: Mass,
    override val metadata: Metadata = Metadata()
) : InstantaneousRecord {
    init {
        require(weight.inKilograms in 0.0..1000.0) { "weight must be between 0 and 1000 kg" }
    }

    override fun equals(other: Any?): Boolean =
        other is WeightRecord && time == other.time && zoneOffset == other.zoneOffset && weight == other.weight &&
            metadata == other.metadata

    override fun hashCode(): Int = listOf(time, zoneOffset, weight, metadata).hashCode()

    override fun toString(): String = "WeightRecord(time=$time, zoneOffset=$zoneOffset, weight=$weight, metadata=$metadata)"
}
