package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-app broadcasts, on androidx's LocalBroadcastManager: intents sent here reach only receivers
 * registered here, never other apps. One instance serves the whole process.
 */
public final class LocalBroadcast {

    private static volatile LocalBroadcast sInstance;

    private final LocalBroadcastManager manager;

    private LocalBroadcast(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    public static LocalBroadcast getInstance(Context context) {
        LocalBroadcast local = sInstance;
        if (local == null) {
            synchronized (LocalBroadcast.class) {
                local = sInstance;
                if (local == null) {
                    local = new LocalBroadcast(LocalBroadcastManager.getInstance(context));
                    sInstance = local;
                }
            }
        }
        return local;
    }

    public static LocalBroadcast instance(Context context) {
        return getInstance(context);
    }

    public static LocalBroadcast getManager(Context context) {
        return getInstance(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public void unregister(BroadcastReceiver receiver) {
        unregisterReceiver(receiver);
    }

    /**
     * Queues the intent for the matching receivers, which get it on the main thread.
     *
     * @return whether any registered receiver matched
     */
    public boolean sendBroadcast(Intent intent) {
        return manager.sendBroadcast(intent);
    }

    public boolean send(Intent intent) {
        return sendBroadcast(intent);
    }

    /**
     * Delivers the intent to the matching receivers before returning.
     */
    public void sendBroadcastSync(Intent intent) {
        manager.sendBroadcastSync(intent);
    }
}
