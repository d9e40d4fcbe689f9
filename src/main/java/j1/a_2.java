package j1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import broadcast.LocalBroadcast;

/**
 * The in-app broadcasts under their shortest library names: {@link #b} gets the manager,
 * {@link #c} registers a receiver, {@link #d} sends, {@link #f} unregisters. Everything goes
 * through {@link LocalBroadcast}, so these receivers and senders meet the app's others.
 */
public final class a_2 {

    private final LocalBroadcast broadcast;

    private a_2(LocalBroadcast broadcast) {
        this.broadcast = broadcast;
    }

    /** The manager of the process. */
    public static a_2 b(Context context) {
        return new a_2(LocalBroadcast.getInstance(context));
    }

    /** Registers the receiver for the intents the filter matches. */
    public void c(BroadcastReceiver receiver, IntentFilter filter) {
        broadcast.registerReceiver(receiver, filter);
    }

    /**
     * Sends the intent to the matching receivers.
     *
     * @return whether any registered receiver matched
     */
    public boolean d(Intent intent) {
        return broadcast.sendBroadcast(intent);
    }

    /** Unregisters the receiver. */
    public void f(BroadcastReceiver receiver) {
        broadcast.unregisterReceiver(receiver);
    }
}
