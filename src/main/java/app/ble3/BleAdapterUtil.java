/*
 * Static helpers that decide whether a BLE scan result comes from a supported device and whether
 * the phone is ready to scan. isSupported routes each result by its model name to a byte-pattern
 * check of the raw advertisement, and most branches also require a manufacturer company id that
 * matches the configured one. The readiness checks read the adapter state, the location settings
 * and the runtime permissions. They pick the Android 12 or the older Bluetooth permission set from
 * both the device SDK level and the app's target SDK level. The methods at the end delegate to
 * these checks under other names.
 */
package app.ble3;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;

import java.util.List;
import java.util.UUID;

public final class BleAdapterUtil {

    /**
     * When true, hasBlePermission stops requiring BLUETOOTH_ADVERTISE under the Android 12
     * permission set; while it is false, all three new permissions are required.
     */
    private static boolean skipAdvertisePermission;

    /**
     * byte array to HexString
     *
     * @param bytes input bytes
     * @return hex String
     */
    public static String toHexString(byte[] bytes) {
        // A null or empty array gives "", so callers can log a missing payload without a null
        // check.
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02X on a byte prints negative values as their unsigned two-digit form, so {0x0A,
            // (byte) 0xFF} becomes "0A FF ", with a trailing space after every byte.
            sb.append(String.format("%02X ", b));
        }
        return sb.toString();
    }


    public static boolean isSupported(ScanResult bleDevice) {
        return isSupportedScanResult(bleDevice);
    }

