package com.dravanex.qnble.scanner;

import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.util.SparseArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The advertisement of a scanned device: its raw bytes and the fields read from them (device name,
 * service UUIDs, manufacturer data keyed by company id).
 *
 * <p>The bytes are a sequence of AD structures, each one length byte, one type byte and
 * length - 1 data bytes; a zero length ends the sequence.
 */
public class ScanRecord implements Parcelable {

    private static final int TYPE_UUID16_INCOMPLETE = 0x02;
    private static final int TYPE_UUID16 = 0x03;
    private static final int TYPE_UUID32_INCOMPLETE = 0x04;
    private static final int TYPE_UUID32 = 0x05;
    private static final int TYPE_UUID128_INCOMPLETE = 0x06;
    private static final int TYPE_UUID128 = 0x07;
    private static final int TYPE_SHORT_NAME = 0x08;
    private static final int TYPE_COMPLETE_NAME = 0x09;
    private static final int TYPE_MANUFACTURER_DATA = 0xFF;

    /** The Bluetooth base UUID, 0000xxxx-0000-1000-8000-00805f9b34fb. */
    private static final long BASE_UUID_LSB = 0x800000805F9B34FBL;
    private static final long BASE_UUID_MSB_LOW = 0x1000L;

    private final byte[] bytes;
    private final String deviceName;
    private final List<ParcelUuid> serviceUuids;
    private final SparseArray<byte[]> manufacturerData;

    private ScanRecord(byte[] bytes, String deviceName, List<ParcelUuid> serviceUuids,
                       SparseArray<byte[]> manufacturerData) {
        this.bytes = bytes;
        this.deviceName = deviceName;
        this.serviceUuids = serviceUuids;
        this.manufacturerData = manufacturerData;
    }

    /**
     * Reads an advertisement. A structure running past the end of the bytes ends the reading; what
     * was read before it is kept.
     */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        String name = null;
        List<ParcelUuid> uuids = new ArrayList<>();
        SparseArray<byte[]> manufacturer = new SparseArray<>();
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos++] & 0xFF;
            if (length == 0 || pos + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[pos] & 0xFF;
            int dataStart = pos + 1;
            int dataLength = length - 1;
            switch (type) {
                case TYPE_UUID16_INCOMPLETE:
                case TYPE_UUID16:
                    readUuids(scanRecord, dataStart, dataLength, 2, uuids);
                    break;
                case TYPE_UUID32_INCOMPLETE:
                case TYPE_UUID32:
                    readUuids(scanRecord, dataStart, dataLength, 4, uuids);
                    break;
                case TYPE_UUID128_INCOMPLETE:
                case TYPE_UUID128:
                    readUuids(scanRecord, dataStart, dataLength, 16, uuids);
                    break;
                case TYPE_SHORT_NAME:
                case TYPE_COMPLETE_NAME:
                    name = new String(scanRecord, dataStart, dataLength, StandardCharsets.UTF_8);
                    break;
                case TYPE_MANUFACTURER_DATA:
                    if (dataLength >= 2) {
                        // The company id comes first, little-endian.
                        int companyId = ((scanRecord[dataStart + 1] & 0xFF) << 8) | (scanRecord[dataStart] & 0xFF);
                        manufacturer.put(companyId,
                                Arrays.copyOfRange(scanRecord, dataStart + 2, dataStart + dataLength));
                    }
                    break;
                default:
                    break;
            }
            pos += length;
        }
        return new ScanRecord(scanRecord, name, uuids.isEmpty() ? null : uuids, manufacturer);
    }

    private static void readUuids(byte[] data, int start, int length, int size, List<ParcelUuid> out) {
        for (int i = start; i + size <= start + length; i += size) {
            out.add(new ParcelUuid(toUuid(data, i, size)));
        }
    }

    /**
     * A UUID from little-endian bytes; 16- and 32-bit ones are short forms of the base UUID.
     */
    private static UUID toUuid(byte[] data, int offset, int size) {
        if (size == 16) {
            long lsb = 0;
            long msb = 0;
            for (int i = 0; i < 8; i++) {
                lsb |= (data[offset + i] & 0xFFL) << (8 * i);
                msb |= (data[offset + 8 + i] & 0xFFL) << (8 * i);
            }
            return new UUID(msb, lsb);
        }
        long value = 0;
        for (int i = 0; i < size; i++) {
            value |= (data[offset + i] & 0xFFL) << (8 * i);
        }
        return new UUID((value << 32) | BASE_UUID_MSB_LOW, BASE_UUID_LSB);
    }

    /** The raw advertisement. */
    public byte[] getBytes() {
        return bytes;
    }

    /** The advertised (short or complete) local name, or null. */
    public String getDeviceName() {
        return deviceName;
    }

    /** Manufacturer data by company id, without the id bytes; empty when there is none. */
    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerData;
    }

    public SparseArray<byte[]> getManufacturerData() {
        return getManufacturerSpecificData();
    }

    /** The advertised service UUIDs, or null when there are none. */
    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(bytes);
    }

    public static final Creator<ScanRecord> CREATOR = new Creator<ScanRecord>() {
        @Override
        public ScanRecord createFromParcel(Parcel in) {
            return parseFromBytes(in.createByteArray());
        }

        @Override
        public ScanRecord[] newArray(int size) {
            return new ScanRecord[size];
        }
    };

    @Override
    public String toString() {
        return "ScanRecord{name=" + deviceName + ", serviceUuids=" + serviceUuids
                + ", manufacturerData=" + manufacturerData.size() + " entries}";
    }
}
