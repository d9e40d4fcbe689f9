package plugins;

import rx.Scheduler;
import rx.plugins.RxJavaHooks;

/**
 * Lets the hooks set on RxJavaHooks swap a scheduler each time one is handed out.
 */
public final class SchedulerHooks {

    private SchedulerHooks() {
    }

    /** The hook's replacement for scheduler, or scheduler itself when no hook is set. */
    public static Scheduler onComputationScheduler(Scheduler scheduler) {
        return RxJavaHooks.onComputationScheduler(scheduler);
    }

    /** The hook's replacement for scheduler, or scheduler itself when no hook is set. */
    public static Scheduler onIoScheduler(Scheduler scheduler) {
        return RxJavaHooks.onIOScheduler(scheduler);
    }
}
