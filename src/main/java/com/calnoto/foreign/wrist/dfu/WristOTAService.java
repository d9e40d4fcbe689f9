package com.calnoto.foreign.wrist.dfu;

import android.app.Activity;

import app.ble3.Logger;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * DFU service whose notification and logging are tied to this app's wrist update screen and debug
 * flag.
 */
public class WristOTAService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // The DFU notification opens the wrist update screen through ErosNotificationActivity,
        // which puts the main screen under it when the app was not running
        return ErosNotificationActivity.class;
    }

    @Override
    protected boolean isDebug() {
        // Enable DFU library log only in debug mode
        return Logger.isDebugMode;
    }
}
