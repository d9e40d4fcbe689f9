package network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.network.NetworkUtils;
import app.user2.UserSession;
import com.calnoto.foreign.user.model.UserModel;
import ma.MeasureHelper;

/**
 * Follows the phone's connectivity while the main screen is up (it registers this for
 * "android.net.conn.CONNECTIVITY_CHANGE", which Android also hands over on registering) and records
 * each change between online and offline. Online, the current user's measurements are synced: the
 * ones taken offline go up, the server's (another phone's) come down.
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
            UserModel user = UserSession.INSTANCE.getCurrentUser();
            if (now && user != null) {
                MeasureHelper.syncMeasurements(context, user.userId);
            }
        }
    }
}
