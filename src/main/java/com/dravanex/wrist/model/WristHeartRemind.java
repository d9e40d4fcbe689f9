/*
 * Holds the heart-rate reminder switch and interval and encodes them as two bytes. The first is
 * 0x88 when on or 0xAA when off, and the second is the interval in minutes. The Parcel carries
 * enable, then interval.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 心率提醒模式
 */
public class WristHeartRemind implements Parcelable {

    private boolean enable;// 是否打开：0x88-打开，0xAA-关闭
    /**
     * Starts at 0 for new objects, unlike WristHeartModel, whose interval starts at 6.
     */
    private int interval;// 提醒间隔时间(分钟)

    public WristHeartRemind() {
    }

    public ArrayList<Byte> toBytes() {
        ArrayList<Byte> bytes = new ArrayList<>();
        Byte e = (byte) (enable ? 0x88 : 0xAA);
        bytes.add(e);
        // The (byte) cast keeps the low eight bits, so 300 minutes would go out as 44.
        bytes.add((byte) interval);
        return bytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.interval);
    }

    protected WristHeartRemind(Parcel in) {
        this.enable = in.readByte() != 0;
        this.interval = in.readInt();
    }

    public static final Creator<WristHeartRemind> CREATOR = new Creator<WristHeartRemind>() {
        @Override
        public WristHeartRemind createFromParcel(Parcel source) {
            return new WristHeartRemind(source);
        }

        @Override
        public WristHeartRemind[] newArray(int size) {
            return new WristHeartRemind[size];
        }
    };
}
