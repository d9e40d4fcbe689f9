/*
 * Hands a scale and user, with the screen flag unchanged, to ScaleBroadcastManager for this
 * context, doing nothing when either of them is null.
 */
package app.ble4;

import android.content.Context;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;

public class ScaleUserSync {


    /**
     * 同步称的用户信息到测量屏
     */
    public static void syncUserToScale(Context context,BleScale bleScale, BleUser user, boolean isScreenOn) {
        if (user == null || bleScale == null) {
            return;
        }

        ScaleBroadcastManager.getInstance(context).startBroadcast(bleScale, user, isScreenOn);
    }

}
