/*
 * Builds and intercepts raw coroutines from a two-argument function that takes a receiver and a
 * continuation, reaching internal standard-library continuation classes through the suppressed
 * visibility checks. A caller first creates the coroutine with createCoroutineUnintercepted, can
 * then pass it through intercepted, and starts it by resuming with Unit. The two private wrappers
 * are small state machines that run the block on the first resume and hand the block's eventual
 * result to the completion on the second.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Returns an unstarted coroutine whose first resume runs this function with receiver; completion
 * receives the final result.
 */
fun <R, T> Function2<R, Continuation<T>, Any?>.createCoroutineUnintercepted(
        receiver: R,
        completion: Continuation<T>
): Continuation<Unit> {
    val probeCompletion = probeCoroutineCreated(completion)
    // A function that is already a continuation implementation builds its own coroutine; plain
    // functions need a wrapper.
    return if (this is BaseContinuationImpl)
        create(receiver, probeCompletion)
    else {
        val context = probeCompletion.context
        // With an empty context no interceptor can exist, so the lighter restricted wrapper
        // suffices; any other context needs ContextCoroutine to carry it.
        if (context === EmptyCoroutineContext)
            UninterceptedCoroutine(
                    probeCompletion as Continuation<Any?>,
                    this as Function2<Any?, Continuation<Any?>, Any?>,
                    receiver
            )
        else
            ContextCoroutine(
                    probeCompletion as Continuation<Any?>,
                    context,
                    this as Function2<Any?, Continuation<Any?>, Any?>,
                    receiver
            )
    }
}

/**
 * Only ContinuationImpl instances can ask their context's interceptor for a wrapped continuation;
 * anything else comes back unchanged.
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> {
    return (this as? ContinuationImpl)?.intercepted() ?: this
}

private class ContextCoroutine(
        completion: Continuation<Any?>,
        context: CoroutineContext,
        val block: Function2<Any?, Continuation<Any?>, Any?>,
        val receiver: Any?
) : ContinuationImpl(completion, context) {
    private var label = 0

    /**
     * First resume (label 0) runs the block; if it returns COROUTINE_SUSPENDED, the next resume
     * (label 1) returns the delivered value so the base class completes. A third resume throws.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow() // Rethrow exception if trying to start with exception
                return block.invoke(receiver, this) // Call block with receiver and this continuation
            }
            1 -> {
                label = 2
                return result.getOrThrow() // either suspended or  return result;
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}

/**
 * Same two-step state machine as ContextCoroutine, but with no stored context.
 */
private class UninterceptedCoroutine(
        completion: Continuation<Any?>,
        val block: Function2<Any?, Continuation<Any?>, Any?>,
        val receiver: Any?
) : RestrictedContinuationImpl(completion) {
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                label = 1
                result.getOrThrow() // Rethrow exception if trying to start with exception
                return block.invoke(receiver, this) // Call block with receiver and this continuation
            }
            1 -> {
                label = 2
                return result.getOrThrow() // either suspended or  return result;
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
