/*
 * Static helpers for the band. They derive a four-hex-digit model code from an advertisement,
 * compute the 16-bit byte-sum checksum that the firmware upload sends, and derive the update-mode
 * MAC address.
 */
package app.health.util;

import android.util.SparseArray;

import com.dravanex.qnble.scanner.ScanRecord;

import app.ble3.Logger;

public class WristUtils {

    public static String decodeModel(ScanRecord scanRecord) {
        String model;

        // Read vendor ID
        SparseArray<byte[]> data = scanRecord.getManufacturerSpecificData();
        // Falls back to "0001" when there is no manufacturer data or when the first entry is
        // shorter than two bytes.
        if (data != null && data.size() > 0) {
            byte[] byt = data.valueAt(0);

            // Get product identifiers
            if (byt != null && byt.length > 1) {
                // Only the first entry is read; its first two bytes become four uppercase hex
                // digits, so 0x12 and 0xA5 give "12A5".
                model = String.format("%02X%02X", byt[0], byt[1]);
            } else {
                model = "0001";
            }

        } else {
            model = "0001";
        }

        Logger.debug("WristBleUtils", "decodeInternalModel:" + model);

        return model;
    }

    public static int checksum(byte[] bytes) {
        int c = 0;
        for(int i = 0; i < bytes.length; i++) {
            c += bytes[i] & 0xff;
            // Masking after each addition keeps the sum within 16 bits: 0xFFFF plus 0x02 wraps to
            // 0x0001.
            c &= 0xffff;
        }
        return c;
    }

    public static String incrementLastByte(String str) {
        // Only the last two characters are parsed as hex, so the string has to end with a hex
        // byte. The characters before them are copied as they are and never receive a carry.
        String hex = str.substring(str.length() - 2, str.length());
        int num = Integer.parseInt(hex, 16);
        int nextNum = num + 1;
        String nextHex = Integer.toHexString(nextNum).toUpperCase();
        // A one-digit result is padded at the front, because only "0" plus the digit parses back
        // to the same number: 0x0A becomes "0A" rather than "A0".
        if (nextHex.length() == 1) {
            String nextHex00 = nextHex + "0";
            String nextHex0 = "0" + nextHex;
            if (Integer.parseInt(nextHex00, 16) == nextNum) {
                nextHex = nextHex00;
            } else if (Integer.parseInt(nextHex0, 16) == nextNum) {
                nextHex = nextHex0;
            }
        } else if ("100".equals(nextHex)) {
            nextHex = "00";
        }
        String output = str.substring(0, str.length() - 2) + nextHex;
        return output;
    }

    /**
     * The address the band answers at once it has restarted into its update (DFU) mode: its own
     * address with the last byte raised by one, e.g. "C0:11:22:33:44:55" gives
     * "C0:11:22:33:44:56".
     */
    public static String getOTAMac(String mac) {
        return incrementLastByte(mac);
    }
}
