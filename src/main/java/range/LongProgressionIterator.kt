/*
 * Yields first, then adds step until it has returned finalElement, which must be reachable by
 * whole steps. When the step points away from finalElement, hasNext starts false.
 */
package range

import java.util.NoSuchElementException

internal class LongProgressionIterator(first: Long, private val finalElement: Long, private val step: Long) : LongIterator() {
    private var hasNext: Boolean = if (step > 0) first <= finalElement else first >= finalElement
    private var next_: Long = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextLong(): Long {
        val value = next_
        // Stopping on equality means step is never added after the last value, so iteration cannot
        // pass Long bounds; an empty iterator holds finalElement here and throws at once.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        }
        else {
            next_ += step
        }
        return value
    }
}
