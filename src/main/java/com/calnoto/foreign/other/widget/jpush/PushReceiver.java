/*
 * Declares a broadcast receiver whose onReceive accepts any delivered intent and does nothing with
 * it.
 */
package com.calnoto.foreign.other.widget.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver  extends BroadcastReceiver {
        @Override
    public void onReceive(Context context, Intent intent) {
    }
}
