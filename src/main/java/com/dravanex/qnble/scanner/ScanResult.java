/*
 * Wraps one scan hit (device, advertising record and RSSI) and can travel in intents as a
 * Parcelable. Equality and hash code use only the device address, so repeated advertisements from
 * one device collapse in sets and maps. Sorting puts stronger signals first. getModelName derives
 * a model from the advertised name or, when there is none, from fixed byte pairs of the raw
 * record.
 */
package com.dravanex.qnble.scanner;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public class ScanResult implements Parcelable, Comparable<ScanResult> {

    private BluetoothDevice device;
    private ScanRecord scanRecord;
    private int rssi;

    public ScanResult(BluetoothDevice device, ScanRecord scanRecord, int rssi) {
        this.device = device;
        this.scanRecord = scanRecord;
        this.rssi = rssi;
    }

    /**
     * Reads fields in the order writeToParcel writes them, so changing one side requires changing
     * the other.
     */
    protected ScanResult(Parcel in) {
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.scanRecord = in.readParcelable(ScanRecord.class.getClassLoader());
        this.rssi = in.readInt();
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int compareTo(ScanResult anotherDevice) {
        // Sorts by descending RSSI: for -50 against -70 this gives -70 - (-50) = -20, so the -50
        // result comes first.
        return anotherDevice.rssi - rssi;
    }

    @Override
    public boolean equals(Object that) {
        // Equal only to another ScanResult with the same device address; hashCode matches this.
        return that instanceof ScanResult && this.getAddress().equals(((ScanResult) that).getAddress());
    }

    @Override
    public int hashCode() {
        return getAddress().hashCode();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    private final String okokMarker = "AA75";
    private final String kitchenScaleMarker = "7A5F";

    /**
     * With no advertised name and a record longer than 16 bytes, bytes 2-3 and then bytes 7-8 are
     * formatted as upper-case hex and matched; a match on bytes 7-8 overrides one on bytes 2-3. A
     * negative byte still prints as two digits, for example (byte) -1 as FF. A 19-character name
     * starting with Yolanda, or any name in modelsCs10, becomes Yolanda-CS10C.
     */
    public String getModelName() {
        String name = getLocalName();
        byte[] manufacturer = scanRecord.getBytes();
        if (name == null && manufacturer != null && manufacturer.length > 16) {
            String hex = String.format("%02X%02X", manufacturer[2], manufacturer[3]);
            if (okokMarker.equalsIgnoreCase(hex)) {
                name = "OKOK";
            } else if (kitchenScaleMarker.equalsIgnoreCase(hex)) {
                name = "KitchenScale";
            }
            hex = String.format("%02X%02X", manufacturer[7], manufacturer[8]);
            if (hex.equals("AABB") || hex.equals("AACC")) {
                name = "QS1";
            } else if (hex.equals(kitchenScaleAltMarker)) {
                name = "KitchenScale";
            }
        }
        if (name != null && name.startsWith("Yolanda") && name.length() == 19) {
            name = "Yolanda-CS10C";
        }
        String helperStr = "Yolanda-CS10C";
        if (name != null && modelsCs10.contains(name)) {
            name = helperStr;
        }
        return name;
    }

    private final String kitchenScaleAltMarker = "7A60";

    /**
     * Names that getModelName reports as Yolanda-CS10C.
     */
    public static final List<String> modelsCs10 = Arrays.asList("Yolanda-CS10", "Yolanda-CS10C", "Yolanda-CS20A");

    public static final List<String> modelsCs20 = Arrays.asList("Yolanda-CS20E", "Yolanda-CS20F", "Yolanda-CS20G");

    /**
     * equals, hashCode and toString all depend on this, so a result needs a non-null device.
     */
    public String getAddress() {
        return device.getAddress();
    }

    /** The device's address, as the scan screen names it. */
    public String getMac() {
        return getAddress();
    }

    /** {@link #getDevice()}, under its short name. */
    public BluetoothDevice g() {
        return device;
    }

    /** {@link #getRssi()}, under its short name. */
    public int m() {
        return rssi;
    }

    public int getRssi() {
        return rssi;
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    /**
     * Get the advertised device name.
     */
    public String getLocalName() {
        return scanRecord.getDeviceName();
    }

    @Override
    public String toString() {
        return device.getAddress() + " " + rssi + " " + getModelName();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor.
        dest.writeParcelable(device, flags);
        dest.writeParcelable(scanRecord, flags);
        dest.writeInt(rssi);
    }
}
