/*
 * Starts and stops BLE scans identified by a scan id. Each start or stop first sends a local
 * broadcast carrying the id and then calls the shared ScanManager directly. startScanViaScheduler
 * passes the request to an external scheduler when the provider has one, and otherwise falls back
 * to startScan.
 */
package com.dravanex.qnble.scanner;

import android.content.Context;
import android.content.Intent;

import broadcast.LocalBroadcast;
import blescan.ScanScheduler;
import blescan.ScanSchedulerProvider;
import app.ble3.Logger;

public class ScanCommands {

    public static void startScan(Context context, String scanId, boolean notCheckGpsPermission) {
        Intent intent = new Intent("action_start_scan");
        intent.putExtra("extra_scan_id", scanId);
        intent.putExtra("extra_not_check_gps_permission", notCheckGpsPermission);
        LocalBroadcast.getInstance(context)
                .sendBroadcast(intent);
        Logger.i("BleScanService", "广播开始扫描：" + scanId);

        // Besides the broadcast, the manager is driven directly; its set of ids decides whether
        // the scanner actually starts.
        ScanManager.getInstance(context).startScan(scanId, notCheckGpsPermission);
    }

    public static void startScanViaScheduler(Context context, String scanId, boolean skip) {
        ScanScheduler scheduler = ScanSchedulerProvider.getInstance(context).getScheduler();
        if (scheduler != null) {
            Logger.i("BleScanService", "转交外部扫描调度器处理");
            scheduler.startScan(scanId, skip);
        } else {
            // Without a scheduler, the skip flag is passed on as notCheckGpsPermission.
            startScan(context, scanId, skip);
        }
    }

    public static void stopScan(Context context, String scanId) {
        Intent intent = new Intent("action_stop_scan");
        intent.putExtra("extra_scan_id", scanId);
        LocalBroadcast.getInstance(context)
                .sendBroadcast(intent);
        Logger.i("BleScanService", "广播停止扫描：" + scanId);

        ScanManager.getInstance(context).stopScan(scanId);
    }


}
