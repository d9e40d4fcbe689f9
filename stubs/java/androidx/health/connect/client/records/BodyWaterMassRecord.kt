// Stand-in for Health Connect's BodyWaterMassRecord (androidx.health.connect:connect-client), which the Maven
// registry does not serve. The mass of the water in the body.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Mass
import java.time.Instant
import java.time.ZoneOffset

class BodyWaterMassRecord(
    override val time: Instant,
    override val zoneOffset: ZoneOffset?,
    val mass: Mass,
    override val metadata: Metadata = Metadata()
) : InstantaneousRecord {
    init {
        require(mass.inKilograms in 0.0..1000.0) { "mass must be between 0 and 1000 kg" }
    }

    override fun equals(other: Any?): Boolean =
        other is BodyWaterMassRecord && time == other.time && zoneOffset == other.zoneOffset && mass == other.mass &&
            metadata == other.metadata

    override fun hashCode(): Int = listOf(time, zoneOffset, mass, metadata).hashCode()

    override fun toString(): String = "BodyWaterMassRecord(time=$time, zoneOffset=$zoneOffset, mass=$mass, metadata=$metadata)"
}
