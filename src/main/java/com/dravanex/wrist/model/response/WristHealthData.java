package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of health data read from the wristband: that day's steps, distance and calories with the
 * activity samples, the night's sleep with its stages, and the heart rate with its samples and
 * zone minutes. The field names are the snake_case keys the stored and uploaded day records
 * (WristDataInfo, WristDataModel) use. Strings start empty, never null, unless set so.
 */
public class WristHealthData implements Parcelable {
    /**
     * Start of the day the record covers, in milliseconds.
     */
    private long timestamp;
    /**
     * Distance walked that day, in metres.
     */
    private int distance;
    /**
     * Calories burned that day.
     */
    private int burn_calories;
    /**
     * Steps that day.
     */
    private int walk_step;
    /**
     * Active (exercise) time that day, in minutes.
     */
    private int total_active_time;
    /**
     * The day's activity samples, "minute,...,steps" entries joined by ";".
     */
    private String sport_record = "";
    /**
     * When the night's sleep began, in milliseconds.
     */
    private long sleep_start_time;
    /**
     * When the night's sleep ended, in milliseconds.
     */
    private long sleep_end_time;
    /**
     * Deep sleep, in minutes.
     */
    private int deep_sleep_time;
    /**
     * Light sleep, in minutes.
     */
    private int light_sleep_time;
    /**
     * Time awake during the night, in minutes.
     */
    private int conscious_sleep_time;
    /**
     * The night's sleep stages, entries joined by ";".
     */
    private String sleep_record = "";
    /**
     * Latest heart rate of the day, in bpm.
     */
    private int current_heart_rate;
    /**
     * Average heart rate of the day, in bpm.
     */
    private int average_heart_rate;
    /**
     * Resting heart rate of the day, in bpm.
     */
    private int rest_heart_rate;
    /**
     * The day's heart-rate samples, "minute,bpm" entries joined by ";".
     */
    private String heart_rate_record = "";
    /**
     * Minutes spent in the peak heart-rate zone.
     */
    private int peak_exercise;
    /**
     * Minutes spent in the cardio heart-rate zone.
     */
    private int cardiopul_monary_exercise;
    /**
     * Minutes spent in the fat-burning heart-rate zone.
     */
    private int fat_exercise;

