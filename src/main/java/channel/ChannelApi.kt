/*
 * Contract for a channel that accepts offered elements and can be closed.
 */
package channel

interface ChannelApi<E : Any> {
    fun close(cause: Throwable? = null): Boolean

    fun offer(element: E): Any
}
