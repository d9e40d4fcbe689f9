/*
 * Backs TimeSource with Android clocks: wall time scaled from milliseconds to microseconds, and
 * monotonic time since boot.
 */
package app.time

import android.os.SystemClock
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class ClockSource : TimeSource {
    override fun wallClockMicros(): Long = System.currentTimeMillis() * 1000
    
    override fun elapsedRealtime(): Duration = SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
}
