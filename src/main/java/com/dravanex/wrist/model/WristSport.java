/*
 * Holds one sport session's steps, distance, calories, duration, start and end times, mode and
 * type. toBytes packs all of these except steps into a fifteen-byte list, while the Parcel methods
 * carry all ten fields. steps leaves this class only through getSteps and the Parcel.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WristSport implements Parcelable {
    /**
     * 运动步数
     */
    private int steps;
    /**
     * 运动距离
     */
    private int distance;
    /**
     * 运动热量
     */
    private int calories;
    /**
     * 运动时长
     */
    private int duration;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private int sportMode;
    /**
     * 运动的类型
     */
    private int type;

    public WristSport() {
    }

    public int getSteps() {
        return this.steps;
    }

    /**
     * Distance, calories and duration each take three bytes, low byte first. They are followed by
     * one byte each for start hour, start minute, end hour, end minute, mode and type, for fifteen
     * bytes in total.
     */
    public ArrayList<Byte> toBytes() {
        ArrayList<Byte> list = new ArrayList<>();
        // For example, distance 70000 is 0x011170, which gives 0x70, 0x11, 0x01. Bits above the
        // 24th are dropped.
        list.add((byte) (distance & 0x000000FF));
        list.add((byte) ((distance >> 8) & 0x000000FF));
        list.add((byte) ((distance >> 16) & 0x000000FF));
        list.add((byte) (calories & 0x000000FF));
        list.add((byte) ((calories >> 8) & 0x000000FF));
        list.add((byte) ((calories >> 16) & 0x000000FF));
        list.add((byte) (duration & 0x000000FF));
        list.add((byte) ((duration >> 8) & 0x000000FF));
        list.add((byte) ((duration >> 16) & 0x000000FF));
        // These six values are cast to one byte with no mask, so only their low eight bits
        // survive.
        list.add((byte) startHour);
        list.add((byte) startMinute);
        list.add((byte) endHour);
        list.add((byte) endMinute);
        list.add((byte) sportMode);
        list.add((byte) type);
        return list;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeInt(this.steps);
        dest.writeInt(this.distance);
        dest.writeInt(this.calories);
        dest.writeInt(this.duration);
        dest.writeInt(this.startHour);
        dest.writeInt(this.startMinute);
        dest.writeInt(this.endHour);
        dest.writeInt(this.endMinute);
        dest.writeInt(this.sportMode);
        dest.writeInt(this.type);
    }

    protected WristSport(Parcel in) {
        this.steps = in.readInt();
        this.distance = in.readInt();
        this.calories = in.readInt();
        this.duration = in.readInt();
        this.startHour = in.readInt();
        this.startMinute = in.readInt();
        this.endHour = in.readInt();
        this.endMinute = in.readInt();
        this.sportMode = in.readInt();
        this.type = in.readInt();
    }

    public static final Creator<WristSport> CREATOR = new Creator<WristSport>() {
        @Override
        public WristSport createFromParcel(Parcel source) {
            return new WristSport(source);
        }

        @Override
        public WristSport[] newArray(int size) {
            return new WristSport[size];
        }
    };
}
