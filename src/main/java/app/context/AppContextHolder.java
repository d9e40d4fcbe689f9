package app.context;

import android.content.Context;

/**
 * The application Context for helpers whose callers pass none (preferences, the connection check,
 * the image file cache). The Application sets it once at start with {@link #init(Context)}.
 */
public final class AppContextHolder {

    private static volatile Context appContext;

    private AppContextHolder() {
    }

    /**
     * Keeps the application Context of the given one, so no Activity is held.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /**
     * @throws IllegalStateException when {@link #init(Context)} has not run yet
     */
    public static Context get() {
        Context context = appContext;
        if (context == null) {
            throw new IllegalStateException("AppContextHolder.init(context) has not been called");
        }
        return context;
    }
}
