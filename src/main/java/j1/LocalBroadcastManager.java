package j1;

import android.content.Context;
import android.content.Intent;

import broadcast.LocalBroadcast;

/**
 * The in-app broadcasts under their shortened library name, with the shortened send: {@link #d}
 * sends an intent to the receivers registered on {@link LocalBroadcast}.
 */
public final class LocalBroadcastManager {

    private final LocalBroadcast broadcast;

    private LocalBroadcastManager(LocalBroadcast broadcast) {
        this.broadcast = broadcast;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(LocalBroadcast.getInstance(context));
    }

    /**
     * Sends the intent to the matching in-app receivers.
     *
     * @return whether any registered receiver matched
     */
    public boolean d(Intent intent) {
        return broadcast.sendBroadcast(intent);
    }
}
