package qh;

import ph.g_2;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Schedulers for the Android main thread.
 */
public final class a_2 {

    private a_2() {
    }

    /** mainThread: work runs on the main looper, posted even when called from the main thread. */
    public static g_2 b() {
        return new g_2(AndroidSchedulers.mainThread());
    }
}
