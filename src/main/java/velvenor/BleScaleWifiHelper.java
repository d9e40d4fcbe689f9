package velvenor;

import android.content.Context;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

import app.ble4.ScaleBroadcastManager;

/**
 * Starts measuring with a scale of categories 120 and 121, which the app does not connect to:
 * their weighings come in their advertisements, which {@link ScaleBroadcastManager} reads while
 * the scan for them runs.
 */
public final class BleScaleWifiHelper {

    private BleScaleWifiHelper() {
    }

    /**
     * @param notCheckGpsPermission whether the scan may run without checking location (as the
     *                              measure screen passes it)
     */
    public static void connect(Context context, BleScale bleScale, BleUser bleUser, boolean notCheckGpsPermission) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ScaleBroadcastManager.getInstance(app).startBroadcast(bleScale, bleUser, notCheckGpsPermission);
    }
}
