package ble;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Description：
 * UUID定義
 */

public interface ModelConstants {

    /**
     * UUIDs of the form 0000xxxx-0000-1000-8000-00805f9b34fb are 16-bit IDs on the Bluetooth base
     * UUID; here xxxx is ffe0.
     */
    UUID HM10_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    UUID HM10_NOTIFY_CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    UUID HM10_CHARACTERISTIC_FFE3 = UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb");


    UUID FFF0_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    UUID FFF1_CHARACTERISTIC = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    UUID FFF2_CHARACTERISTIC = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    /**
     * 180f and 2a19 are the standard Battery Service and Battery Level. The level is one byte
     * holding a percentage from 0 to 100.
     */
    UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    UUID BATTERY_LEVEL_CHARACTERISTIC = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");


    /**
     * 1800 and 2a00 are the standard Generic Access service and Device Name characteristic.
     */
    UUID GENERIC_ACCESS_SERVICE = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    UUID DEVICE_NAME_CHARACTERISTIC = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");

    UUID FFE4_CHARACTERISTIC = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    UUID FFE2_CHARACTERISTIC = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    UUID FFE5_CHARACTERISTIC = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");

    /**
     * These are full 128-bit UUIDs, not built on the Bluetooth base UUID.
     */
    UUID PROTOCOL_SERVICE_1 = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    UUID PROTOCOL_SERVICE_2 = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");

    UUID FEB3_SERVICE = UUID.fromString("0000feb3-0000-1000-8000-00805f9b34fb");


    /**
     * 型号列表
     */

    String MODEL_CODES[] = new String[]{
            "03CC",
            "03CD",
            "03D0",
            "0400",
            "0407"
    };

    /**
     * The scale services a QN scale may advertise: FFF0 (D), FFE0 (A, the HM10 service) and FEB3
     * (P).
     */
    UUID uuidD = FFF0_SERVICE;
    UUID uuidA = HM10_SERVICE;
    UUID uuidP = FEB3_SERVICE;

    /**
     * The HM10 characteristic on which the scale notifies one-byte codes (errors, acknowledgements)
     * apart from its measurement frames.
     */
    UUID ERROR_CODE_UUID = FFE2_CHARACTERISTIC;
    UUID UUID_NOTIFY = FFE2_CHARACTERISTIC;

    /**
     * The internal models of the SEB scales, which are not offered when they advertise as
     * "QN-Scale".
     */
    List<String> SEB_INTERNAL_MODEL_LIST = Arrays.asList(MODEL_CODES);
}
