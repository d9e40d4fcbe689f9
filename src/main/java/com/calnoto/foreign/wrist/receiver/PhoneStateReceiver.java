/*
 * Handles phone-state broadcasts. Only the ringing state does any work, and only when the stored
 * call-alert switch is on. In that case the caller's number (empty when absent) is wrapped in a
 * WristCallPhone and posted as message 2003 to the shared main handler from MainHandlerHolder,
 * after a stored delay.
 */
package com.calnoto.foreign.wrist.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.event.MainHandlerHolder;
import app.ble3.Logger;

import com.dravanex.wrist.model.WristCallPhone;

import prefs.PreferenceHelper;

/**
 *
 * 手机电话广播
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug("PhoneStateReceiver", "PhoneStateReceiver");
        if (intent == null) return;
        Logger.logDebug("PhoneStateReceiver", "intentAction:" + intent.getAction());
        if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // A missing or empty number becomes "", so the WristCallPhone never carries null.
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = "";
            }
            String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            // Idle and off-hook states are recognised but do nothing; only ringing leads to a
            // message.
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
                //挂断.空闲.没有任何活动

            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
                //接听
            } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
                //振铃.来电
                boolean isOpenCallPhoneStatus = PreferenceHelper.getInstance().getBoolean("key_call_phone_status", false);
                if (isOpenCallPhoneStatus) {
                    // The stored value is the delay in milliseconds for sendMessageDelayed; when
                    // nothing is stored it is 3, so the message goes out 3 ms later.
                    int spaceItem = PreferenceHelper.getInstance().getInt("key_call_phone_space_item", 3);
                    WristCallPhone wristCallPhoneBean = new WristCallPhone();
                    wristCallPhoneBean.setUserPhone(phoneNumber);
                    Message message = new Message();
                    message.what = 2003;
                    message.obj = wristCallPhoneBean;
                    Handler handler = MainHandlerHolder.INSTANCE.getHandler();
                    // When no handler is registered, the ringing event is dropped with no retry.
                    if (handler != null) {
                        handler.sendMessageDelayed(message, spaceItem);
                    }
                }
            }
        }


    }
}
