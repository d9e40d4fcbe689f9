/*
 * Turns raw UUID bytes from an advertisement into a ParcelUuid. A 16-byte value is read whole in
 * little-endian order, while 2- and 4-byte short forms are placed into the Bluetooth base UUID. A
 * null array or any other length throws IllegalArgumentException.
 */
package com.dravanex.qnble.scanner;

import android.os.ParcelUuid;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

final class UuidUtils {

    static final ParcelUuid BASE_UUID = ParcelUuid.fromString("00000000-0000-1000-8000-00805F9B34FB");

    /**
     * Convert bytes to UUID.
     */
    static ParcelUuid toParcelUuid(byte[] uuidBytes) {
        if (uuidBytes == null) {
            throw new IllegalArgumentException("uuidBytes cannot be null");
        }
        int length = uuidBytes.length;
        if (length != 2 && length != 4 && length != 16) {
            throw new IllegalArgumentException("uuidBytes length invalid - " + length);
        }
        // Construct a 128 bit UUID.
        if (length == 16) {
            // In little-endian order, the last eight bytes form the most significant half and the
            // first eight the least significant half.
            ByteBuffer buf = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
            long msb = buf.getLong(8);
            long lsb = buf.getLong(0);
            return new ParcelUuid(new UUID(msb, lsb));
        }

        // Construct a 16/32 bit UUID.
        long value =
                length == 2
                        ? (long) (uuidBytes[0] & 0xFF) + ((uuidBytes[1] & 0xFF) << 8)
                        : (uuidBytes[0] & 0xFF)
                        + ((uuidBytes[1] & 0xFF) << 8)
                        + ((uuidBytes[2] & 0xFF) << 16)
                        + ((long) (uuidBytes[3] & 0xFF) << 24);

        // The short value is added at bit 32 of the base's high half. For example, bytes 0x0D 0x18
        // give 0x180D and the UUID 0000180d-0000-1000-8000-00805f9b34fb. For four bytes, the top
        // byte is shifted as a long, so values of 0x80000000 and above stay positive.
        return new ParcelUuid(
                new UUID(BASE_UUID.getUuid().getMostSignificantBits() + (value << 32), BASE_UUID.getUuid().getLeastSignificantBits()));
    }
}
