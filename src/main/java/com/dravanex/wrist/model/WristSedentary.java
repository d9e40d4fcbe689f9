/*
 * Holds a sedentary reminder's settings (on/off flag, reminder interval, start and end time of the
 * active window, and a day mask) and packs them into an eight-byte list in a fixed order. The
 * setters only store values, and toBytes reads the fields when it is called, so every setter must
 * run before it. The same seven fields also round-trip through an Android Parcel.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 久坐提醒
 */
public class WristSedentary implements Parcelable {
    private boolean enable;
    private int timeSpace;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int weekFlag;

    /**
     * Byte order is start hour, start minute, end hour, end minute, interval as two bytes, day
     * mask with the enable bit, then a zero. Each cast keeps only the low eight bits, so a field
     * value above 255 wraps.
     */
    public ArrayList<Byte> toBytes() {
        ArrayList<Byte> list = new ArrayList<>();
        list.add((byte) startHour);
        list.add((byte) startMinute);
        list.add((byte) endHour);
        list.add((byte) endMinute);
        // The interval goes out low byte first. For example, 300 is 0x012C, which gives 0x2C here
        // and 0x01 next; 90 gives 0x5A then 0x00.
        list.add((byte) (timeSpace & 0x00FF));
        // The shift followed by the cast keeps bits 8 to 15, so any interval bits above 15 are
        // dropped.
        list.add((byte) (timeSpace >> 8));
        // Enable is added to weekFlag, not ORed into it. For example, weekFlag 0x7E gives 0x7F
        // when enabled and 0x7E when disabled.
        list.add((byte) (weekFlag + (enable ? 1 : 0)));
        // The constant zero ends every record, so the list always has exactly eight entries.
        list.add((byte) 0x00);
        return list;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setTimeSpace(int timeSpace) {
        this.timeSpace = timeSpace;
    }

    public void setWeekFlag(int weekFlag) {
        this.weekFlag = weekFlag;
    }

    /** Whether the reminder is on: the same as {@link #setEnable}. */
    public void setEnabled(boolean enabled) {
        setEnable(enabled);
    }

    /** The days it reminds, one bit a day: the same as {@link #setWeekFlag}. */
    public void setRepeatDays(int repeatDays) {
        setWeekFlag(repeatDays);
    }

    /** Minutes of sitting before a reminder: the same as {@link #setTimeSpace}. */
    public void setInterval(int interval) {
        setTimeSpace(interval);
    }

    @Override
    public String toString() {
        return "WristSedentary{" +
                "enable=" + enable +
                ", timeSpace=" + timeSpace +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                ", weekFlag=" + weekFlag +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as one byte. The write order here must match the read order in
        // the Parcel constructor.
        dest.writeByte(this.enable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.timeSpace);
        dest.writeInt(this.startHour);
        dest.writeInt(this.startMinute);
        dest.writeInt(this.endHour);
        dest.writeInt(this.endMinute);
        dest.writeInt(this.weekFlag);
    }

    public WristSedentary() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A new field must go in the same
     * position in both methods.
     */
    protected WristSedentary(Parcel in) {
        this.enable = in.readByte() != 0;
        this.timeSpace = in.readInt();
        this.startHour = in.readInt();
        this.startMinute = in.readInt();
        this.endHour = in.readInt();
        this.endMinute = in.readInt();
        this.weekFlag = in.readInt();
    }

    public static final Parcelable.Creator<WristSedentary> CREATOR = new Parcelable.Creator<WristSedentary>() {
        @Override
        public WristSedentary createFromParcel(Parcel source) {
            return new WristSedentary(source);
        }

        @Override
        public WristSedentary[] newArray(int size) {
            return new WristSedentary[size];
        }
    };
}
