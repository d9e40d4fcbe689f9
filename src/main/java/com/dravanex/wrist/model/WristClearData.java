/*
 * Chooses which kinds of stored band data to erase and whether to restore factory settings, and
 * encodes the choice as an eleven-byte command. Each of the eleven flags becomes one byte in
 * toBytes and one byte in the Parcel, both in the same field order.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WristClearData implements Parcelable {

    private boolean clearAlarm;
    private boolean clearSedentary;
    private boolean clearHeartRate;
    private boolean clearSport;
    private boolean clearSleep;
    private boolean clearMessage;
    private boolean clearContacts;
    private boolean clearGoal;
    private boolean clearUserInfo;
    private boolean clearCache;
    private boolean resetFlag;// false/true 是否恢复出厂设置

    public WristClearData() {
    }

    /**
     * Each flag maps to 0xAA when set and 0x55 when not, so an all-false object encodes as eleven
     * 0x55 bytes. No byte carries a tag, so each flag is known only by its position in this
     * sequence.
     */
    public ArrayList<Byte> toBytes() {
        ArrayList<Byte> bytes = new ArrayList<>();
        bytes.add((byte) (clearAlarm ? 0xAA : 0x55));
        bytes.add((byte) (clearSedentary ? 0xAA : 0x55));
        bytes.add((byte) (clearHeartRate ? 0xAA : 0x55));
        bytes.add((byte) (clearSport ? 0xAA : 0x55));
        bytes.add((byte) (clearSleep ? 0xAA : 0x55));
        bytes.add((byte) (clearMessage ? 0xAA : 0x55));
        // 联系人
        bytes.add((byte) (clearContacts ? 0xAA : 0x55));
        // 目标
        bytes.add((byte) (clearGoal ? 0xAA : 0x55));
        // 个人信息
        bytes.add((byte) (clearUserInfo ? 0xAA : 0x55));
        // 缓存
        bytes.add((byte) (clearCache ? 0xAA : 0x55));
        // The factory-reset flag goes last, as the eleventh byte.
        bytes.add((byte) (resetFlag ? 0xAA : 0x55));
        return bytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One byte per flag, 1 for true and 0 for false. The constructor reads them back in the same
     * order and treats any non-zero byte as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.clearAlarm ? (byte) 1 : (byte) 0);
        dest.writeByte(this.clearSedentary ? (byte) 1 : (byte) 0);
        dest.writeByte(this.clearHeartRate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.clearSport ? (byte) 1 : (byte) 0);
        dest.writeByte(this.clearSleep ? (byte) 1 : (byte) 0);
        dest.writeByte(this.clearMessage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.clearContacts ? (byte) 1 : (byte) 0);
        dest.writeByte(this.clearGoal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.clearUserInfo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.clearCache ? (byte) 1 : (byte) 0);
        dest.writeByte(this.resetFlag ? (byte) 1 : (byte) 0);
    }

    protected WristClearData(Parcel in) {
        this.clearAlarm = in.readByte() != 0;
        this.clearSedentary = in.readByte() != 0;
        this.clearHeartRate = in.readByte() != 0;
        this.clearSport = in.readByte() != 0;
        this.clearSleep = in.readByte() != 0;
        this.clearMessage = in.readByte() != 0;
        this.clearContacts = in.readByte() != 0;
        this.clearGoal = in.readByte() != 0;
        this.clearUserInfo = in.readByte() != 0;
        this.clearCache = in.readByte() != 0;
        this.resetFlag = in.readByte() != 0;
    }

    /**
     * Rebuilds single objects and arrays from a Parcel through the protected constructor.
     */
    public static final Creator<WristClearData> CREATOR = new Creator<WristClearData>() {
        @Override
        public WristClearData createFromParcel(Parcel source) {
            return new WristClearData(source);
        }

        @Override
        public WristClearData[] newArray(int size) {
            return new WristClearData[size];
        }
    };
}
