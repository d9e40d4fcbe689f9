package app.arrays

/**
 * Creates an [Iterator] for an array.
 */
fun <T> iterator(array: Array<T>): Iterator<T> = ArrayIterator(array)
