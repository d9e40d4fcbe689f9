/*
 * Fans one Bluetooth LE scan out to many listeners. startScan checks Bluetooth, the scan
 * permissions and, unless told not to, location, then registers the listener and starts a
 * low-latency system scan only if none is running. Every system result is wrapped as the library's
 * ScanResult and handed to each registered listener. stopScan removes a listener and stops the
 * system scan once the list is empty. The listener list and the scanning flag are shared between
 * these calls and the system's scan callback.
 */
package blescan;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ble3.BleAdapterUtil;
import app.ble3.Logger;

/**
 * Runs the phone's Bluetooth LE scan for the scan manager: one system scan, whatever number of
 * listeners, each told every advertisement found while it is registered. It also holds the
 * external {@link ScanScheduler}, when an app part has set one.
 */
public final class ScanSchedulerProvider {

    private static final String TAG = "ScanSchedulerProvider";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile ScanSchedulerProvider instance;

    private final Context context;
    /**
     * Copy-on-write so deliver and fail can loop over a snapshot on the callback thread while
     * startScan and stopScan change the list.
     */
    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    private volatile ScanScheduler scheduler;
    /**
     * True from a successful system start until the last stopScan or a system start failure;
     * startScan uses it to avoid starting a second scan.
     */
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            deliver(result);
        }

        @Override
        public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
            for (android.bluetooth.le.ScanResult result : results) {
                deliver(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Logger.i(TAG, "系统扫描启动失败:" + errorCode);
            // Reset so the next startScan tries a fresh system scan; the listeners stay registered
            // and each is told type 2.
            scanning = false;
            fail(2);
        }
    };

    private ScanSchedulerProvider(Context context) {
        // Keeping the application context stops the process-wide instance from holding on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static ScanSchedulerProvider getInstance(Context context) {
        ScanSchedulerProvider provider = instance;
        if (provider == null) {
            synchronized (ScanSchedulerProvider.class) {
                provider = instance;
                if (provider == null) {
                    provider = new ScanSchedulerProvider(context);
                    instance = provider;
                }
            }
        }
        return provider;
    }

    /** The external scheduler, or null when the built-in scan manager starts the scans. */
    public ScanScheduler getScheduler() {
        return scheduler;
    }

    /** Hands the scan starts to an external scheduler; null gives them back. */
    public void setScheduler(ScanScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * Adds the listener and starts the system scan unless it runs already. Without Bluetooth, the
     * permissions or (unless told not to check it) location, the listener is told why instead.
     */
    public synchronized void startScan(ScanListener listener, boolean notCheckGpsPermission) {
        if (!BleAdapterUtil.isBluetoothOn(context)) {
            listener.onScanFailed(1);
            return;
        }
        if (!hasScanPermission(notCheckGpsPermission)) {
            listener.onScanFailed(7);
            return;
        }
        // Location is checked only under the older permission model. For example, with
        // notCheckGpsPermission false and location off on such a phone, the listener gets 5 and is
        // not added.
        if (!notCheckGpsPermission && !BleAdapterUtil.isNewBlePermissionRequired(context)
                && !BleAdapterUtil.isLocationEnabled(context)) {
            listener.onScanFailed(5);
            return;
        }
        // The contains check keeps a listener registered twice from getting each advertisement
        // twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // While a scan runs, a new listener only joins it and gets advertisements from now on.
        if (scanning) {
            return;
        }
        BluetoothAdapter adapter = BleAdapterUtil.getBluetoothAdapter(context);
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            // Removing the listener again leaves the list empty of listeners that never got a
            // scan; scanning stays false.
            listeners.remove(listener);
            listener.onScanFailed(4);
            return;
        }
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        // With no filters, every advertisement nearby is reported, and listeners pick out the
        // devices they want.
        scanner.startScan(null, settings, scanCallback);
        scanning = true;
        Logger.i(TAG, "系统扫描已启动");
    }

    /**
     * Removes the listener; the system scan stops with the last one.
     */
    public synchronized void stopScan(ScanListener listener) {
        listeners.remove(listener);
        // With two listeners, the first stop returns here and the scan keeps running for the
        // second.
        if (!listeners.isEmpty() || !scanning) {
            return;
        }
        scanning = false;
        BluetoothAdapter adapter = BleAdapterUtil.getBluetoothAdapter(context);
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // The system stop is skipped while Bluetooth is off, but scanning has already been cleared
        // either way.
        if (scanner != null && BleAdapterUtil.isBluetoothOn(context)) {
            scanner.stopScan(scanCallback);
        }
        Logger.i(TAG, "系统扫描已停止");
    }

    private boolean hasScanPermission(boolean notCheckGpsPermission) {
        // The newer model needs both scan and connect permissions and no location permission.
        if (BleAdapterUtil.isNewBlePermissionRequired(context)) {
            return BleAdapterUtil.hasPermission(context, Manifest.permission.BLUETOOTH_SCAN)
                    && BleAdapterUtil.hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        boolean bluetooth = BleAdapterUtil.hasPermission(context, Manifest.permission.BLUETOOTH)
                && BleAdapterUtil.hasPermission(context, Manifest.permission.BLUETOOTH_ADMIN);
        // Before Android M no runtime location permission exists, so only the Bluetooth
        // permissions count.
        if (notCheckGpsPermission || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return bluetooth;
        }
        return bluetooth && BleAdapterUtil.hasLocationPermission(context);
    }

    private void deliver(android.bluetooth.le.ScanResult result) {
        // A result without a scan record passes null to parseFromBytes.
        byte[] bytes = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
        ScanResult found = new ScanResult(result.getDevice(), ScanRecord.parseFromBytes(bytes), result.getRssi());
        for (ScanListener listener : listeners) {
            listener.onDeviceFound(found);
        }
    }

    private void fail(int type) {
        for (ScanListener listener : listeners) {
            listener.onScanFailed(type);
        }
    }
}
