/*
 * Formats GATT characteristic and descriptor values, or any byte array, as uppercase hex pairs
 * joined by dashes with a "(0x) " prefix.
 */
package app.ble3;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public class HexUtils {
    private final static char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public static String formatCharacteristic(BluetoothGattCharacteristic characteristic) {
        return formatBytes(characteristic.getValue());
    }

    public static String formatDescriptor(BluetoothGattDescriptor descriptor) {
        return formatBytes(descriptor.getValue());
    }

    public static String formatBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        // Each byte takes two chars plus a dash, except the last, which gets no dash. For example,
        // {0x0A, (byte) 0xFF} fills 5 chars and gives "(0x) 0A-FF"; a null or empty input gives
        // "".
        char[] chars = new char[3 * bytes.length - 1];
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xFF;
            int j = 3 * i;
            chars[j] = HEX_CHARS[c >>> 4];
            chars[j + 1] = HEX_CHARS[c & 0x0F];
            if (i != bytes.length - 1) {
                chars[j + 2] = '-';
            }
        }
        return "(0x) " + new String(chars);
    }
}
