package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.network.NetworkUtils;

/**
 * Follows the phone's connectivity while the main screen is up (it registers this for
 * "android.net.conn.CONNECTIVITY_CHANGE") and records each change between online and offline.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkChangeReceiver";

    private Boolean connected;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean now = NetworkUtils.isConnected(context);
        if (connected == null || connected != now) {
            connected = now;
            Log.i(TAG, now ? "network connected" : "network disconnected");
        }
    }
}
