/*
 * Broadcast receiver for a scheduled alarm: on each delivery it logs the current time in
 * milliseconds and posts a notification through AppNotifier, using the same reminder string
 * resource for all three text arguments.
 */
package com.calnoto.foreign.other.widget.alarmreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravanex.calnoto.R;

import notification.AppNotifier;

import app.ble3.Logger;

public class ErosAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("AlarmReceiver","收到定时任务:"+System.currentTimeMillis());
        AppNotifier mNotifier = new AppNotifier(context);
        mNotifier.showNotification(context.getResources().getString(R.string.SystemViewController_remind),context.getResources().getString(R.string.SystemViewController_remind),context.getResources().getString(R.string.SystemViewController_remind));
    }
}
