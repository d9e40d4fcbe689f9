/*
 * Suspends a coroutine until a ListenableFuture completes, returning at once when it is already
 * done, and throws the underlying cause instead of the ExecutionException wrapper.
 */
package app.futures

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.l_2
import com.google.common.util.concurrent.q_2
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.ExecutionException

private fun causeOf(e: ExecutionException): Throwable = e.cause!!

fun unwrapCause(e: ExecutionException): Throwable = causeOf(e)

/**
 * 挂起并等待 [ListenableFuture] 的完成.
 */
suspend fun <T> ListenableFuture<T>.await(): T {
    try {
        if (isDone) return q_2.a(this)
    } catch (e: ExecutionException) {
        throw unwrapCause(e)
    }
    return suspendCancellableCoroutine { cont ->
        val listener = FutureResumer(this, cont)
        addListener(listener, l_2.a())
        // Cancelling the coroutine cancels the future without interrupting it.
        cont.invokeOnCancellation {
            cancel(false)
        }
    }
}