    public WristHealthData() {
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getBurn_calories() {
        return burn_calories;
    }

    public void setBurn_calories(int burn_calories) {
        this.burn_calories = burn_calories;
    }

    public int getWalk_step() {
        return walk_step;
    }

    public void setWalk_step(int walk_step) {
        this.walk_step = walk_step;
    }

    public int getTotal_active_time() {
        return total_active_time;
    }

    public void setTotal_active_time(int total_active_time) {
        this.total_active_time = total_active_time;
    }

    public String getSport_record() {
        return sport_record;
    }

    public void setSport_record(String sport_record) {
        this.sport_record = sport_record;
    }

    public long getSleep_start_time() {
        return sleep_start_time;
    }

    public void setSleep_start_time(long sleep_start_time) {
        this.sleep_start_time = sleep_start_time;
    }

    public long getSleep_end_time() {
        return sleep_end_time;
    }

    public void setSleep_end_time(long sleep_end_time) {
        this.sleep_end_time = sleep_end_time;
    }

    public int getDeep_sleep_time() {
        return deep_sleep_time;
    }

    public void setDeep_sleep_time(int deep_sleep_time) {
        this.deep_sleep_time = deep_sleep_time;
    }

    public int getLight_sleep_time() {
        return light_sleep_time;
    }

    public void setLight_sleep_time(int light_sleep_time) {
        this.light_sleep_time = light_sleep_time;
    }

    public int getConscious_sleep_time() {
        return conscious_sleep_time;
    }

    public void setConscious_sleep_time(int conscious_sleep_time) {
        this.conscious_sleep_time = conscious_sleep_time;
    }

    public String getSleep_record() {
        return sleep_record;
    }

    public void setSleep_record(String sleep_record) {
        this.sleep_record = sleep_record;
    }

    public int getCurrent_heart_rate() {
        return current_heart_rate;
    }

    public void setCurrent_heart_rate(int current_heart_rate) {
        this.current_heart_rate = current_heart_rate;
    }

    public int getAverage_heart_rate() {
        return average_heart_rate;
    }

    public void setAverage_heart_rate(int average_heart_rate) {
        this.average_heart_rate = average_heart_rate;
    }

    public int getRest_heart_rate() {
        return rest_heart_rate;
    }

    public void setRest_heart_rate(int rest_heart_rate) {
        this.rest_heart_rate = rest_heart_rate;
    }

    public String getHeart_rate_record() {
        return heart_rate_record;
    }

    public void setHeart_rate_record(String heart_rate_record) {
        this.heart_rate_record = heart_rate_record;
    }

    public int getPeak_exercise() {
        return peak_exercise;
    }

    public void setPeak_exercise(int peak_exercise) {
        this.peak_exercise = peak_exercise;
    }

    public int getCardiopul_monary_exercise() {
        return cardiopul_monary_exercise;
    }

    public void setCardiopul_monary_exercise(int cardiopul_monary_exercise) {
        this.cardiopul_monary_exercise = cardiopul_monary_exercise;
    }

    public int getFat_exercise() {
        return fat_exercise;
    }

    public void setFat_exercise(int fat_exercise) {
        this.fat_exercise = fat_exercise;
    }

    @Override
    public String toString() {
        return "WristHealthData{" +
                "timestamp=" + timestamp +
                ", distance=" + distance +
                ", burn_calories=" + burn_calories +
                ", walk_step=" + walk_step +
                ", total_active_time=" + total_active_time +
                ", sport_record=" + sport_record +
                ", sleep_start_time=" + sleep_start_time +
                ", sleep_end_time=" + sleep_end_time +
                ", deep_sleep_time=" + deep_sleep_time +
                ", light_sleep_time=" + light_sleep_time +
                ", conscious_sleep_time=" + conscious_sleep_time +
                ", sleep_record=" + sleep_record +
                ", current_heart_rate=" + current_heart_rate +
                ", average_heart_rate=" + average_heart_rate +
                ", rest_heart_rate=" + rest_heart_rate +
                ", heart_rate_record=" + heart_rate_record +
                ", peak_exercise=" + peak_exercise +
                ", cardiopul_monary_exercise=" + cardiopul_monary_exercise +
                ", fat_exercise=" + fat_exercise +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        dest.writeInt(this.distance);
        dest.writeInt(this.burn_calories);
        dest.writeInt(this.walk_step);
        dest.writeInt(this.total_active_time);
        dest.writeString(this.sport_record);
        dest.writeLong(this.sleep_start_time);
        dest.writeLong(this.sleep_end_time);
        dest.writeInt(this.deep_sleep_time);
        dest.writeInt(this.light_sleep_time);
        dest.writeInt(this.conscious_sleep_time);
        dest.writeString(this.sleep_record);
        dest.writeInt(this.current_heart_rate);
        dest.writeInt(this.average_heart_rate);
        dest.writeInt(this.rest_heart_rate);
        dest.writeString(this.heart_rate_record);
        dest.writeInt(this.peak_exercise);
        dest.writeInt(this.cardiopul_monary_exercise);
        dest.writeInt(this.fat_exercise);
    }

    protected WristHealthData(Parcel in) {
        this.timestamp = in.readLong();
        this.distance = in.readInt();
        this.burn_calories = in.readInt();
        this.walk_step = in.readInt();
        this.total_active_time = in.readInt();
        this.sport_record = in.readString();
        this.sleep_start_time = in.readLong();
        this.sleep_end_time = in.readLong();
        this.deep_sleep_time = in.readInt();
        this.light_sleep_time = in.readInt();
        this.conscious_sleep_time = in.readInt();
        this.sleep_record = in.readString();
        this.current_heart_rate = in.readInt();
        this.average_heart_rate = in.readInt();
        this.rest_heart_rate = in.readInt();
        this.heart_rate_record = in.readString();
        this.peak_exercise = in.readInt();
        this.cardiopul_monary_exercise = in.readInt();
        this.fat_exercise = in.readInt();
    }

    public static final Creator<WristHealthData> CREATOR = new Creator<WristHealthData>() {
        @Override
        public WristHealthData createFromParcel(Parcel source) {
            return new WristHealthData(source);
        }

        @Override
        public WristHealthData[] newArray(int size) {
            return new WristHealthData[size];
        }
    };
}
