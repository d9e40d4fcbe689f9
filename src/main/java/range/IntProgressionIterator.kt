/*
 * Yields first, then adds step until it has returned finalElement, which must be reachable from
 * first by whole steps. When the step points away from finalElement, hasNext starts false.
 */
package range

import java.util.NoSuchElementException

internal class IntProgressionIterator(first: Int, private val finalElement: Int, private val step: Int) : IntIterator() {
    private var hasNext: Boolean = if (step > 0) first <= finalElement else first >= finalElement
    private var next_: Int = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next_
        // Stopping on equality means step is never added after the last value, so iteration cannot
        // run past Int bounds; an empty iterator holds finalElement here and throws at once.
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
