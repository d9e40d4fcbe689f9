package ma;

import android.content.Context;

import measure.MeasuredDataSync;

/**
 * Starts bringing a user's measurements in step with the server (see {@link MeasuredDataSync}):
 * the ones measured offline go up first, then the server's come down. Progress and the end come
 * as local broadcasts ({@code MeasuredDataSync.getActionUpdate()} and the others).
 */
public final class MeasureHelper {

    private MeasureHelper() {
    }

    /**
     * Starts the sync for the user unless one runs already, the user id is 0 or the app is
     * offline.
     */
    public static void syncMeasurements(Context context, long userId) {
        MeasuredDataSync.init(context.getApplicationContext() != null ? context.getApplicationContext() : context, userId);
    }
}
