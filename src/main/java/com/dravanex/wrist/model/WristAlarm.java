/*
 * Models one band alarm and encodes it as the seven bytes the band takes, while also moving
 * between Android components as a Parcelable. Callers build one with createDefault or the
 * no-argument constructor and fill it through the setters or the setIndex, setStatus and setWeeks
 * aliases, which only forward to them. They then call toBytes. The enable flag gets no byte of its
 * own there but is added into the week byte.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WristAlarm implements Parcelable {

    private int numFlag;// 不同闹钟
    private boolean enable;// 是否有效
    private int hour;// 小时
    private int minute;// 分钟
    /**
     * Day bit mask; createDefault's 0xFE sets bits 1 to 7 and leaves bit 0 clear, and toBytes adds
     * the enable flag on top of it.
     */
    private int weekFlag;// 0-6 一周七天是否提醒

    public WristAlarm() {
    }

    /**
     * With enable false, toBytes on this default yields 0, 85, 0, 8, 0, 0xFE, 0.
     */
    public static WristAlarm createDefault() {
        WristAlarm alarm = new WristAlarm();
        alarm.setHour(8);
        alarm.setMinute(0);
        alarm.setNumFlag(0);
        alarm.setEnable(false);
        alarm.setWeekFlag(0xFE);
        return alarm;
    }

    /**
     * Seven bytes in order: slot number, the fixed values 85 and 0, hour, minute, week mask plus
     * enable, and a trailing 0. Each int passes through a (byte) cast, which keeps only its low
     * eight bits.
     */
    public ArrayList<Byte> toBytes() {
        ArrayList<Byte> bytes = new ArrayList<>();

        // 闹钟序号
        bytes.add((byte) (numFlag));
        bytes.add((byte) (85));
        bytes.add((byte) (0));

        bytes.add((byte) hour);
        bytes.add((byte) minute);
        // 开关状态加在星期标志的最低位上，字段本身不变
        final byte am7 = enable ? (byte) 1 : (byte) 0;
        // Worked example: weekFlag 0xFE gives 0xFF when enabled and stays 0xFE when not.
        bytes.add((byte) (weekFlag + am7));

        bytes.add((byte) 0);

        return bytes;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setNumFlag(int numFlag) {
        this.numFlag = numFlag;
    }

    public void setWeekFlag(int weekFlag) {
        this.weekFlag = weekFlag;
    }


    /** The alarm's slot on the band (1 to 10): the same as {@link #setNumFlag}. */
    public void setIndex(int index) {
        setNumFlag(index);
    }

    /** Whether the alarm is on: the same as {@link #setEnable}. */
    public void setStatus(boolean status) {
        setEnable(status);
    }

    /** The days it rings, one bit a day: the same as {@link #setWeekFlag}. */
    public void setWeeks(int weeks) {
        setWeekFlag(weeks);
    }

    @Override
    public String toString() {
        return "WristAlarm{" +
                "numFlag=" + numFlag +
                ", enable=" + enable +
                ", hour=" + hour +
                ", minute=" + minute +
                ", weekFlag=" + weekFlag +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is numFlag, enable as one byte, hour, minute, weekFlag. The Parcel constructor must
     * read them in exactly this order, or later fields pick up the wrong values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.numFlag);
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeInt(this.weekFlag);
    }

    protected WristAlarm(Parcel in) {
        this.numFlag = in.readInt();
        this.enable = in.readByte() != 0;
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.weekFlag = in.readInt();
    }

    /**
     * Lets Android rebuild single alarms and arrays of them from a Parcel through the protected
     * constructor.
     */
    public static final Creator<WristAlarm> CREATOR = new Creator<WristAlarm>() {
        @Override
        public WristAlarm createFromParcel(Parcel source) {
            return new WristAlarm(source);
        }

        @Override
        public WristAlarm[] newArray(int size) {
            return new WristAlarm[size];
        }
    };
}
