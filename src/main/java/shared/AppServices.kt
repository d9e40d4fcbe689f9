package shared

import executor.ExecutorProvider
import executor.TaskExecutor
import executor.ThreadPoolTaskExecutor

object AppServices {

    val sharedState = ExecutorProvider()

    private val executor: TaskExecutor = ThreadPoolTaskExecutor()

    // 基于上面的线程池创建调度器
    val scheduler: ph.g_2 = xh.a_2.b(executor)

}
