/*
 * Sequence helpers: asIterable asks for a new iterator on each loop, map transforms lazily, and
 * the collectors fill a destination in iteration order.
 */
package app.sequence

fun <T : Any> Sequence<T>.asIterable(): Iterable<T> {
    return Iterable { this@asIterable.iterator() }
}

fun <T : Any, R : Any> Sequence<T>.map(transform: (T) -> R): Sequence<R> {
    return TransformingSequence(this, transform)
}

fun <T : Any, C : MutableCollection<in T>> Sequence<T>.toCollection(destination: C): C {
    for (item in this) {
        destination.add(item)
    }
    return destination
}

fun <T : Any> Sequence<T>.toList(): List<T> {
    return toMutableList().toList()
}

fun <T : Any> Sequence<T>.toMutableList(): MutableList<T> {
    return toCollection(ArrayList())
}

fun <T : Any> Sequence<T>.toSet(): Set<T> {
    // Duplicates are dropped, the first occurrence is kept, and order is preserved.
    return toCollection(LinkedHashSet()).toSet()
}
