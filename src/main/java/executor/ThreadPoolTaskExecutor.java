/*
 * Runs tasks on a thread pool with core size 3, maximum size 5, a 10-second keep-alive and an
 * unbounded queue. Its threads are named android_0, android_1 and so on.
 */
package executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolTaskExecutor implements TaskExecutor {
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private final ThreadFactory threadFactory = new NamedThreadFactory();
    /**
     * The executor only adds threads past the core size when the queue refuses a task. An
     * unbounded LinkedBlockingQueue never refuses one, so at most 3 threads run.
     */
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, 5, 10, keepAliveUnit, workQueue, threadFactory);

    @Override
    public void execute(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        threadPool.execute(runnable);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private int threadCount = 0;
        private final String namePrefix;

        public NamedThreadFactory() {
            namePrefix = "android_";
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, namePrefix + threadCount++);
        }
    }
}
