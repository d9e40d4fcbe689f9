/*
 * Runs as the completion listener added by await: a cancelled future cancels the continuation,
 * otherwise the continuation resumes with the future's result, or fails with the cause unwrapped
 * from an ExecutionException.
 */
package app.futures

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.q_2
import kotlinx.coroutines.CancellableContinuation
import java.util.concurrent.ExecutionException

internal class FutureResumer<T>(
    private val future: ListenableFuture<T>,
    private val continuation: CancellableContinuation<T>
) : Runnable {
    override fun run() {
        if (future.isCancelled) {
            continuation.cancel()
        } else {
            try {
                continuation.resumeWith(Result.success(q_2.a(future)))
            } catch (e: ExecutionException) {
                continuation.resumeWith(Result.failure(unwrapCause(e)))
            }
        }
    }
}
