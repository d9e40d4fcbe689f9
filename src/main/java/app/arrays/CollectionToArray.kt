package app.arrays

/**
 * One shared instance is returned for every empty collection.
 */
private val EMPTY = arrayOfNulls<Any?>(0)

/**
 * Copies the elements of [collection] into a new array sized to fit them.
 */
fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY
    val iterator = collection.iterator()
    // size is only a hint. The iterator decides the real count, so a collection that changed after
    // size was read still copies correctly.
    if (!iterator.hasNext()) return EMPTY
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            // Grows by about 1.5 times, for example i = 10 gives 15. If the sum overflows, ushr
            // keeps it non-negative, and it is capped at Int.MAX_VALUE - 2.
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else {
            // The collection had fewer elements than size, so the result is trimmed to i.
            if (!iterator.hasNext()) return result.copyOf(i)
        }
    }
}

/**
 * Returns an array containing all of the elements of [collection], using the specified [array]
 * if its size is enough to store all the elements, otherwise a new array is allocated with the same runtime type.
 *
 * @param array An array which is either filled or used as the type of the new array.
 * @return The filled array.
 */
fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        // When array is used and is larger than the content, a null right after the last element
        // marks the end.
        if (array.size > 0) array[0] = null
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) array[0] = null
        return array
    }
    // The new array keeps array's runtime component type.
    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = iterator.next()

        if (i >= result.size) {
            if (!iterator.hasNext()) return result
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else {
            if (!iterator.hasNext()) {
                return if (result === array) {
                    result[i] = null // null-terminated array
                    result
                } else {
                    result.copyOf(i)
                }
            }
        }
    }
}
