package app.util;

import android.content.Context;

import broadcast.LocalBroadcast;

/**
 * The in-app broadcasts under the name some screens use; the work is done by {@link LocalBroadcast}.
 */
public final class BroadcastManager {

    private BroadcastManager() {
    }

    public static LocalBroadcast getInstance(Context context) {
        return LocalBroadcast.getInstance(context);
    }
}
