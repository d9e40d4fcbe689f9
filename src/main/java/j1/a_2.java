package j1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import broadcast.LocalBroadcast;

/**
 * The in-app broadcasts under their shortened names: {@link #b} gets the manager,
 * {@link #c} registers a receiver, {@link #d} sends, {@link #f} unregisters. Every manager works
 * on the one {@link LocalBroadcast} of the app.
 */
public final class a_2 {

    private final LocalBroadcast broadcast;

    private a_2(LocalBroadcast broadcast) {
        this.broadcast = broadcast;
    }

    /** getInstance */
    public static a_2 b(Context context) {
        return new a_2(LocalBroadcast.getInstance(context));
    }

    /** registerReceiver */
    public void c(BroadcastReceiver receiver, IntentFilter filter) {
        broadcast.registerReceiver(receiver, filter);
    }

    /**
     * sendBroadcast
     *
     * @return whether any registered receiver matched
     */
    public boolean d(Intent intent) {
        return broadcast.sendBroadcast(intent);
    }

    /** unregisterReceiver */
    public void f(BroadcastReceiver receiver) {
        broadcast.unregisterReceiver(receiver);
    }
}
