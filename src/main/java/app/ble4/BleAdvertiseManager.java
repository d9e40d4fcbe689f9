/*
 * Drives Bluetooth LE advertising of a non-connectable service UUID built from a device MAC, model
 * and unit, in a plain mode and a Qs1 mode that also folds in the app's own MAC and user traits.
 * init must run first: it stores the static listener that the shared advertiseCallback notifies on
 * start success or failure, and returns the single instance. Each start checks the adapter and BLE
 * state and builds the data. It skips restarting when the data matches the last one sent, unless
 * forceRestart is set, and stops any running advertisement before starting anew. stopAdvertising
 * clears all remembered state, so the next start is never skipped as a duplicate.
 */
package app.ble4;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.ParcelUuid;

import java.util.UUID;

import app.ble3.BleAdapterUtil;
import app.ble3.Logger;

import re.AdvertiseCallback2;

import scale.ble.ConvertUtils;
import scale.ble.MacAddressProvider;

@TargetApi(21)
public class BleAdvertiseManager {
    /**
     * Static, so it is shared by every start and holds whichever listener the last init call
     * passed in; advertiseCallback reads it when each start result arrives.
     */
    private static AdvertiseCallback2 callback;

    /**
     * Set as soon as a start request is issued, before the system reports success or failure, and
     * cleared only by stopAdvertising.
     */
    private boolean advertising;//是否在广播发送
    /**
     * Data of the last plain-mode start, compared in full with the next plain request to skip
     * repeats; the Qs1 mode keeps its own in lastQsData.
     */
    private AdvertiseData lastAdvertiseData;
    /**
     * One-shot: the next start call consumes it to bypass the duplicate check, and stopAdvertising
     * also clears it.
     */
    private boolean forceRestart = false;// 是否强制重新启动广播发送
    private AdvertiseData lastQsData;
    private AdvertiseData pendingData;
    /**
     * The instance is built the first time InstanceHolder is touched, which happens in init; JVM
     * class initialization makes that creation happen once even with concurrent callers.
     */
    private static class InstanceHolder {
        private static BleAdvertiseManager instance = new BleAdvertiseManager();
    }

    private BleAdvertiseManager() {
    }

    /**
     * 生成广播的基础数据
     */
    private AdvertiseData buildBaseAdvertiseData() {
        // An empty payload with no name or power level, passed as the scan response while the
        // service UUID goes in the advertisement itself.
        return new AdvertiseData.Builder().setIncludeDeviceName(false)
                .setIncludeTxPowerLevel(false).build();
    }

    /**
     * Returns null when ConvertUtils cannot build a UUID from the inputs, and startAdvertising
     * then aborts with false.
     */
    private AdvertiseData buildScanData(String mac, String model, int unit) {
        ParcelUuid pUid = null;
        UUID uid = ConvertUtils.buildUuid(mac, model, unit);
        if (uid != null) {
            pUid = new ParcelUuid(uid);
        } else {
            Logger.log("QNAdvertiseManager", "buildScanData失败，mac:" + mac + ";modelId:" + model + ";unit:" + unit);
            return null;
        }

        return new AdvertiseData.Builder().setIncludeDeviceName(false).addServiceUuid(pUid)
                .setIncludeTxPowerLevel(false).build();
    }

    /**
     * 创建qs1一对一模式的广播serviceuuid
     */
    private AdvertiseData buildScanDataQs1(String mac, String model, int unit, boolean isFemale, boolean isSporter, int age) {
        ParcelUuid pUid = null;
        // The app's own MAC joins the scale MAC, model, unit and user traits in the UUID, so the
        // result also depends on this phone.
        String androidMac = MacAddressProvider.getAppMac();
        Logger.log("appMac=" + androidMac);
        UUID uid = ConvertUtils.buildUuidQS1(mac, androidMac, model, unit, isFemale, isSporter, age);
        if (uid != null) {
            pUid = new ParcelUuid(uid);
        } else {
            Logger.logDebug("QNAdvertiseManager", "buildScanDataQS1，mac:" + mac + ";modelId:" + model + ";unit:" + unit);
            return null;
        }

        return new AdvertiseData.Builder().setIncludeDeviceName(false).addServiceUuid(pUid)
                .setIncludeTxPowerLevel(false).build();
    }


