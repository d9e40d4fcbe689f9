package j1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import broadcast.LocalBroadcast;

/**
 * The in-app broadcasts (AndroidX's LocalBroadcastManager) under the short names the app's build
 * gives them: b gets the manager, c registers a receiver, d sends, f unregisters. It works on the
 * receivers registered with {@link LocalBroadcast}.
 */
public final class a_2 {

    private final LocalBroadcast broadcast;

    private a_2(LocalBroadcast broadcast) {
        this.broadcast = broadcast;
    }

    public static a_2 b(Context context) {
        return new a_2(LocalBroadcast.getInstance(context));
    }

    public void c(BroadcastReceiver receiver, IntentFilter filter) {
        broadcast.registerReceiver(receiver, filter);
    }

    /** @return whether any registered receiver matched */
    public boolean d(Intent intent) {
        return broadcast.sendBroadcast(intent);
    }

    public void f(BroadcastReceiver receiver) {
        broadcast.unregisterReceiver(receiver);
    }
}
