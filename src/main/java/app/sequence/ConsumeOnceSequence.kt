package app.sequence

import java.util.concurrent.atomic.AtomicReference

/**
 * A wrapper for a [Sequence] that constrains it to be iterated only once.
 */
class ConsumeOnceSequence<out T : Any>(sequence: Sequence<T>) : Sequence<T> {

    private val sequenceRef: AtomicReference<Sequence<T>?> = AtomicReference(sequence)

    /**
     * getAndSet gives the sequence to exactly one caller; every later call throws
     * IllegalStateException.
     */
    override fun iterator(): Iterator<T> = sequenceRef.getAndSet(null)?.iterator()
        ?: error("This sequence can be consumed only once.")
}
