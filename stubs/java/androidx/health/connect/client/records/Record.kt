// Stand-in for Health Connect's record types (androidx.health.connect:connect-client), which the
// Maven registry does not serve: what every record has, and the two kinds of time a record covers.
package androidx.health.connect.client.records

import androidx.health.connect.client.records.metadata.Metadata
import java.time.Instant
import java.time.ZoneOffset

/** One piece of health data. */
interface Record {
    /** Its id, its client id and version, when it was last written. */
    val metadata: Metadata
}

/** A record of one moment. */
interface InstantaneousRecord : Record {
    val time: Instant
    val zoneOffset: ZoneOffset?
}

/** A record of a span of time. */
interface IntervalRecord : Record {
    val startTime: Instant
    val startZoneOffset: ZoneOffset?
    val endTime: Instant
    val endZoneOffset: ZoneOffset?
}
