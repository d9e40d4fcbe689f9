package xh;

import java.util.concurrent.Executor;

import ph.g_2;
import rx.schedulers.Schedulers;

/**
 * Schedulers built on the app's own thread pools.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * from(executor): a new scheduler on each call whose work runs on executor; unsubscribing
     * cancels work that has not started.
     */
    public static g_2 b(Executor executor) {
        return new g_2(Schedulers.from(executor));
    }
}
