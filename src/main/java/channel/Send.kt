package channel

import kotlinx.coroutines.internal.i0_2
import kotlinx.coroutines.internal.t_2

/**
 * Queued waiter that an offered element can be handed to.
 */
interface Send<in E> {
    fun resumeSend(element: E)

    fun getOfferResult(): Any

    /**
     * A non-null token means the waiter accepted the element; null means it did not.
     */
    fun tryResumeSend(element: E, otherOp: t_2.b_2?): i0_2?
}
