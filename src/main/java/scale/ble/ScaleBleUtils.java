/*
 * Maps a BLE scan result to an integer model id, or -1 when the device is rejected, using its
 * advertised model name, manufacturer data, service UUID list and raw record bytes. detectModel
 * runs detectModelByAdvertisement first, then lets two name checks override its answer.
 * getInternalModel runs detectModel again and, for the chosen id, formats two bytes from a fixed
 * offset as four hex digits. Most branches go through isOwnCompany, which compares the first
 * manufacturer-data key with the company id from the ScanConfigManager singleton.
 */
package scale.ble;

import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;

import java.util.List;
import java.util.UUID;

import app.ble3.Logger;

import com.dravanex.qnble.scanner.ScanConfigManager;

import app.ble.uuid.BleUuids;
import ble.ModelConstants;
import ble.ModelConstants;

public class ScaleBleUtils {

    private static String TAG = "ScaleBleUtils";

    /**
     * The advertisement check always runs, so its logging happens even when a name override
     * decides; a name in modelsCs20 beats both the fixed-name check and the advertisement result.
     */
    public static int detectModel(ScanResult scanResult) {
        int modelId = detectModelByAdvertisement(scanResult);
        // Yolanda-CS10C 固定为 1，已知名称的设备固定为 2
        if (isYolandaDevice(scanResult)) {
            Logger.i(TAG, "getLocalName=" + scanResult.getModelName() + ",deviceName=" + scanResult.getDevice().getName());
            modelId = 1;
        }
        return isKnownName(scanResult) ? 2 : modelId;
    }

