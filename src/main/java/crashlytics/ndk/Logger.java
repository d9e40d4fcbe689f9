package crashlytics.ndk;

import android.util.Log;

/**
 * Logger of the Crashlytics native component: one shared instance writing under the
 * "FirebaseCrashlytics" tag.
 */
public class Logger {

    private static final String TAG = "FirebaseCrashlytics";
    private static final Logger DEFAULT_LOGGER = new Logger();

    public static Logger getLogger() {
        return DEFAULT_LOGGER;
    }

    public void debug(String text) {
        Log.d(TAG, text);
    }

    public void info(String text) {
        Log.i(TAG, text);
    }
}
