package scaleservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

import app.ble3.Logger;
import scale.ble2.ScaleConnector;

/**
 * Keeps the connection to a Bluetooth scale while the measure screen uses it: {@link #connect}
 * starts the service and connects the scale, {@link #disconnect} drops the connection, and
 * stopping the service (as the measure screen does when it leaves) drops it too. What the scale
 * measures goes out as local broadcasts (see {@code broadcast.MeasureBroadcaster}).
 */
public class BleScaleService extends Service {

    private static final String TAG = "BleScaleService";

    /**
     * Connects the scale for the user; a scale connected before is let go first.
     */
    public static void connect(Context context, BleScale bleScale, BleUser bleUser) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Logger.i(TAG, "connect:" + bleScale.getMac());
        try {
            app.startService(new Intent(app, BleScaleService.class));
        } catch (IllegalStateException e) {
            // In the background the service may not start; the connection does not need it.
            Logger.i(TAG, "startService:" + e.getMessage());
        }
        ScaleConnector.connect(app, bleScale, bleUser);
    }

    /** Drops the connection to the scale. */
    public static void disconnect(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Logger.i(TAG, "disconnect");
        ScaleConnector.disconnect(app);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        disconnect(this);
        super.onDestroy();
    }
}
