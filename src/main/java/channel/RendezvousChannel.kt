package channel

/**
 * Channel without a buffer: its buffer is always empty.
 */
open class RendezvousChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {
    /**
     * Both are final, so subclasses cannot report a non-empty buffer.
     */
    protected final override fun isBufferAlwaysEmpty(): Boolean = true
    protected final override fun isBufferEmpty(): Boolean = true
}
