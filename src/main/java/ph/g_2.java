package ph;

import rx.Scheduler;

/**
 * The app's Scheduler: an rx.Scheduler that hands its work to another one, so it goes to
 * subscribeOn and observeOn like any rx scheduler.
 */
public class g_2 extends Scheduler {
    private final Scheduler actual;

    public g_2(Scheduler actual) {
        this.actual = actual;
    }

    @Override
    public Worker createWorker() {
        return actual.createWorker();
    }

    @Override
    public long now() {
        return actual.now();
    }
}
