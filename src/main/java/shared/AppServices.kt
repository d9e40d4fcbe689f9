/*
 * Holds process-wide singletons: an ExecutorProvider, and an RxJava Scheduler that runs scheduled
 * work on one shared ThreadPoolTaskExecutor.
 */
package shared

import executor.ExecutorProvider
import executor.TaskExecutor
import executor.ThreadPoolTaskExecutor
import rx.Scheduler
import rx.schedulers.Schedulers

object AppServices {

    val sharedState = ExecutorProvider()

    private val executor: TaskExecutor = ThreadPoolTaskExecutor()

    // 基于上面的线程池创建调度器
    val scheduler: Scheduler = Schedulers.from(executor)

}
