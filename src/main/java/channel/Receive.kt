package channel

import kotlinx.coroutines.internal.i0_2
import kotlinx.coroutines.internal.t_2

/**
 * Base queue node; [Closed] extends it.
 */
abstract class Receive : t_2() {
    /** Tries to resume this node as part of [otherOp]; returns a token on success. */
    abstract fun tryResumeReceive(otherOp: t_2.b_2): i0_2?

    abstract fun completeResumeReceive()

    /** Does nothing by default. */
    open fun onClosed() {}

    /**
     * Result given to a receiver matched with this node; Closed returns itself.
     */
    abstract fun getReceiveResult(): Any?

}
