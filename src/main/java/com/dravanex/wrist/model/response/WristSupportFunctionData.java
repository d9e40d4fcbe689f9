/*
 * Holds ten boolean capability flags, each filled by its own setter, and carries them between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor each handle the
 * flags as one byte apiece, in the same fixed order, so the two must be changed together. CREATOR
 * is the entry point Android uses to rebuild an instance from a Parcel.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which optional functions the band supports, as its capability packet (0x02 0xAA) lists them.
 * Every flag is false until set.
 */
public class WristSupportFunctionData implements Parcelable {
    private boolean supportNfc;
    private boolean supportOxygen;
    private boolean supportContacts;
    private boolean supportLatestHealthData;
    private boolean supportAlipay;
    private boolean supportFindPhone;
    private boolean supportBloodPressure;
    private boolean supportDirectionCount;
    private boolean supportPressure;
    private boolean supportLift;

    public WristSupportFunctionData() {
    }

    /**
     * Sets whether the band supports NFC.
     */
    public void setSupportNfc(boolean supportNfc) {
        this.supportNfc = supportNfc;
    }

    /**
     * Sets whether the band supports blood oxygen.
     */
    public void setSupportOxygen(boolean supportOxygen) {
        this.supportOxygen = supportOxygen;
    }

    /**
     * Sets whether the band supports contacts.
     */
    public void setSupportContacts(boolean supportContacts) {
        this.supportContacts = supportContacts;
    }

    /**
     * Sets whether the band supports reading the latest health data.
     */
    public void setSupportLatestHealthData(boolean supportLatestHealthData) {
        this.supportLatestHealthData = supportLatestHealthData;
    }

    /**
     * Sets whether the band supports Alipay.
     */
    public void setSupportAlipay(boolean supportAlipay) {
        this.supportAlipay = supportAlipay;
    }

    /**
     * Sets whether the band supports finding the phone.
     */
    public void setSupportFindPhone(boolean supportFindPhone) {
        this.supportFindPhone = supportFindPhone;
    }

    /**
     * Sets whether the band supports blood pressure.
     */
    public void setSupportBloodPressure(boolean supportBloodPressure) {
        this.supportBloodPressure = supportBloodPressure;
    }

    /**
     * Sets whether the band supports direction counting.
     */
    public void setSupportDirectionCount(boolean supportDirectionCount) {
        this.supportDirectionCount = supportDirectionCount;
    }

    /**
     * Sets whether the band supports stress (pressure) measuring.
     */
    public void setSupportPressure(boolean supportPressure) {
        this.supportPressure = supportPressure;
    }

    /**
     * Sets whether the band supports lift-to-wake.
     */
    public void setSupportLift(boolean supportLift) {
        this.supportLift = supportLift;
    }

    @Override
    public String toString() {
        // Lists all ten flags by name in field order, for example supportNfc=true,
        // supportOxygen=false and so on through supportLift.
        return "WristSupportFunctionData{" + "supportNfc=" + supportNfc + ", "
                + "supportOxygen=" + supportOxygen + ", "
                + "supportContacts=" + supportContacts + ", "
                + "supportLatestHealthData=" + supportLatestHealthData + ", "
                + "supportAlipay=" + supportAlipay + ", "
                + "supportFindPhone=" + supportFindPhone + ", "
                + "supportBloodPressure=" + supportBloodPressure + ", "
                + "supportDirectionCount=" + supportDirectionCount + ", "
                + "supportPressure=" + supportPressure + ", "
                + "supportLift=" + supportLift + '}';
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only plain bytes and no file descriptors, so no special
        // content flag applies.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as one byte, 1 for true and 0 for false. The Parcel constructor
        // reads the bytes back in this same order, NFC first and lift last. Adding, removing or
        // reordering a flag must be done in both places, or later flags would be read into the
        // wrong fields.
        dest.writeByte(this.supportNfc ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportOxygen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportContacts ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportLatestHealthData ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportAlipay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportFindPhone ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportBloodPressure ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportDirectionCount ? (byte) 1 : (byte) 0);
        dest.writeByte(this.supportPressure ? (byte) 1 : (byte) 0);
        // Lift is the tenth and last byte, so a new flag must go after it here and in the
        // constructor.
        dest.writeByte(this.supportLift ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds an instance by reading the ten bytes in the order writeToParcel wrote them. Any
     * nonzero byte counts as true, so 1 gives true and 0 gives false.
     */
    protected WristSupportFunctionData(Parcel in) {
        this.supportNfc = in.readByte() != 0;
        this.supportOxygen = in.readByte() != 0;
        this.supportContacts = in.readByte() != 0;
        this.supportLatestHealthData = in.readByte() != 0;
        this.supportAlipay = in.readByte() != 0;
        this.supportFindPhone = in.readByte() != 0;
        this.supportBloodPressure = in.readByte() != 0;
        this.supportDirectionCount = in.readByte() != 0;
        this.supportPressure = in.readByte() != 0;
        this.supportLift = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract looks up this public static field by the name CREATOR to
     * unmarshal instances. Renaming it or making it non-static breaks reading from a Parcel.
     */
    public static final Creator<WristSupportFunctionData> CREATOR = new Creator<WristSupportFunctionData>() {
        @Override
        public WristSupportFunctionData createFromParcel(Parcel source) {
            // Hands off to the protected constructor, which consumes exactly ten bytes from the
            // parcel's current position.
            return new WristSupportFunctionData(source);
        }

        @Override
        public WristSupportFunctionData[] newArray(int size) {
            // Returns an array of the requested size with every element null, as the contract
            // expects for typed parcel arrays.
            return new WristSupportFunctionData[size];
        }
    };
}
