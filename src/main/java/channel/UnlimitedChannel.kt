package channel

/**
 * Channel whose buffer is always empty; elements that cannot be handed over directly are buffered.
 */
open class UnlimitedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {

    protected final override fun isBufferAlwaysEmpty(): Boolean = true
    protected final override fun isBufferEmpty(): Boolean = true

    // result is OFFER_SUCCESS or Closed
    protected override fun offerInternal(element: E): Any {
        // Loops until the element is delivered, queued, or the channel is found closed.
        while (true) {
            val result = super.offerInternal(element)
            when {
                result === OFFER_SUCCESS -> return OFFER_SUCCESS
                result === OFFER_FAILED -> {
                    // A null from sendBuffered means the element was queued; any other non-Closed
                    // result retries.
                    val sendResult = sendBuffered(element) ?: return OFFER_SUCCESS
                    if (sendResult is Closed<*>) return sendResult
                }
                result is Closed<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
        }
    }
}
