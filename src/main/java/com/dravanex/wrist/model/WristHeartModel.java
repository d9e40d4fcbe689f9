/*
 * Sets whether the band measures heart rate by itself and how often, encoded as two bytes. The
 * first is 0x88 for on or 0xAA for off, and the second is the interval in minutes.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 心率监测模式设置
 */


public class WristHeartModel implements Parcelable {

    private boolean enable;// 是否运行自动测量心率
    /**
     * New objects start at 6 minutes; the Parcel constructor overwrites this with the parcelled
     * value.
     */
    private int interval = 6;// 检测心率间隔时间(分钟)

    public WristHeartModel() {
    }

    public ArrayList<Byte> toBytes() {
        ArrayList<Byte> bytes = new ArrayList<>();
        // Enabled at the default interval, this encodes as 0x88, 0x06.
        bytes.add(enable ? (byte) 0x88 : (byte) 0xAA);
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

    protected WristHeartModel(Parcel in) {
        this.enable = in.readByte() != 0;
        this.interval = in.readInt();
    }

    public static final Creator<WristHeartModel> CREATOR = new Creator<WristHeartModel>() {
        @Override
        public WristHeartModel createFromParcel(Parcel source) {
            return new WristHeartModel(source);
        }

        @Override
        public WristHeartModel[] newArray(int size) {
            return new WristHeartModel[size];
        }
    };
}
