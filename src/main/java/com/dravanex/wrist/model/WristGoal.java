/*
 * Holds the daily sport and sleep goals and encodes them as an eight-byte packet: a sport type
 * byte, the sport goal in four bytes, a sleep type byte, then the sleep goal as an hour byte and a
 * minute byte. setStepGoal is another name for setSportGoal. The Parcel carries the four ints in
 * field order.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.health.util.ConvertUtils;

import java.util.ArrayList;

/**
 * 步数/睡眠时间目标设置
 */


public class WristGoal implements Parcelable {

    private int sportType;// 运动分时段设置 01
    private int sportGoal;// 能量消耗设置 04
    private int sleepType;// 睡眠分时段设置 01
    /**
     * Sleep goal in minutes, split by toBytes into hours and minutes.
     */
    private int sleepGoal;// 睡眠时间设置 02

    public WristGoal() {
    }

    public ArrayList<Byte> toBytes() {
        ArrayList<Byte> bytes = new ArrayList<>();

        // 运动目标类型 1Byte，目标数值 4Byte
        // 睡眠目标类型 1Byte，睡眠时长 2Byte（小时、分钟）
        bytes.add((byte) sportType);
        // ConvertUtils.intToBytes returns four bytes, sent from element 3 down to element 0.
        final byte[] intToBytes = ConvertUtils.intToBytes(sportGoal, 4);
        bytes.add(intToBytes[3]);
        bytes.add(intToBytes[2]);
        bytes.add(intToBytes[1]);
        bytes.add(intToBytes[0]);
        bytes.add((byte) sleepType);
        // Integer division and remainder: 450 minutes become 7 hours and 30 minutes. An hour count
        // above 255 keeps only its low eight bits in the (byte) cast.
        final int hour = sleepGoal / 60;
        final int minute = sleepGoal % 60;
        bytes.add((byte) hour);
        bytes.add((byte) minute);
        return bytes;
    }

    public void setSportGoal(int sportGoal) {
        this.sportGoal = sportGoal;
    }

    /** The daily step goal, the band's sport goal: the same as {@link #setSportGoal}. */
    public void setStepGoal(int stepGoal) {
        setSportGoal(stepGoal);
    }

    @Override
    public String toString() {
        return "WristGoal{" +
                "sportType=" + sportType +
                ", sportGoal=" + sportGoal +
                ", sleepType=" + sleepType +
                ", sleepGoal=" + sleepGoal +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor must read the four ints in this same order.
        dest.writeInt(this.sportType);
        dest.writeInt(this.sportGoal);
        dest.writeInt(this.sleepType);
        dest.writeInt(this.sleepGoal);
    }

    protected WristGoal(Parcel in) {
        this.sportType = in.readInt();
        this.sportGoal = in.readInt();
        this.sleepType = in.readInt();
        this.sleepGoal = in.readInt();
    }

    public static final Creator<WristGoal> CREATOR = new Creator<WristGoal>() {
        @Override
        public WristGoal createFromParcel(Parcel source) {
            return new WristGoal(source);
        }

        @Override
        public WristGoal[] newArray(int size) {
            return new WristGoal[size];
        }
    };
}
