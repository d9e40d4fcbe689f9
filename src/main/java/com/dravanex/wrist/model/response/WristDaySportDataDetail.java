/*
 * Holds one sport record: steps, distance, calories, minimum, maximum and average heart rate,
 * sport type and mode, start and end time, and duration. Each setter stores its value and returns
 * this, so calls can be chained. All eleven fields round-trip through an Android Parcel, with
 * startTime and endTime as longs.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class WristDaySportDataDetail implements Parcelable {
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
     * 最小心率
     */
    private int minHeartRate;
    /**
     * 最大心率
     */
    private int maxHeartRate;
    /**
     * 平均心率
     */
    private int avgHeartRate;
    /**
     * 运动类型
     */
    private int sportType;
    /**
     * 开始时间
     */
    private long startTime;
    /**
     * 结束时间
     */
    private long endTime;
    /**
     * 持续时间
     */
    private int duration;
    /**
     * 运动的模式
     */
    private int sportMode;

    public WristDaySportDataDetail() {
    }

    /**
     * Returning this lets a caller build a record in one expression, for example new
     * WristDaySportDataDetail().setSteps(1200).setDistance(800). Each setter overwrites only its
     * own field.
     */
    public WristDaySportDataDetail setSportMode(int sportMode) {
        this.sportMode = sportMode;
        return this;
    }

    public WristDaySportDataDetail setDistance(int distance) {
        this.distance = distance;
        return this;
    }

    public WristDaySportDataDetail setCalories(int calories) {
        this.calories = calories;
        return this;
    }


    /**
     * endTime is a long, like startTime. The class does not check it against startTime or
     * duration.
     */
    public WristDaySportDataDetail setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }


    public WristDaySportDataDetail setSportType(int sportType) {
        this.sportType = sportType;
        return this;
    }

    public WristDaySportDataDetail setDuration(int duration) {
        this.duration = duration;
        return this;
    }


    public WristDaySportDataDetail setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
        return this;
    }

    public WristDaySportDataDetail setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
        return this;
    }

    public WristDaySportDataDetail setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
        return this;
    }

    public WristDaySportDataDetail setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public WristDaySportDataDetail setSteps(int steps) {
        this.steps = steps;
        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints and longs are written in a fixed order: seven ints, two longs, then two ints. The
        // Parcel constructor must read the same types in the same positions.
        dest.writeInt(this.steps);
        dest.writeInt(this.distance);
        dest.writeInt(this.calories);
        dest.writeInt(this.minHeartRate);
        dest.writeInt(this.maxHeartRate);
        dest.writeInt(this.avgHeartRate);
        dest.writeInt(this.sportType);
        // These two values are written with writeLong. Reading either one with readInt would
        // misalign every field after it.
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.duration);
        dest.writeInt(this.sportMode);
    }

    /**
     * Mirrors writeToParcel field for field. Adding or reordering a field means changing both
     * methods together.
     */
    protected WristDaySportDataDetail(Parcel in) {
        this.steps = in.readInt();
        this.distance = in.readInt();
        this.calories = in.readInt();
        this.minHeartRate = in.readInt();
        this.maxHeartRate = in.readInt();
        this.avgHeartRate = in.readInt();
        this.sportType = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.duration = in.readInt();
        this.sportMode = in.readInt();
    }

    public static final Creator<WristDaySportDataDetail> CREATOR = new Creator<WristDaySportDataDetail>() {
        @Override
        public WristDaySportDataDetail createFromParcel(Parcel source) {
            return new WristDaySportDataDetail(source);
        }

        @Override
        public WristDaySportDataDetail[] newArray(int size) {
            return new WristDaySportDataDetail[size];
        }
    };
}
