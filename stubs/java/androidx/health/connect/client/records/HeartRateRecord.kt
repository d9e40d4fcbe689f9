// Stand-in for Health Connect's HeartRateRecord (androidx.health.connect:connect-client), which the
// Maven registry does not serve. Heart rate readings taken over a span of time.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.time.ZoneOffset

class HeartRateRecord(
    override val startTime: Instant,
    override val startZoneOffset: ZoneOffset?,
    override val endTime: Instant,
    override val endZoneOffset: ZoneOffset?,
    val samples: List<Sample>,
    override val metadata: Metadata = Metadata()
) : IntervalRecord {
    init {
        require(!startTime.isAfter(endTime)) { "startTime must not be after endTime" }
        samples.forEach {
            require(!it.time.isBefore(startTime) && !it.time.isAfter(endTime)) {
                "sample time must lie between startTime and endTime"
            }
        }
    }

    /** One reading. */
    class Sample(val time: Instant, val beatsPerMinute: Long) {
        init {
            require(beatsPerMinute in 1..300) { "beatsPerMinute must be between 1 and 300" }
        }

        override fun equals(other: Any?): Boolean =
            other is Sample && time == other.time && beatsPerMinute == other.beatsPerMinute

        override fun hashCode(): Int = 31 * time.hashCode() + beatsPerMinute.hashCode()

        override fun toString(): String = "Sample(time=$time, beatsPerMinute=$beatsPerMinute)"
    }

    override fun equals(other: Any?): Boolean =
        other is HeartRateRecord && startTime == other.startTime && startZoneOffset == other.startZoneOffset &&
            endTime == other.endTime && endZoneOffset == other.endZoneOffset && samples == other.samples &&
            metadata == other.metadata

    override fun hashCode(): Int =
        listOf(startTime, startZoneOffset, endTime, endZoneOffset, samples, metadata).hashCode()

    override fun toString(): String =
        "HeartRateRecord(startTime=$startTime, endTime=$endTime, samples=$samples, metadata=$metadata)"
}
