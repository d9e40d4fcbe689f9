/*
 * Applies transformer lazily to each element as next() is called; every iterator() call starts a
 * fresh iterator of the wrapped sequence.
 */
package app.sequence

class TransformingSequence<out T : Any, out R : Any>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R,
) : Sequence<R> {

    override fun iterator(): Iterator<R> = object : Iterator<R> {
        private val iterator = sequence.iterator()

        override fun hasNext(): Boolean = iterator.hasNext()

        override fun next(): R = transformer.invoke(iterator.next())
    }
}
