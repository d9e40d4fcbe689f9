package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The band's live readings (packet 0x02 0xA0): today's steps so far, distance in metres, calories,
 * the current heart rate, the minutes slept and the step frequency.
 */
public class WristRealData implements Parcelable {
    private long heartRate;
    private long distance;
    private long calories;
    private long sleepMinutes;
    private long stepFrequency;
    private long steps;

    public WristRealData() {
    }

    /**
     * Sets the heart rate.
     */
    public void setHeartRate(long heartRate) {
        this.heartRate = heartRate;
    }

    /**
     * Sets the distance in metres.
     */
    public void setDistance(long distance) {
        this.distance = distance;
    }

    /**
     * Sets the calories.
     */
    public void setCalories(long calories) {
        this.calories = calories;
    }

    /**
     * Sets the minutes slept.
     */
    public void setSleepMinutes(long sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }

    /**
     * Sets the step frequency.
     */
    public void setStepFrequency(long stepFrequency) {
        this.stepFrequency = stepFrequency;
    }

    /**
     * Sets the step count.
     */
    public void setSteps(long steps) {
        this.steps = steps;
    }

    @Override
    public String toString() {
        return "WristRealData{steps=" + steps + ", distance=" + distance + ", calories=" + calories
                + ", heartRate=" + heartRate + ", sleepMinutes=" + sleepMinutes
                + ", stepFrequency=" + stepFrequency + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.heartRate);
        dest.writeLong(this.distance);
        dest.writeLong(this.calories);
        dest.writeLong(this.sleepMinutes);
        dest.writeLong(this.stepFrequency);
        dest.writeLong(this.steps);
    }

    protected WristRealData(Parcel in) {
        this.heartRate = in.readLong();
        this.distance = in.readLong();
        this.calories = in.readLong();
        this.sleepMinutes = in.readLong();
        this.stepFrequency = in.readLong();
        this.steps = in.readLong();
    }

    public static final Creator<WristRealData> CREATOR = new Creator<WristRealData>() {
        @Override
        public WristRealData createFromParcel(Parcel source) {
            return new WristRealData(source);
        }

        @Override
        public WristRealData[] newArray(int size) {
            return new WristRealData[size];
        }
    };
}
