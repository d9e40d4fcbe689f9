package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app broadcasts, on androidx's LocalBroadcastManager: intents sent here reach only receivers
 * registered here, never other apps. One instance serves the whole process.
 * <p>
 * A receiver is registered once: registering it again (the application's logout receiver is
 * registered by each screen that runs it) adds the new filter's actions to its registration, so
 * it gets each broadcast once.
 */
public final class LocalBroadcast {

    private static volatile LocalBroadcast sInstance;

    private final LocalBroadcastManager manager;

    private final Map<BroadcastReceiver, IntentFilter> filters = new HashMap<>();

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

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        IntentFilter known = filters.get(receiver);
        if (known != null) {
            manager.unregisterReceiver(receiver);
            IntentFilter merged = new IntentFilter(known);
            for (int i = 0; i < filter.countActions(); i++) {
                if (!merged.hasAction(filter.getAction(i))) merged.addAction(filter.getAction(i));
            }
            filter = merged;
        }
        filters.put(receiver, filter);
        manager.registerReceiver(receiver, filter);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        registerReceiver(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        filters.remove(receiver);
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
