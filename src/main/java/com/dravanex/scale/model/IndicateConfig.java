/*
 * Carries ten on/off display flags between Android components as a Parcelable. The no-argument
 * constructor leaves every flag true. The parcel constructor rebuilds the flags by reading one
 * byte each, in exactly the order writeToParcel writes them.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IndicateConfig implements Parcelable {

    /**
     * These true defaults apply only to the no-argument constructor; a parcel-built instance takes
     * every value from the parcel.
     */
    private boolean showUserName = true;
    private boolean showBmi = true;
    private boolean showBone = true;
    private boolean showFat = true;
    private boolean showMuscle = true;
    private boolean showWater = true;
    private boolean showHeartRate = true;
    private boolean showWeather = true;
    private boolean weightExtend = true;
    private boolean showVoice = true;

    protected IndicateConfig(Parcel in) {
        // Any nonzero byte reads as true. These ten reads must stay in the same order as the ten
        // writes, because a field added or moved on one side only shifts every later flag.
        showUserName = in.readByte() != 0;
        showBmi = in.readByte() != 0;
        showBone = in.readByte() != 0;
        showFat = in.readByte() != 0;
        showMuscle = in.readByte() != 0;
        showWater = in.readByte() != 0;
        showHeartRate = in.readByte() != 0;
        showWeather = in.readByte() != 0;
        weightExtend = in.readByte() != 0;
        showVoice = in.readByte() != 0;
    }

    public static final Creator<IndicateConfig> CREATOR = new Creator<IndicateConfig>() {
        @Override
        public IndicateConfig createFromParcel(Parcel in) {
            return new IndicateConfig(in);
        }

        @Override
        public IndicateConfig[] newArray(int size) {
            return new IndicateConfig[size];
        }
    };

    public IndicateConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "IndicateConfig{" +
                "showUserName=" + showUserName +
                ", showBmi=" + showBmi +
                ", showBone=" + showBone +
                ", showFat=" + showFat +
                ", showMuscle=" + showMuscle +
                ", showWater=" + showWater +
                ", showHeartRate=" + showHeartRate +
                ", showWeather=" + showWeather +
                ", weightExtend=" + weightExtend +
                ", showVoice=" + showVoice +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes one byte, 1 or 0, in the order the parcel constructor reads them; with
        // only showBmi false, the second of the ten bytes is 0.
        dest.writeByte((byte) (showUserName ? 1 : 0));
        dest.writeByte((byte) (showBmi ? 1 : 0));
        dest.writeByte((byte) (showBone ? 1 : 0));
        dest.writeByte((byte) (showFat ? 1 : 0));
        dest.writeByte((byte) (showMuscle ? 1 : 0));
        dest.writeByte((byte) (showWater ? 1 : 0));
        dest.writeByte((byte) (showHeartRate ? 1 : 0));
        dest.writeByte((byte) (showWeather ? 1 : 0));
        dest.writeByte((byte) (weightExtend ? 1 : 0));
        dest.writeByte((byte) (showVoice ? 1 : 0));
    }
}
