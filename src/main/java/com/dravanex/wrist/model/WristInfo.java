/*
 * Holds the device-info values the band reports, all as plain ints: model id, company code,
 * firmware version, battery level and BLE protocol version. Each value can be set through its
 * setter or through a one-letter alias from f to j that forwards to it. The getters read them
 * back, and the Parcel carries them in field order.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WristInfo implements Parcelable {

    /**
     * Values are stored already decoded; nothing here checks their ranges.
     */
    private int bleVersion;
    private int firmwareVersion;
    private int batteryInfo;
    private int companyCode;
    private int wristType;

    public WristInfo() {
    }

    public int getBatteryInfo() {
        return batteryInfo;
    }

    public int getBleVersion() {
        return bleVersion;
    }

    public int getWristType() {
        return wristType;
    }


    public int getCompanyCode() {
        return companyCode;
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setBatteryInfo(int batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public void setBleVersion(int bleVersion) {
        this.bleVersion = bleVersion;
    }

    public void setWristType(int wristType) {
        this.wristType = wristType;
    }

    public void setCompanyCode(int companyCode) {
        this.companyCode = companyCode;
    }

    public void setFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    // The parser's names, one for each field of the 0x02 0x01 device-info packet:
    // bytes 2..3 model id, 4..5 company code (both little-endian), 6 firmware version,
    // 7 battery level, 8 BLE protocol version.

    /** Battery level in percent, byte 7. */
    public void f(int batteryInfo) {
        // Each alias from f to j is a single forwarding call, so the setter and the alias always
        // leave the same state.
        setBatteryInfo(batteryInfo);
    }

    /** Model id of the band, bytes 2..3. */
    public void g(int wristType) {
        setWristType(wristType);
    }

    /** BLE protocol version, byte 8. */
    public void h(int bleVersion) {
        setBleVersion(bleVersion);
    }

    /** Firmware version, byte 6. */
    public void i(int firmwareVersion) {
        setFirmwareVersion(firmwareVersion);
    }

    /** Company code, bytes 4..5. */
    public void j(int companyCode) {
        setCompanyCode(companyCode);
    }

    /**
     * Lists all five fields, for logging.
     */
    @Override
    public String toString() {
        return "WristInfo{" +
                "bleVersion=" + bleVersion +
                ", firmwareVersion=" + firmwareVersion +
                ", batteryInfo=" + batteryInfo +
                ", companyCode=" + companyCode +
                ", wristType=" + wristType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is bleVersion, firmwareVersion, batteryInfo, companyCode, wristType, which is not
        // the packet's byte order. Only the constructor below has to match it.
        dest.writeInt(this.bleVersion);
        dest.writeInt(this.firmwareVersion);
        dest.writeInt(this.batteryInfo);
        dest.writeInt(this.companyCode);
        dest.writeInt(this.wristType);
    }

    protected WristInfo(Parcel in) {
        this.bleVersion = in.readInt();
        this.firmwareVersion = in.readInt();
        this.batteryInfo = in.readInt();
        this.companyCode = in.readInt();
        this.wristType = in.readInt();
    }

    /**
     * Rebuilds single objects and arrays from a Parcel through the protected constructor.
     */
    public static final Creator<WristInfo> CREATOR = new Creator<WristInfo>() {
        @Override
        public WristInfo createFromParcel(Parcel source) {
            return new WristInfo(source);
        }

        @Override
        public WristInfo[] newArray(int size) {
            return new WristInfo[size];
        }
    };
}
