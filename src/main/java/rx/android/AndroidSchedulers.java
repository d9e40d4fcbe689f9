package rx.android;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;

/**
 * Static factory methods for creating {@linkplain Scheduler schedulers} that execute actions on common Android threads.
 */
public final class AndroidSchedulers {
    /**
     * A single shared scheduler on the main looper, created when the class loads.
     */
    private static final Scheduler MAIN_THREAD = new HandlerScheduler(new Handler(Looper.getMainLooper()));

    /** A {@link Scheduler} which executes actions on the Android main thread. */
    public static Scheduler mainThread() {
        return MAIN_THREAD;
    }

    /**
     * A {@link Scheduler} which execute actions on {@code handler}.
     */
    public static Scheduler from(Handler handler) {
        // Each call makes a new scheduler; actions run on the handler's looper thread.
        return new HandlerScheduler(handler);
    }
}
