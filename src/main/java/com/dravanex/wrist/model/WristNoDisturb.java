/*
 * Holds a do-not-disturb window and its switch, encoded as five bytes. The first is 0xAA for on or
 * 0x55 for off, followed by start hour, start minute, end hour and end minute. The Parcel carries
 * the same fields in the same order.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 勿扰模式
 */


public class WristNoDisturb implements Parcelable {

    private boolean enable;// 是否开启勿扰模式
    private int startHour;// 起始小时
    private int startMinute;// 起始分钟
    private int endHour;// 结束小时
    private int endMinute;// 结束分钟

    public WristNoDisturb() {
    }

    /**
     * Example: on from 22:00 to 7:00 gives 0xAA, 0x16, 0x00, 0x07, 0x00. Nothing checks that the
     * start comes before the end, so an overnight window passes through unchanged.
     */
    public ArrayList<Byte> toBytes() {
        ArrayList<Byte> bytes = new ArrayList<>();
        bytes.add((byte) (enable ? 0xAA : 0x55));
        bytes.add((byte) startHour);
        bytes.add((byte) startMinute);
        bytes.add((byte) endHour);
        bytes.add((byte) endMinute);

        return bytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enable as one byte, then the four ints; the constructor reads them in the same order.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.startHour);
        dest.writeInt(this.startMinute);
        dest.writeInt(this.endHour);
        dest.writeInt(this.endMinute);
    }

    protected WristNoDisturb(Parcel in) {
        this.enable = in.readByte() != 0;
        this.startHour = in.readInt();
        this.startMinute = in.readInt();
        this.endHour = in.readInt();
        this.endMinute = in.readInt();
    }

    public static final Creator<WristNoDisturb> CREATOR = new Creator<WristNoDisturb>() {
        @Override
        public WristNoDisturb createFromParcel(Parcel source) {
            return new WristNoDisturb(source);
        }

        @Override
        public WristNoDisturb[] newArray(int size) {
            return new WristNoDisturb[size];
        }
    };
}
