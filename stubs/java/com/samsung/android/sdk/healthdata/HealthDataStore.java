// Stand-in for the Samsung Health Data SDK's HealthDataStore (com.samsung.android.sdk.healthdata),
// which the Maven registry does not serve. Only the members the app calls are here. Connecting
// succeeds (there is no Samsung Health app behind it): the listener hears it on the main thread,
// after connectService has returned, as from a bound service; the data inserted and the
// permissions granted are kept in memory for as long as this store lives.
package com.samsung.android.sdk.healthdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HealthDataStore {

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    private final Context context;
    private final ConnectionListener listener;
    private boolean connected;

    final Map<String, List<HealthData>> data = new HashMap<>();
    final Set<HealthPermissionManager.PermissionKey> granted = new HashSet<>();

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void connectService() {
        new Handler(Looper.getMainLooper()).post(() -> {
            connected = true;
            if (listener != null) listener.onConnected();
        });
    }

    public void disconnectService() {
        if (!connected) return;
        connected = false;
        if (listener != null) listener.onDisconnected();
    }

    boolean isConnected() {
        return connected;
    }

    synchronized void insert(String dataType, List<HealthData> items) {
        List<HealthData> list = data.get(dataType);
        if (list == null) {
            list = new ArrayList<>();
            data.put(dataType, list);
        }
        list.addAll(items);
    }
}
