package channel

import kotlinx.coroutines.internal.i0_2
import kotlinx.coroutines.internal.t_2

/**
 * Queued send node; an offer matched with it always reports OFFER_SUCCESS.
 */
public abstract class SendElement<in E> : t_2(), Send<E> {
    override fun getOfferResult(): i0_2 = OFFER_SUCCESS

    /**
     * Returns the handler to invoke when [element] cannot be processed; none by default.
     */
    public open fun undeliveredElement(element: E): ((Throwable) -> Unit)? = null

    public abstract fun resumeClosed(closed: Closed<*>)
}
