/*
 * Walks an array from front to back, returning one element per call to next.
 */
package app.arrays

internal class ArrayIterator <T> (val array: Array<T>) : Iterator<T> {

    private var index = 0
    override fun hasNext(): Boolean = index < array.size
    override fun next(): T {
        try {
            return array[index++]
        }
        catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so that a failed next leaves the position where it was.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
