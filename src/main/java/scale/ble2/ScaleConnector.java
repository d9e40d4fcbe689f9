/*
 * Static entry points that forward connect and disconnect to the ScaleBleServiceManager singleton.
 * Calling disconnect before any connect creates the singleton only to release it.
 */
package scale.ble2;

import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BaseBleConnector;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

public class ScaleConnector extends BaseBleConnector {

    public static void connect(Context context, BleScale bleScale, BleUser user) {
        ScaleBleServiceManager.getInstance(context).connectScale(context, bleScale, user);
    }

    public static void disconnect(Context context) {
        ScaleBleServiceManager.getInstance(context).disconnect();
    }
}
