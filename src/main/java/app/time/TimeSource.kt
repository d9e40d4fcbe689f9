/*
 * Clock abstraction: wall time in microseconds and elapsed realtime as a Duration.
 */
package app.time

import kotlin.time.Duration

interface TimeSource {
    fun wallClockMicros(): Long
    fun elapsedRealtime(): Duration
}
