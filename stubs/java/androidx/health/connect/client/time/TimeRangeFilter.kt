// Stand-in for Health Connect's TimeRangeFilter (androidx.health.connect:connect-client), which the
// Maven registry does not serve: the span of time a read or delete covers, its start included and
// its end left out; either may be open.
package androidx.health.connect.client.time

import java.time.Instant

class TimeRangeFilter private constructor(val startTime: Instant?, val endTime: Instant?) {

    /** Whether the time lies in the span. */
    fun contains(time: Instant): Boolean =
        (startTime == null || !time.isBefore(startTime)) && (endTime == null || time.isBefore(endTime))

    companion object {
        @JvmStatic
        fun between(startTime: Instant, endTime: Instant): TimeRangeFilter {
            require(startTime.isBefore(endTime)) { "end time needs to be after start time" }
            return TimeRangeFilter(startTime, endTime)
        }

        @JvmStatic
        fun after(startTime: Instant): TimeRangeFilter = TimeRangeFilter(startTime, null)

        @JvmStatic
        fun before(endTime: Instant): TimeRangeFilter = TimeRangeFilter(null, endTime)

        @JvmStatic
        fun none(): TimeRangeFilter = TimeRangeFilter(null, null)
    }
}