    private AdvertiseSettings buildSettings() {
        // Non-connectable, lowest latency and highest power; a timeout of 0 keeps the
        // advertisement running until it is stopped.
        return new AdvertiseSettings.Builder()
                .setConnectable(false)
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setTimeout(0)
                .build();
    }

    /**
     * Must be called before advertising so that callback is set; a later call swaps the listener
     * on the same instance.
     */
    public static BleAdvertiseManager init(AdvertiseCallback2 cb) {
        callback = cb;
        return InstanceHolder.instance;
    }

    /**
     * 判断serviceUid是否同一台设备（比较去掉最后8位后的uuid）
     */
    private boolean isSameService(AdvertiseData newData, AdvertiseData oldData) {
        // Only the first service UUID of each is compared, minus its last 8 characters:
        // "12345678-1234-1234-1234-1234aaaaaaaa" and "12345678-1234-1234-1234-1234bbbbbbbb" both
        // trim to "12345678-1234-1234-1234-1234" and count as the same. A null side, as before any
        // Qs1 start or after a stop, gives false.
        if (newData != null && oldData != null && newData.getServiceUuids() != null && oldData.getServiceUuids() != null) {
            String newUUId = newData.getServiceUuids().get(0).toString();
            String oldUUId = oldData.getServiceUuids().get(0).toString();
            if (newUUId.length() > 8 && oldUUId.length() > 8) {
                String cmpNewUUId = newUUId.substring(0, newUUId.length() - 8);
                String cmpOldUUId = oldUUId.substring(0, oldUUId.length() - 8);
                if (cmpNewUUId.equals(cmpOldUUId)) {
                    return true;
                }
            }
        }
        return false;
    }
/**
     * 开始广播
     *
     * @return 是否成功开启广播
     */
    public boolean startAdvertising(Context context,String mac, String model, int unit) {
        try {
            BluetoothAdapter adapter = BleAdapterUtil.getBluetoothAdapter(context);


            if (adapter == null) {
                Logger.log("QNAdvertiseManager", "advertise 发送广播时，蓝牙adapter为null");
                return false;
            }

            if(!BleAdapterUtil.isBleReady(context)) {
                return false;
            }


            BluetoothLeAdvertiser bleAdvertiser = adapter.getBluetoothLeAdvertiser();
            if (bleAdvertiser == null) {
                return false;
            }

            AdvertiseSettings settings = buildSettings();
            AdvertiseData baseAdvertiseData = buildBaseAdvertiseData();
            AdvertiseData scanAdvertiseData = buildScanData(mac, model, unit);

            if (scanAdvertiseData == null) {
                Logger.log("QNAdvertiseManager", "advertise 发送广播时，构建扫描数据失败");
                return false;
            }

            if (forceRestart) {
                // 设置了强制重新启动广播
                Logger.log("QNAdvertiseManager", "advertise 发送广播时，强制重新启动广播");
                forceRestart = false;
            } else if (lastAdvertiseData != null) {
                // 没有设置强制重新启动广播

                if (lastAdvertiseData.getServiceUuids().get(0).toString().equals(scanAdvertiseData.getServiceUuids().get(0).toString())) {
                    // 重复广播，跳过
                    Logger.logDebug("QNAdvertiseManager", "advertise 发送广播时，发送的重复广播数据，无需重新启动");
                    // Returning true leaves the running advertisement in place, since the full
                    // UUID string matches the last one sent.
                    return true;
                }
            }

            // stopAdvertising clears lastAdvertiseData, lastQsData and forceRestart, so the new
            // data must be recorded after it, not before.
            if (advertising) {
                stopAdvertising(context);
            }
            // The same advertiseCallback object is later passed to stopAdvertising, which is how
            // the system knows which advertisement to end; the outcome of this start arrives there
            // asynchronously.
            bleAdvertiser.startAdvertising(settings, scanAdvertiseData, baseAdvertiseData, advertiseCallback);
            lastAdvertiseData = scanAdvertiseData;
            advertising = true;

        } catch (Exception e) {
            // Any exception, such as a missing Bluetooth permission, yields false; fields already
            // reset by a stop inside this try stay reset.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 一对一连接，开始广播
     *
     * @return 是否成功开启广播
     */
    public boolean startAdvertisingQs1(Context context, String mac, String model, int unit, boolean isFemale, boolean isSporter, int age) {
        try {
            BluetoothAdapter adapter = BleAdapterUtil.getBluetoothAdapter(context);

            if (adapter == null) {
                Logger.log("QNAdvertiseManager", "advertiseQS1 发送广播时，蓝牙adapter为null");
                return false;
            }

            if(!BleAdapterUtil.isBleReady(context)) {
                Logger.log("QNAdvertiseManager", "advertiseQS1 发送广播时，蓝牙已关闭");
                return false;
            }


            BluetoothLeAdvertiser bleAdvertiser = adapter.getBluetoothLeAdvertiser();
            if (bleAdvertiser == null) {
                Logger.log("QNAdvertiseManager", "advertiseQS1 advertiser为null");
                return false;
            }

            AdvertiseSettings settings = buildSettings();
            AdvertiseData baseAdvertiseData = buildBaseAdvertiseData();
            AdvertiseData qsScanAdvertiseData = buildScanDataQs1(mac, model, unit, isFemale, isSporter, age);

            if (qsScanAdvertiseData == null) {
                Logger.log("QNAdvertiseManager", "advertiseQS1 发送广播时，构建扫描数据失败");
                return false;
            }

            if (forceRestart) {
                // 设置了强制重新启动广播
                Logger.log("QNAdvertiseManager", "advertiseQS1 发送广播时，强制重新启动广播");
                forceRestart = false;
            } else {
                // 没有设置强制重新启动广播
                if (isSameService(lastQsData, qsScanAdvertiseData)) {
                    // 重复广播，跳过
                    Logger.logDebug("QNAdvertiseManager", "advertiseQS1 发送广播时，发送的重复广播数据，无需重新启动");
                    // Unlike the plain mode, a new UUID that differs from lastQsData only in its
                    // last 8 characters also counts as a repeat and is not re-sent.
                    return true;
                }
            }

            if (advertising) {
                stopAdvertising(context);
            }

            // Afterwards lastAdvertiseData is null, either cleared by the stop above or never set,
            // so a following plain start is never skipped.
            bleAdvertiser.startAdvertising(settings, qsScanAdvertiseData, baseAdvertiseData, advertiseCallback);
            Logger.log("QNAdvertiseManager", "advertiseQS1 开启一对一广播发送");
            lastQsData = qsScanAdvertiseData;
            advertising = true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("QNAdvertiseManager", "advertiseQS1 发送广播时失败，错误为：" + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Shared by both modes and by stopAdvertising; each system result is relayed to the static
     * callback set by init.
     */
    private AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            callback.onAdvertiseFailure();
            Logger.log("QNAdvertiseManager", "AdvertiseStatusCallback--onStartFailure:" + errorCode);
        }

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            callback.onAdvertiseSuccess();
            Logger.log("QNAdvertiseManager", "AdvertiseStatusCallback--onStartSuccess");
        }
    };

    /**
     * 设置强制发送广播
     */
    public void setForceRestart(boolean forceRestart) {
        this.forceRestart = forceRestart;
    }

    /**
     * 停止广播
     *
     * @return 成功停止广播
     */
    public boolean stopAdvertising(Context context) {

        try {
            // A missing adapter or disabled Bluetooth is only logged here; the method still goes
            // on to reset its state and return true.
            BluetoothAdapter adapter = BleAdapterUtil.getBluetoothAdapter(context);
            if (adapter == null) {
                Logger.log("QNAdvertiseManager", "停止广播时，蓝牙adapter为null");
            }

            if(!BleAdapterUtil.isBleReady(context)) {
                Logger.log("QNAdvertiseManager", "停止广播时，蓝牙未打开");
            }

            // With Bluetooth off there is no adapter or advertiser and so nothing to stop; the state
            // below is still cleared, so the next start advertises again.
            BluetoothLeAdvertiser bleAdvertiser = adapter == null ? null : adapter.getBluetoothLeAdvertiser();
            if (bleAdvertiser == null) {
                Logger.log("QNAdvertiseManager", "停止广播时，advertiser为null");
            } else {
                bleAdvertiser.stopAdvertising(advertiseCallback);
            }
            Logger.log("QNAdvertiseManager", "停止广播发送");
            // Every remembered datum is dropped, so the next start of either mode passes the
            // duplicate check and transmits.
            advertising = false;
            forceRestart = false;
            lastQsData = null;
            pendingData = null;
            lastAdvertiseData = null;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("QNAdvertiseManager", "停止广播时失败，错误为：" + e.getMessage());
            return false;
        }
        return true;
    }

}
