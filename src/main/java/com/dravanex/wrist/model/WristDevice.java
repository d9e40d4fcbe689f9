/*
 * Holds three strings for a connected band: a name, a serial number and a firmware version. It
 * parcels them in that order. The one-letter methods b, c and d each forward to one setter, giving
 * a second set of names for filling the fields.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WristDevice implements Parcelable {

    private String deviceName;
    private String serialNumber;
    private String firmwareVersion;

    public WristDevice() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    // The names the band commands use: b the model name ("QN-Band"), c the internal model
    // ("0001"), d the band's MAC address, which connecting reads back as the device name.

    public void b(String serialNumber) {
        // b stores its argument as serialNumber.
        setSerialNumber(serialNumber);
    }

    public void c(String firmwareVersion) {
        // c stores its argument as firmwareVersion.
        setFirmwareVersion(firmwareVersion);
    }

    public void d(String deviceName) {
        // d stores its argument as deviceName, the only field with a getter.
        setDeviceName(deviceName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is deviceName, serialNumber, firmwareVersion; the constructor reads in the same
        // order.
        dest.writeString(this.deviceName);
        dest.writeString(this.serialNumber);
        dest.writeString(this.firmwareVersion);
    }

    protected WristDevice(Parcel in) {
        this.deviceName = in.readString();
        this.serialNumber = in.readString();
        this.firmwareVersion = in.readString();
    }

    public static final Creator<WristDevice> CREATOR = new Creator<WristDevice>() {
        @Override
        public WristDevice createFromParcel(Parcel source) {
            return new WristDevice(source);
        }

        @Override
        public WristDevice[] newArray(int size) {
            return new WristDevice[size];
        }
    };
}
