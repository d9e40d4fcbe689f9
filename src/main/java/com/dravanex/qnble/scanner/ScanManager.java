/*
 * Runs one shared BLE scan for any number of scan ids: the scanner starts when the first id is
 * added and is stopped only when the last id is removed. Found devices go to the static callback
 * on a thread pool when one is set, and otherwise go out as a local broadcast. Timers on a
 * main-looper handler report a failure after a no-device timeout, stop the scanner after the scan
 * duration, and restart it after the scan interval. A failure clears every id and resets all
 * state.
 */
package com.dravanex.qnble.scanner;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.blemanage.profile.BleCheckNotifier;
import broadcast.LocalBroadcast;
import blescan.ScanListener;
import blescan.ScanSchedulerProvider;
import app.ble3.BleAdapterUtil;
import app.ble3.Logger;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScanManager {

    private Context context;
    private Handler handler;
    /**
     * Read on the listener's thread and on executor threads, hence volatile; resetScan sets it to
     * null.
     */
    private volatile static ScanCallback callback;
    private static ScanManager instance;
    /**
     * Prevents a second scanner start. It stays true from a start until a restart pause, a reset,
     * or a Bluetooth state change that does not restart the scan.
     */
    private boolean scanning = false;
    /**
     * Ids of callers that currently want scanning. Because this is a set, repeating a start with
     * the same id adds nothing.
     */
    private Set<String> scanIds = new HashSet<>();
    private ScanSchedulerProvider bleScanner;
    /**
     * The GPS flag from the start that launched the scan, reused by the Bluetooth-on and interval
     * restarts.
     */
    private boolean notCheckGpsPermission = false;
    /**
     * deviceFound records any result since the last start or stop, and hasFoundTarget records
     * whether a result passed isTargetDevice; stopScan uses both to report 1211.
     */
    private static boolean deviceFound, hasFoundTarget;

    /**
     * Callback deliveries run on up to 10 threads at once, so their order is not guaranteed.
     */
    private final ExecutorService callbackExecutor = Executors.newFixedThreadPool(10);

    private static final String TAG = "b";

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    boolean on = BleAdapterUtil.isBluetoothOn(ScanManager.this.context);
                    // If the adapter is on and ids are still waiting, the scan restarts after 1500
                    // ms on the main thread. Any other state change, including the adapter turning
                    // off, only marks the scan as stopped.
                    if (on && !scanIds.isEmpty()) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startScanInternal(notCheckGpsPermission);
                            }
                        }, 1500);
                    } else {
                        scanning = false;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private ScanListener bleScanListener = new ScanListener() {
        @Override
        public void onDeviceFound(final ScanResult result) {
            Logger.i(TAG, "扫描到设备" + result);

            if (!hasFoundTarget && BleAdapterUtil.isTargetDevice(result)) {
                hasFoundTarget = true;
            }
            deviceFound = true;
            // Any result cancels the pending no-device timeout, so the timeout fires only when
            // nothing at all is found.
            handler.removeCallbacks(noDeviceTimeoutTask);
            if (callback != null) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because resetScan can clear the callback between queuing
                        // this task and running it.
                        if (callback != null) {
                            callback.onDeviceFound(result);
                        }
                    }
                });
            } else {
                // Without a callback, the result is broadcast; ScanResult is Parcelable, so it can
                // travel in the intent.
                Intent intent = new Intent("action_device_appear");
                intent.putExtra("extra_device_appear", result);
                LocalBroadcast.getInstance(context)
                        .sendBroadcast(intent);
            }
        }

        @Override
        public void onScanFailed(int type) {
            Logger.i(TAG, "扫描失败:" + type);
            // map the scan failure type to a check error code
            switch (type) {
                // Type 6 comes from noDeviceTimeoutTask and is reported as 1210. Type 3, or any
                // unlisted type, sends no check exception but still resets the scan and broadcasts
                // the failure.
                case 1:
                    BleCheckNotifier.sendCheckException(context, 1200);
                    break;
                case 2:
                case 4:
                    BleCheckNotifier.sendCheckException(context, 1203);
                    break;
                case 5:
                    BleCheckNotifier.sendCheckException(context, 1202);
                    break;
                case 6:
                    BleCheckNotifier.sendCheckException(context, 1210);
                    break;
                case 7:
                    BleCheckNotifier.sendCheckException(context, 1201);
                    break;
            }
            // A failure drops every id, so a later Bluetooth-on event will not restart the scan
            // and the next startScan begins from an empty set.
            scanIds.clear();
            resetScan();
            Intent intent = new Intent("action_scan_fail");
            intent.putExtra("extra_scan_fail_type", type);
            LocalBroadcast.getInstance(context)
                    .sendBroadcast(intent);
        }
    };

    private ScanManager(Context context) {
        this.context = context;
        this.bleScanner = ScanSchedulerProvider.getInstance(context);
        // The main looper means every timer and the Bluetooth-on restart run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        context.registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }


    /**
     * Not synchronized, and the first context passed is kept for all later calls.
     */
    protected static ScanManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScanManager(context);
        }
        return instance;
    }


    /**
     * Starts the scanner only when it is not running and some id remains. With the adapter off, it
     * reports failure type 1 instead, which clears every id.
     */
    private void startScanInternal(boolean notCheckGpsPermission) {
        if (!BleAdapterUtil.isBluetoothOn(context)) {
            bleScanListener.onScanFailed(1);
            return;
        }
        if (!scanning && !scanIds.isEmpty()) {
            scanning = true;
            bleScanner.startScan(bleScanListener, notCheckGpsPermission);

            ScanConfig scanConfig = ScanConfigManager.getInstance().getConfig();
            if (scanConfig == null) {
                scanConfig = ScanConfig.newBuilder().build();
            }
            // Example: a timeout of 10000 reports failure 6 after 10 s unless a device is found
            // first; a value of 0 or less disables the timeout.
            if (scanConfig.getScanTimeout() > 0L) {
                handler.postDelayed(noDeviceTimeoutTask, scanConfig.getScanTimeout());
            }

            // Drops any pending stop or restart from an earlier cycle before posting a new stop,
            // so only one cycle timer is queued.
            handler.removeCallbacks(restartScanTask);
            handler.removeCallbacks(scanRestartTask);
            if (scanConfig.getScanDuration() > 0L) {
                // After scanDuration ms, restartScanTask stops the scanner and, when the interval
                // is positive, scanRestartTask starts it again; for example, 10000 and 5000 give
                // repeating windows of 10 s on and 5 s off.
                handler.postDelayed(restartScanTask, scanConfig.getScanDuration());
            }
        }
    }

    /**
     * Cancels all three timers, stops the scanner and clears the callback; scanIds is left to the
     * caller.
     */
    private void resetScan() {
        handler.removeCallbacks(noDeviceTimeoutTask);
        handler.removeCallbacks(restartScanTask);
        handler.removeCallbacks(scanRestartTask);
        bleScanner.stopScan(bleScanListener);
        ScanManager.callback = null;
        scanning = false;

    }

    public void stopScan(String scanId) {
        try {
            // A stop after results arrived, none of them a target, reports 1211. Both flags are
            // then cleared on every stop, even for an unknown id.
            if (deviceFound && !hasFoundTarget) {
                BleCheckNotifier.sendCheckException(context, 1211);
            }
            hasFoundTarget = false;
            deviceFound = false;
            // Only removing the last id stops the scanner; any remaining callers keep it running.
            if (scanIds.remove(scanId)) {
                //判断这次扫描id是否存在，然后移除之
                if (scanIds.size() == 0) {
                    resetScan();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the found flags and adds the id. The scanner starts only when exactly one id is left
     * afterwards; with two or more ids nothing is started here, even when not scanning. Repeating
     * a start with the only id restarts the scanner only if scanning had stopped.
     */
    public void startScan(String scanId, boolean notCheckGpsPermission) {
        hasFoundTarget = false;
        deviceFound = false;
        boolean isNew = scanIds.add(scanId);
        Logger.i(TAG, "广播启动扫描：" + scanId + " --isNew：" + isNew + " --listener.size: " + scanIds.size() + " --isScanning: " + scanning);
        if (isNew || !scanning) {
            //是新listener或正在没有在扫描则直接启动
            if (scanIds.size() == 1) {
                this.notCheckGpsPermission = notCheckGpsPermission;
                startScanInternal(notCheckGpsPermission);
            }
        }
    }

    /**
     * Ends one scan window. With an interval of 0 or less, the scan stays stopped until another
     * start or a Bluetooth-on event.
     */
    private Runnable restartScanTask = new Runnable() {
        @Override
        public void run() {
            Logger.i(TAG, "重启扫描");
            bleScanner.stopScan(bleScanListener);
            scanning = false;
            ScanConfig scanConfig = ScanConfigManager.getInstance().getConfig();
            if (scanConfig == null) {
                scanConfig = ScanConfig.newBuilder().build();
            }
            long scanInterval = scanConfig.getScanInterval();
            if (scanInterval > 0) {
                handler.postDelayed(scanRestartTask, scanInterval);
            }
        }
    };

    /**
     * Begins the next window; startScanInternal does nothing if every id was removed in the
     * meantime.
     */
    private Runnable scanRestartTask = new Runnable() {
        @Override
        public void run() {
            //重启扫描
            startScanInternal(notCheckGpsPermission);
        }
    };

    /**
     * Fires scanTimeout ms after a start when no result has arrived. It reports failure type 6,
     * which stops the scan and clears every id.
     */
    private Runnable noDeviceTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger.i(TAG, "不能扫描到任何设备");
            if (bleScanListener != null) {
                bleScanListener.onScanFailed(6);
            }
        }
    };

    /**
     * Called on a callbackExecutor thread, once per found device.
     */
    public interface ScanCallback {
        void onDeviceFound(ScanResult device);
    }
}
