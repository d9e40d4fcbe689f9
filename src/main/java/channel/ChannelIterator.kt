package channel

/**
 * Source of channel elements.
 */
public interface ChannelIterator<out E> {
    public suspend fun receive(): E

    /**
     * Does not suspend; its Any? result can carry more than an element.
     */
    public fun poll(): Any?
}