    /**
     * The first four name branches each return from within themselves, so a failed byte check
     * there yields -1 rather than falling through to the service UUID tests below.
     */
    private static int detectModelByAdvertisement(ScanResult scanResult) {

        // 判断是否是普通广播秤
        if (!TextUtils.isEmpty(scanResult.getModelName()) && scanResult.getModelName().equals("QN-S3")) {
            SparseArray<byte[]> SparseArray = scanResult.getScanRecord().getManufacturerData();
            // Manufacturer data and a matching company id are both required before the raw record
            // bytes are read.
            if (SparseArray == null || SparseArray.size() <= 0) {
                return -1;
            }
            if (!isOwnCompany(scanResult)) {
                Logger.i(TAG, "checkScaleType,非公司companyID");
                return -1;
            }
            byte[] scanData = scanResult.getScanRecord().getBytes();
            // More than 30 bytes keeps index 20 below in range.
            if (scanData == null || scanData.length <= 30) {
                Logger.i(TAG, "普通广播秤广播数据为空或者长度不对");
                return -1;
            }

            // %02X prints a negative Byte as its unsigned two-digit value, e.g. -1 as "FF", so the
            // prefix compares as uppercase hex.
            String contentPrefix = String.format("%02X%02X%02X%02X%02X", scanData[0], scanData[1], scanData[2], scanData[3], scanData[4]);
            Logger.i(TAG, "普通广播秤前缀=" + contentPrefix);
            if (contentPrefix.equals("0201060609")) {
                // Only the top bit of byte 20 counts: 0x80 is -128 as a byte, shifts to -1 and
                // masks to 1, giving 121; 0x7F gives 0 and 120.
                boolean isFat = (scanData[20] >> 7 & 0x01) == 1;
                if (isFat) {
                    // 体脂秤
                    return 121;
                } else {
                    return 120;
                }
            }
            return -1;

        } else if (!TextUtils.isEmpty(scanResult.getModelName()) && "QS1".equals(scanResult.getModelName())) {
            SparseArray<byte[]> SparseArray = scanResult.getScanRecord().getManufacturerData();
            if (SparseArray == null || SparseArray.size() <= 0 || !isOwnCompany(scanResult)) {
                return -1;
            }

            byte[] scanData = scanResult.getScanRecord().getBytes();
            // More than 8 bytes keeps indices 7 and 8 in range for the second check.
            if (scanData == null || scanData.length <= 8) {
                return -1;
            }
            String contentPrefix = String.format("%02X%02X%02X%02X%02X", scanData[0], scanData[1], scanData[2], scanData[3], scanData[4]);
            if (!contentPrefix.equals("0201061BFF")) {
                return -1;
            }
            contentPrefix = String.format("%02X%02X", scanData[7], scanData[8]);
            if (contentPrefix.equals("AABB") || contentPrefix.equals("AACC")) {
                return 124;
            }
            return -1;

        } else if (!TextUtils.isEmpty(scanResult.getModelName()) && "OKOK".equals(scanResult.getModelName())) {
            // This branch and the next skip the manufacturer-data and company checks and read only
            // the raw record.
            byte[] scanData = scanResult.getScanRecord().getBytes();
            if (scanData == null || scanData.length <= 16) {
                Logger.i(TAG, "okok广播秤广播数据为空或者长度不对");
                return -1;
            }
            String contentPrefix = String.format("%02X%02X", scanData[2], scanData[3]);
            Logger.i(TAG, "okok广播秤前缀=" + contentPrefix);
            if ("AA75".equalsIgnoreCase(contentPrefix)) {
                return 122;
            }
            return -1;
        } else if (!TextUtils.isEmpty(scanResult.getModelName()) && "KitchenScale".equals(scanResult.getModelName())) {
            byte[] scanData = scanResult.getScanRecord().getBytes();
            if (scanData == null || scanData.length <= 16) {
                Logger.i(TAG, "厨房广播秤广播数据为空或者长度不对");
                return -1;
            }
            String contentPrefix = String.format("%02X%02X", scanData[2], scanData[3]);
            String contentPrefix2 = String.format("%02X%02X", scanData[7], scanData[8]);
            Logger.i(TAG, "厨房广播秤前缀=" + contentPrefix + ",双向前缀：" + contentPrefix2);
            // Bytes 2–3 are tried first and bytes 7–8 only when they fail, so a record matching
            // both gives 123.
            if ("7A5F".equalsIgnoreCase(contentPrefix)) {
                return 123;
            } else if ("7A60".equalsIgnoreCase(contentPrefix2)) {
                return 125;
            }
            return -1;
        }
        // For the two names tested here the company check comes first; the service list sets the
        // fallback id, and the first manufacturer payload can replace it.
        if (!TextUtils.isEmpty(scanResult.getModelName()) && (scanResult.getModelName().equals("QN-HS") || scanResult.getModelName().equals("QN-HS2"))) {
            if (!isOwnCompany(scanResult)) {
                return -1;
            }
            int modelId = 139;
            List<ParcelUuid> serviceUuids = scanResult.getScanRecord().getServiceUuids();
            if (serviceUuids != null && serviceUuids.contains(new ParcelUuid(BleUuids.service78b2))) {
                modelId = 137;
            } else {
                modelId = 139;
            }
            byte[] scanData = scanResult.getScanRecord().getManufacturerData().valueAt(0);
            if (scanData != null) {
                // Payloads over 23 bytes are judged only by byte 23; payloads of 12 to 23 bytes
                // only by byte 11, which can only give 138. A 20-byte payload with byte 11 = 0x50
                // returns 138, a 30-byte payload with byte 23 = 0x53 returns 140, and any other
                // value keeps 137 or 139.
                if (scanData.length > 23 && scanData[23] == 0x50) {
                    return 138;
                } else if (scanData.length > 23 && scanData[23] == 0x53) {
                    return 140;
                } else if (scanData.length > 11 && scanData.length <= 23 && scanData[11] == 0x50) {
                    return 138;
                }
            }
            return modelId;
        } else if (hasPrimaryService(scanResult)) {
            return 136;
        } else if (!TextUtils.isEmpty(scanResult.getModelName()) && scanResult.getModelName().startsWith("Hi-QNCM")) {
            return -1;
        } else {
            List<ParcelUuid> serviceUuids = scanResult.getScanRecord().getServiceUuids();
            // The record must list at least one of the five service UUIDs; a null list is
            // rejected.
            if (serviceUuids == null || (!serviceUuids.contains(new ParcelUuid(ModelConstants.uuidD))
                    && !serviceUuids.contains(new ParcelUuid(ModelConstants.uuidA))
                    && !serviceUuids.contains(new ParcelUuid(ModelConstants.uuidP))
                    && !serviceUuids.contains(new ParcelUuid(UUID.fromString("0000ffa0-0000-1000-8000-00805f9b34fb")))
                    && !serviceUuids.contains(new ParcelUuid(UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb")))
            )) {
                Logger.i(TAG, "不是qnScale--scanResult:" + scanResult);
                return -1;
            }
            SparseArray<byte[]> SparseArray = scanResult.getScanRecord().getManufacturerData();
            if (SparseArray == null || SparseArray.size() <= 0) {
                Logger.i(TAG, "设备广播数据为空");
                return -1;
            }

            int modelId = 100;
            getCompanyId(scanResult.getScanRecord());
            if (!isOwnCompany(scanResult)) {
                Logger.i(TAG, "checkScaleType,非公司companyID");
                return -1;
            }
            byte[] rawData = scanResult.getScanRecord().getManufacturerData().valueAt(0);
            // The 181d and ffa0 services take precedence over byte 11 only when the first payload
            // is longer than 14 bytes; otherwise the byte-11 table decides.
            if (serviceUuids.contains(new ParcelUuid(UUID.fromString("0000181d-0000-1000-8000-00805f9b34fb"))) && rawData.length > 14) {
                modelId = 131;
            } else if (serviceUuids.contains(new ParcelUuid(UUID.fromString("0000ffa0-0000-1000-8000-00805f9b34fb"))) && rawData.length > 14) {
                modelId = 132;
                byte[] scanData = scanResult.getScanRecord().getManufacturerData().valueAt(0);
                // Bit 6 of byte 18 turns 132 into 133; byte 18 = 0x40 shifts and masks to 1.
                if (scanData.length > 18 && ((scanData[18] >> 6 & 0x01) == 1)) {
                    modelId = 133;
                }
            } else {
                // 获取协议位置的数据用来判断具体秤型
                byte[] scanData = SparseArray.valueAt(0);
                // Byte 11 selects the id; an unlisted value, or a payload of 11 bytes or fewer,
                // keeps 100.
                if (scanData != null && scanData.length > 11) {
                    if (scanData[11] == 0x30 || scanData[11] == 0x31) {
                        modelId = 130;
                    } else if (scanData[11] == 0x70) {
                        modelId = 135;
                    } else if (scanData[11] == 0x21) {
                        modelId = 101;
                    } else if (scanData[11] == 0x50) {
                        modelId = 127;
                    } else if (scanData[11] == 0x51 || scanData[11] == 0x52) {
                        modelId = 134;
                    } else if (scanData[11] == 0x60) {
                        modelId = 128;
                    } else if (scanData[11] == 0x61) {
                        modelId = 129;
                    }
                } else {
                    modelId = 100;
                }
            }
            return modelId;
        }
    }

    /**
     * Returns the first key of the manufacturer data, which is the lowest because SparseArray
     * keeps keys ascending, and 0 when there is none; a record with several entries is judged by
     * that key alone.
     */
    public static int getCompanyId(ScanRecord scanRecord) {
        Logger.i(TAG, "广播数据:" + Logger.toHex(scanRecord.getBytes()));
        // 获取广播 Company ID
        SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerData();
        int decodeCompanyID;
        if (manufacturerData != null && manufacturerData.size() > 0) {
            decodeCompanyID = manufacturerData.keyAt(0);
        } else {
            decodeCompanyID = 0;
        }
        Logger.i(TAG, "decodeCompanyID:" + Integer.toHexString(decodeCompanyID));
        return decodeCompanyID;
    }


    /** {@link #getInternalModel}, as the scan screen names it. */
    public static String decodeInternalModel(ScanResult scanResult) {
        // Delegates unchanged, so it returns the same "" and "0000" results.
        return getInternalModel(scanResult);
    }

    public static String getInternalModel(ScanResult scanResult) {
        String internalModel = "0000";

        // The whole detection runs again on each call; "" means rejected, while "0000" means the
        // needed bytes were missing or the id is 1 or 2.
        int modelConstants = detectModel(scanResult);
        if (modelConstants == -1) {
            Logger.i(TAG, "解析内部型号时，校验设备为非公司设备");
            return "";
        }
        // Offsets and byte order depend on the id: 120/121 read manufacturer bytes 14 then 13 (13
        // = 0x34, 14 = 0x12 gives "1234"), 124 bytes 21 then 20, 122/123 raw record bytes 8 and 9,
        // 125 raw record bytes 22 and 23, and the rest manufacturer bytes 0 and 1.
        switch (modelConstants) {
            case 120:
            case 121:
                SparseArray<byte[]> SparseArray = scanResult.getScanRecord().getManufacturerData();
                if (SparseArray != null && SparseArray.size() > 0) {
                    byte[] data = SparseArray.valueAt(0);
                    if (data != null && data.length > 16) {
                        internalModel = String.format("%02X%02X", data[14], data[13]);
                    }
                }
                break;
            case 124:
                SparseArray = scanResult.getScanRecord().getManufacturerData();
                if (SparseArray != null && SparseArray.size() > 0) {
                    byte[] data = SparseArray.valueAt(0);
                    if (data != null && data.length > 23) {
                        internalModel = String.format("%02X%02X", data[21], data[20]);
                    }
                }
                break;
            case 122:
            case 123:
                byte[] data = scanResult.getScanRecord().getBytes();
                if (data != null && data.length > 16) {
                    internalModel = String.format("%02X%02X", data[8], data[9]);
                }
                break;
            case 125:
                data = scanResult.getScanRecord().getBytes();
                if (data != null && data.length > 26) {
                    internalModel = String.format("%02X%02X", data[22], data[23]);
                }
                break;
            case 137:
            case 139:
            case 138:
            case 140:
                SparseArray = scanResult.getScanRecord().getManufacturerData();
                if (SparseArray != null && SparseArray.size() > 0) {
                    data = SparseArray.valueAt(0);
                    // These ids need a payload over 11 bytes though only bytes 0 and 1 are read,
                    // while the default case needs just two.
                    if (data != null && data.length > 11) {
                        internalModel = String.format("%02X%02X", data[0], data[1]);
                    }
                }
                break;
            case 1:
            case 2:
                break;

            default:
                SparseArray = scanResult.getScanRecord().getManufacturerData();
                if (SparseArray != null && SparseArray.size() > 0) {
                    data = SparseArray.valueAt(0);
                    if (data != null && data.length > 1) {
                        internalModel = String.format("%02X%02X", data[0], data[1]);
                    }
                }
                break;
        }

        Logger.i(TAG, "decodeInternalModel:" + internalModel);
        return internalModel;
    }

    /**
     * 是否是公司产品
     */
    private static boolean isOwnCompany(ScanResult scanResult) {
        // 未配置公司ID时按 ffff 处理
        String companyId = ScanConfigManager.getInstance().getConfig().getCompanyId();
        // The configured id is read as base 16 below, so "ffff" means 65535 and a non-hex value
        // makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(companyId)) {
            companyId = "ffff";
        }
        int decodeCompanyID = getCompanyId(scanResult.getScanRecord()); //设备广播数据
        Logger.i(TAG, "秤的设备厂商字段" + "  decodeCompanyID -> " + decodeCompanyID + "  companyId -> " + companyId);
        // A device passes if its key equals either the configured id or the fixed 0x01a8.
        return decodeCompanyID == Integer.parseInt(companyId, 16) || (decodeCompanyID == Integer.parseInt("01a8", 16));
    }

    /**
     * 是否支持primaryService A
     */
    private static boolean hasPrimaryService(ScanResult scanResult) {
        // The company check is combined with uuidA appearing in the service list; a missing list
        // gives false.
        boolean isOwn = isOwnCompany(scanResult);
        List<ParcelUuid> serviceUuids = scanResult.getScanRecord().getServiceUuids();
        return isOwn && (serviceUuids != null && serviceUuids.contains(new ParcelUuid(ModelConstants.uuidA)));
    }


    private static boolean isYolandaDevice(ScanResult scanResult) {
        // Exact, case-sensitive match on the advertised model name.
        return scanResult.getModelName() != null && scanResult.getModelName().equals("Yolanda-CS10C");
    }

    private static boolean isKnownName(ScanResult scanResult) {
        // Membership in ScanResult.modelsCs20 decides; a null name gives false without consulting
        // it.
        return scanResult.getModelName() != null && ScanResult.modelsCs20.contains(scanResult.getModelName());
    }
}
