package manager;

import android.os.Handler;
import android.os.Looper;

import app.ble3.Logger;

/**
 * Watches a measuring session of a connected scale: started when the scale begins to measure,
 * stopped when it has answered the clock (its last step). A session that is not stopped within
 * {@link #SESSION_TIMEOUT} ms counts as broken off, and the task given to {@link #start} runs.
 */
public final class ScaleTaskManager {

    private static final String TAG = "ScaleTaskManager";

    /** How long a measuring session may take (ms). */
    public static final long SESSION_TIMEOUT = 60_000L;

    private static final ScaleTaskManager INSTANCE = new ScaleTaskManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Runnable timeoutTask;

    private ScaleTaskManager() {
    }

    public static ScaleTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts watching a session; one already watched starts over.
     *
     * @param onTimeout what to do when the session is not stopped in time, or null to do nothing
     *                  but end the watch
     */
    public synchronized void start(final Runnable onTimeout) {
        stop();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                synchronized (ScaleTaskManager.this) {
                    timeoutTask = null;
                }
                Logger.i(TAG, "测量会话超时");
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        };
        handler.postDelayed(timeoutTask, SESSION_TIMEOUT);
    }

    /** Ends the watch; the timeout task does not run. */
    public synchronized void stop() {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }
}
