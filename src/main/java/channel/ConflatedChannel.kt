/*
 * Keeps at most one pending element under a ReentrantLock, with EMPTY meaning none. On an open
 * channel, an offer first hands the element to a waiting receiver if nothing is buffered.
 * Otherwise it overwrites the buffered element and passes the displaced one to
 * onUndeliveredElement. A poll takes the buffered element and resets the slot to EMPTY.
 */
package channel

import coroutines.ASSERTIONS_ENABLED
import coroutines.RESUME_TOKEN

import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import kotlinx.coroutines.internal.d
import kotlinx.coroutines.internal.q0_2

open class ConflatedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {
    private val lock = ReentrantLock()

    private var value: Any? = EMPTY

    /**
     * Example: with A buffered, offering B stores B, and whatever d returns for A is handed back
     * for offerInternal to throw.
     */
    private fun updateValueLocked(element: E): q0_2? { // used by offer
        val old = value
        val undeliveredElementException = if (old === EMPTY) null else {
            onUndeliveredElement?.d(old as E)
        }
        value = element
        return undeliveredElementException
    }

    override val bufferDebugString: String
        get() = lock.withLock { "(value=$value)" }

    protected final override fun isBufferAlwaysEmpty(): Boolean = false

    protected final override fun isBufferEmpty(): Boolean = lock.withLock { value === EMPTY }

    protected override fun enqueueReceive(receive: SendElement<E>): Boolean = lock.withLock {
        super.enqueueReceive(receive)
    }

    protected override fun pollInternal(): Any? {
        val result = lock.withLock {
            val current = value
            // With an empty buffer, this returns the Closed token if closed for send, else
            // POLL_FAILED.
            if (current === EMPTY) return closedForSend() ?: POLL_FAILED
            value = EMPTY
            current
        }
        return result
    }

    override fun offerInternal(element: E): Any {
        var op: Send<E>? = null
        lock.withLock {
            closedForSend()?.let { return it }
            // while no value is buffered, hand the element directly to a waiting receiver
            if (op == null && value === EMPTY) {
                loop@ while (true) {
                    val result = takeFirstReceiver() ?: break
                    if (result is Closed<*>) return result
                    // A null token skips that receiver, and the loop takes the next one.
                    val token = result.tryResumeSend(element, null)
                    if (token != null) {
                        if (ASSERTIONS_ENABLED && token !== RESUME_TOKEN) throw AssertionError()
                        op = result
                        break@loop
                    }
                }
            }
            if (op == null) return updateValueLocked(element)?.let { throw it } ?: OFFER_SUCCESS
        }
        // resumeSend runs only after the lock is released.
        op!!.resumeSend(element)
        return op!!.getOfferResult()
    }
}
