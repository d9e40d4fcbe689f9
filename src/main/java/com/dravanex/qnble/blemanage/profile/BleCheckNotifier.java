/*
 * Logs a BLE check error code and sends it as a local broadcast with the action
 * ACTION_BLE_CHECK_EXCEPTION, putting the code in EXTRA_BLE_CHECK_CODE.
 */
package com.dravanex.qnble.blemanage.profile;

import android.content.Context;
import android.content.Intent;

import broadcast.LocalBroadcast;
import app.ble3.Logger;

/**
 * <p>描 述：蓝牙相关检查的异常通知类</p>
 */

public class BleCheckNotifier {

    /**
     * Static and stateless, so any caller that holds a Context can report a code.
     */
    public static void sendCheckException(Context context, int errorcode) {
        Logger.info("CheckException", "CheckException code:"+errorcode);
        Intent i = new Intent("ACTION_BLE_CHECK_EXCEPTION");
        i.putExtra("EXTRA_BLE_CHECK_CODE", errorcode);
        LocalBroadcast.getInstance(context).sendBroadcast(i);
    }
}