    /**
     * Every branch dereferences getScanRecord(), so the result must carry a scan record. A null or
     * empty model name falls through to the service-UUID branch at the end.
     */
    private static boolean isSupportedScanResult(ScanResult bleDevice) {

        String modelName = bleDevice.getModelName();
        // The raw advertisement must be longer than 30 bytes. Its first five bytes, formatted as
        // uppercase hex, must equal the fixed string, and the manufacturer data must be present
        // with a matching company id. Shorter records are rejected even though only five bytes are
        // read.
        if (!TextUtils.isEmpty(modelName) && (modelName.equals("QN-S3"))) {
            SparseArray<byte[]> manufacturerData = bleDevice.getScanRecord().getManufacturerSpecificData();
            if (manufacturerData == null || manufacturerData.size() <= 0) {
                return false;
            }
            if (!isCompanyIdMatch(bleDevice)) {
                return false;
            }
            byte[] data = bleDevice.getScanRecord().getBytes();
            if (data != null && data.length > 30) {
                String temp = String.format("%02X%02X%02X%02X%02X", data[0], data[1], data[2], data[3], data[4]);
                if (temp.equals("0201060609")) {
                    return true;
                }
            }
            return false;
        } else if (!TextUtils.isEmpty(modelName) && ("QS1".equals(modelName))) {
            SparseArray<byte[]> manufacturerData = bleDevice.getScanRecord().getManufacturerSpecificData();
            if (manufacturerData == null || manufacturerData.size() <= 0) {
                return false;
            }
            if (!isCompanyIdMatch(bleDevice)) {
                return false;
            }
            byte[] data = bleDevice.getScanRecord().getBytes();
            // A length above 8 guarantees that indexes 7 and 8, read below, exist.
            if (data == null || data.length <= 8) {
                return false;
            }
            String temp = String.format("%02X%02X%02X%02X%02X", data[0], data[1], data[2], data[3], data[4]);
            if (!temp.equals("0201061BFF")) {
                return false;
            }
            // Bytes 7 and 8 form a second fixed marker that must also match after the five-byte
            // prefix check.
            String temp1 = String.format("%02X%02X", data[7], data[8]);
            if (!temp1.equals("AABB")) {
                return false;
            }

            return true;
        } else if (!TextUtils.isEmpty(modelName) && ("OKOK".equals(modelName))) {

            // This branch and the next skip the manufacturer and company-id checks. They compare
            // only bytes 2 and 3, case-insensitively, in records longer than 16 bytes.
            byte[] data = bleDevice.getScanRecord().getBytes();
            if (data != null && data.length > 16) {
                String temp = String.format("%02X%02X", data[2], data[3]);
                return "AA75".equalsIgnoreCase(temp);
            }

            return false;
        } else if (!TextUtils.isEmpty(modelName) && ("KitchenScale".equals(modelName))) {

            byte[] data = bleDevice.getScanRecord().getBytes();
            if (data != null && data.length > 16) {
                String temp = String.format("%02X%02X", data[2], data[3]);
                return "7A5F".equalsIgnoreCase(temp);
            }

            return false;
        } else {
            // For any other model name, the advertised service list must contain at least one of
            // four fixed 16-bit-base UUIDs. The company id must then match. A null UUID list or
            // empty manufacturer data gives false.
            List<ParcelUuid> serviceUuids = bleDevice.getScanRecord().getServiceUuids();
            if (serviceUuids != null && (serviceUuids.contains(new ParcelUuid(UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")))
                    || serviceUuids.contains(new ParcelUuid(UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb")))
                    || serviceUuids.contains(new ParcelUuid(UUID.fromString("0000feb3-0000-1000-8000-00805f9b34fb")))
                    || serviceUuids.contains(new ParcelUuid(UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb"))))) {
                SparseArray<byte[]> manufacturerData = bleDevice.getScanRecord().getManufacturerSpecificData();
                if (manufacturerData == null || manufacturerData.size() <= 0) {
                    return false;
                }
                if (isCompanyIdMatch(bleDevice)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * SparseArray keeps its keys sorted ascending, so keyAt(0) is the smallest manufacturer id.
     * With several manufacturer entries, only the lowest one is compared. It returns 0 when there
     * is no data, but every caller first rejects empty manufacturer data.
     */
    private static int getCompanyId(ScanRecord scanRecord) {
        SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerSpecificData();
        if (manufacturerData != null && manufacturerData.size() > 0) {
            return manufacturerData.keyAt(0);
        } else {
            return 0;
        }
    }

    /**
     * 蓝牙是否开启
     *
     * @param context 上下文
     * @return true:打开 false:关闭
     */
    public static boolean isBluetoothOn(Context context) {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter(context);
        // STATE_TURNING_ON counts as on, so a check made just after the user enables Bluetooth
        // already passes.
        boolean isOn = bluetoothAdapter != null && (bluetoothAdapter.isEnabled() || bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON);
        Logger.log("BleUtils", "isBlueToothSwitchOn: " + isOn);
        return isOn;
    }

    /**
     * 判断定位服务是否开启
     *
     * @param context 上下文
     * @return true: 开启 false:关闭
     */
    public static boolean isLocationEnabled(Context context) {
        // From KitKat on, location is read as a mode; a missing setting is treated as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }
        // Before KitKat, any non-empty list of allowed providers counts as enabled.
        String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return !TextUtils.isEmpty(locationProviders);
    }

    /**
     * 用于快速确定是否可用
     *
     * @param context 上下文
     * @return true 可用 false 不可用
     */
    public static boolean isBleReady(Context context) {
        // Location is not part of this check; see isBluetoothEnabledLegacy.
        return isBluetoothOn(context) && hasBlePermission(context);
    }

    /**
     * 蓝牙权限是否允许
     *
     * @param context 上下文
     * @return true 允许 false 不允许
     */
    public static boolean hasBlePermission(Context context) {
        boolean hasPermission;
        // Under the Android 12 set, SCAN and CONNECT are always required, and ADVERTISE is added
        // unless skipAdvertisePermission is set.
        if (isNewBlePermissionRequired(context)) {
            hasPermission = hasPermission(context, Manifest.permission.BLUETOOTH_SCAN)
                    && hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
            if (!skipAdvertisePermission) {
                hasPermission = hasPermission && hasPermission(context, Manifest.permission.BLUETOOTH_ADVERTISE);
            }
        } else {
            // The older set needs only BLUETOOTH and BLUETOOTH_ADMIN; location permission is
            // checked separately by hasLocationPermission.
            hasPermission = hasPermission(context, Manifest.permission.BLUETOOTH) && hasPermission(context, Manifest.permission.BLUETOOTH_ADMIN);
        }
        Logger.log("BleUtils", "hasBlePermission: " + hasPermission);
        return hasPermission;
    }

    public static boolean isNewBlePermissionRequired(Context context) {
        // Both levels must be above R (API 30). For example, a device on API 31 running an app
        // that targets API 30 gives false, so the legacy permissions are checked.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) && context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R;
    }

    /**
     * 是否支持蓝牙
     *
     * @param context 上下文
     * @return true 支持 false 不支持
     */
    public static boolean isBleSupported(Context context) {
        // Requires the LE system feature, an obtainable adapter and at least API 18, where
        // BluetoothManager exists.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && getBluetoothAdapter(context) != null
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2);
    }

    /**
     * 是否支持蓝牙广播
     *
     * @param context 上下文
     * @return true 支持 false 不支持
     */

    public static boolean supportsBleAdvertising(Context context) {
        if (!isBleSupported(context)) {
            return false;
        }

        if (getBluetoothAdapter(context) == null) {
            return false;
        }
        // The adapter is fetched again here. A null LE advertiser, for example when the hardware
        // cannot advertise, gives false.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (getBluetoothAdapter(context).getBluetoothLeAdvertiser() != null);
    }


    /**
     * 获取蓝牙Adapter
     *
     * @param context 上下文
     * @return 蓝牙Adapter
     */
    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        // From API 18 the adapter comes from BluetoothManager, and a missing manager gives null
        // instead of throwing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            return bluetoothManager == null ? null : bluetoothManager.getAdapter();
        }
        return BluetoothAdapter.getDefaultAdapter();

    }


    /**
     * 定位权限是否允许
     *
     * @param context 上下文
     * @return true 允许 false 不允许
     */
    public static boolean hasLocationPermission(Context context) {
        // && binds tighter than ||, so below API 23 the result is true without checking. From API
        // 23 on, both coarse and fine location must be granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                && hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isCompanyIdMatch(ScanResult result) {
        // An empty configured id falls back to "ffff". The id is parsed as base-16, so a non-hex
        // config value throws NumberFormatException. The record's id matches if it equals either
        // the configured id or the fixed "01a8". For example, a configured "0A1B" parses to 2587,
        // which matches a record whose lowest manufacturer key is 2587.
        String companyId = ScanConfigManager.getInstance().getConfig().getCompanyId();
        if (TextUtils.isEmpty(companyId)) {
            companyId = "ffff";
        }
        int decodeCompanyID = getCompanyId(result.getScanRecord());

        Logger.log("BleUtils", "扫描时设备厂商字段  decodeCompanyID -> " + decodeCompanyID + "  companyId -> " + companyId);

        return decodeCompanyID == Integer.parseInt(companyId, 16) || decodeCompanyID == Integer.parseInt("01a8", 16);
    }

    // ---- the same checks under the names other callers use ----

    public static String formatBytes(byte[] bytes) {
        // Gives the space-separated "0A FF " form of toHexString, not the "(0x) 0A-FF" form of
        // HexUtils.formatBytes.
        return toHexString(bytes);
    }

    public static boolean isTargetDevice(ScanResult bleDevice) {
        return isSupported(bleDevice);
    }

    public static BluetoothAdapter getAdapter(Context context) {
        return getBluetoothAdapter(context);
    }

    /**
     * Whether the app asks for the Android 12 Bluetooth permissions (scan, connect, advertise)
     * instead of Bluetooth, Bluetooth admin and location.
     */
    public static boolean usesNewBlePermissions(Context context) {
        return isNewBlePermissionRequired(context);
    }

    /**
     * Bluetooth is on and the Android 12 Bluetooth permissions are granted.
     */
    public static boolean isBluetoothEnabled(Context context) {
        // Which permission set it checks is still chosen by isNewBlePermissionRequired, so on
        // older levels it checks BLUETOOTH and BLUETOOTH_ADMIN.
        return isBleReady(context);
    }

    /**
     * Before Android 12 a scan also needs location: Bluetooth on, its permissions granted and
     * location turned on.
     */
    public static boolean isBluetoothEnabledLegacy(Context context) {
        // Location permission is not checked here; hasLocationPermission covers that.
        return isBleReady(context) && isLocationEnabled(context);
    }

    /**
     * The Bluetooth permissions are granted, so only whether Bluetooth is on remains to check.
     */
    public static boolean isAdapterAvailable(Context context) {
        // Returns hasBlePermission alone; the adapter state is not read.
        return hasBlePermission(context);
    }

    /**
     * The scan flag "do not check the GPS permission": with the Android 12 Bluetooth permissions a
     * scan needs no location permission.
     */
    public static boolean getScanParams(Context context) {
        // True exactly when both the device and the target SDK are above R.
        return isNewBlePermissionRequired(context);
    }
}
