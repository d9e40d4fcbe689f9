package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One finished sport session the band reports on its own (packet family 0x07, subtypes 23, 39, 55,
 * 71 and 87, one per sport). The packet lays the values out as WristSport.toBytes does: distance,
 * calories and duration as three-byte values, then start hour and minute, end hour and minute,
 * sport mode and sport type as single bytes.
 */
public class WristSportData implements Parcelable {
    /**
     * The packet subtype, which says which sport block the session came from.
     */
    private int dataType;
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
    private int sportType;

    public WristSportData() {
    }

    /**
     * Sets the calories.
     */
    public void setCalories(int calories) {
        this.calories = calories;
    }

    /**
     * Sets the duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Sets the sport type.
     */
    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    /**
     * Sets the end minute.
     */
    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    /**
     * Sets the sport mode.
     */
    public void setSportMode(int sportMode) {
        this.sportMode = sportMode;
    }

    /**
     * Sets the start hour.
     */
    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    /**
     * Sets the start minute.
     */
    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    /**
     * Sets the end hour.
     */
    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    /**
     * Sets the packet subtype.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Sets the distance.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return "WristSportData{dataType=" + dataType + ", distance=" + distance
                + ", calories=" + calories + ", duration=" + duration
                + ", start=" + startHour + ":" + startMinute
                + ", end=" + endHour + ":" + endMinute
                + ", sportMode=" + sportMode + ", sportType=" + sportType + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dataType);
        dest.writeInt(this.distance);
        dest.writeInt(this.calories);
        dest.writeInt(this.duration);
        dest.writeInt(this.startHour);
        dest.writeInt(this.startMinute);
        dest.writeInt(this.endHour);
        dest.writeInt(this.endMinute);
        dest.writeInt(this.sportMode);
        dest.writeInt(this.sportType);
    }

    protected WristSportData(Parcel in) {
        this.dataType = in.readInt();
        this.distance = in.readInt();
        this.calories = in.readInt();
        this.duration = in.readInt();
        this.startHour = in.readInt();
        this.startMinute = in.readInt();
        this.endHour = in.readInt();
        this.endMinute = in.readInt();
        this.sportMode = in.readInt();
        this.sportType = in.readInt();
    }

    public static final Creator<WristSportData> CREATOR = new Creator<WristSportData>() {
        @Override
        public WristSportData createFromParcel(Parcel source) {
            return new WristSportData(source);
        }

        @Override
        public WristSportData[] newArray(int size) {
            return new WristSportData[size];
        }
    };
}
