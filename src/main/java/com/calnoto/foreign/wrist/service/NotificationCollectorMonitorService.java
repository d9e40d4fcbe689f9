/*
 * Resets the notification listener component InterceptService by disabling and then re-enabling it
 * through PackageManager. The work runs on the JobIntentService background queue. startSyn
 * enqueues an intent carrying the sync action under a fixed job id, and onHandleWork matches that
 * action and performs the toggle. A second helper scans the running services for InterceptService
 * in this process, logs what it finds and then toggles as well.
 */
package com.calnoto.foreign.wrist.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.JobIntentService;

import app.ble3.Logger;

import java.util.List;

public class NotificationCollectorMonitorService extends JobIntentService {
    private static final String TAG = "NotificationCollectorMonitorService";

    private static final String ACTION_NOTIFICATION_SYNC = "com.torravel.foreign.wrist.service.action_notification_sync";
    /**
     * JobIntentService requires the same job id for every enqueueWork call made for this service
     * class.
     */
    private final static int JOB_ID = 1005;

    public static void startSyn(Context context) {
        Intent intent = new Intent(ACTION_NOTIFICATION_SYNC);
        enqueueWork(context, NotificationCollectorMonitorService.class, JOB_ID, intent);
    }



    /**
     * Handles the work enqueued by {@link #startSyn(Context)}.
     *
     * @param intent the enqueued intent
     */
    @Override
    protected void onHandleWork(Intent intent) {

        if (intent == null) {
            return;
        }

        // Any other action matches no case and is ignored.
        switch (intent.getAction()) {
            case ACTION_NOTIFICATION_SYNC:
                // restart the notification listener
                toggleNotificationListenerService();
                break;
        }
    }



    private void ensureCollectorRunning() {
        ComponentName collectorComponent = new ComponentName(this, InterceptService.class);
        Logger.logDebug(TAG, "ensureCollectorRunning collectorComponent: " + collectorComponent);
        boolean collectorRunning = false;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system will report.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        if (runningServices == null) {
            Logger.logDebug(TAG, "ensureCollectorRunning() runningServices is NULL");
            return;
        }
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            if (service.service.equals(collectorComponent)) {
                Logger.logDebug(TAG, "ensureCollectorRunning service - pid: " + service.pid + ", currentPID: " + android.os.Process.myPid() + ", clientPackage: " + service.clientPackage + ", clientCount: " + service.clientCount
                        + ", clientLabel: " + ((service.clientLabel == 0) ? "0" : "(" + getResources().getString(service.clientLabel) + ")"));
                // Only an entry whose pid matches this process sets collectorRunning; matching
                // entries from other processes are logged but not counted.
                if (service.pid == android.os.Process.myPid()) {
                    collectorRunning = true;
                }
            }
        }
        Logger.logDebug(TAG, "ensureCollectorRunning: collector not running, reviving...");
        toggleNotificationListenerService();
    }



    private void toggleNotificationListenerService() {
        Logger.logDebug(TAG, "toggleNotificationListenerService() called");
        ComponentName thisComponent = new ComponentName(this, InterceptService.class);

        PackageManager pm = getPackageManager();
        // Disable first, then enable, so the system sees the listener component change state.
        // DONT_KILL_APP keeps the app process alive through both calls.
        pm.setComponentEnabledSetting(thisComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(thisComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
