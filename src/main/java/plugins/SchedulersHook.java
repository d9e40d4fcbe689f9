package plugins;

import rx.Scheduler;
import rx.plugins.RxJavaSchedulersHook;

/**
 * Supplies replacement computation, io and new-thread schedulers; a null from a getter means
 * "use the default", which the create methods build.
 */
public final class SchedulersHook {
    private final RxJavaSchedulersHook hook;

    SchedulersHook(RxJavaSchedulersHook hook) {
        this.hook = hook;
    }

    public Scheduler getComputationScheduler() {
        return hook.getComputationScheduler();
    }

    public Scheduler getIoScheduler() {
        return hook.getIOScheduler();
    }

    public Scheduler getNewThreadScheduler() {
        return hook.getNewThreadScheduler();
    }

    /** A new event-loop scheduler with one thread per processor. */
    public static Scheduler createComputationScheduler() {
        return RxJavaSchedulersHook.createComputationScheduler();
    }

    /** A new scheduler over a growing pool of reused threads, for blocking work. */
    public static Scheduler createIoScheduler() {
        return RxJavaSchedulersHook.createIoScheduler();
    }

    /** A new scheduler that starts a thread for each worker. */
    public static Scheduler createNewThreadScheduler() {
        return RxJavaSchedulersHook.createNewThreadScheduler();
    }
}
