/*
 * Marks a closed channel as both a receive and a send node. Its offer and receive results are
 * itself, resume attempts always yield RESUME_TOKEN and do nothing, and its exceptions fall back
 * to closed-channel exceptions when cause is null.
 */
package channel

import coroutines.RESUME_TOKEN
import coroutines.hexAddress

import kotlinx.coroutines.internal.i0_2
import kotlinx.coroutines.internal.t_2

class Closed<E>(
    @JvmField val cause: Throwable?
) : Receive(), Send<E> {

    override fun getOfferResult(): Closed<E> = this

    override fun getReceiveResult(): Closed<E> = this

    override fun tryResumeSend(element: E, otherOp: t_2.b_2?): i0_2? = RESUME_TOKEN
    override fun resumeSend(element: E) {}

    override fun tryResumeReceive(otherOp: t_2.b_2): i0_2? = RESUME_TOKEN
    override fun completeResumeReceive() {}

    val sendException: Throwable get() = cause ?: ClosedSendChannelException("Channel was closed")
    val receiveException: Throwable get() = cause ?: ClosedReceiveChannelException("Channel was closed")
    override fun toString(): String = "Closed@${hexAddress(this)}[$cause]"
}
