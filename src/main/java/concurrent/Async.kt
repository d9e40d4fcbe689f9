package concurrent

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Threads for async: twice the processor count, shared by all callers.
 */
private val backgroundPool: ExecutorService =
    Executors.newFixedThreadPool(2 * Runtime.getRuntime().availableProcessors())

/**
 * Runs task on a background thread with this as its receiver. An exception thrown by task ends up
 * in the returned Future rather than on the thread.
 */
fun <T> T.async(task: T.() -> Unit): Future<Unit> {
    val receiver = this
    return backgroundPool.submit<Unit> { receiver.task() }
}
