/*
 * Carries three boolean options between Android components as a Parcelable, each false by default,
 * and prints them as a small JSON-shaped string.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VaCustomConfig implements Parcelable {

    private boolean closeMeasureFat;
    private boolean effectDurable;
    private boolean babyMeasure;

    protected VaCustomConfig(Parcel in) {
        // One byte is read per flag, and any nonzero byte means true. The order must match
        // writeToParcel; reordering only one side swaps the option values.
        closeMeasureFat = in.readByte() != 0;
        effectDurable = in.readByte() != 0;
        babyMeasure = in.readByte() != 0;
    }

    public static final Creator<VaCustomConfig> CREATOR = new Creator<VaCustomConfig>() {
        @Override
        public VaCustomConfig createFromParcel(Parcel in) {
            return new VaCustomConfig(in);
        }

        @Override
        public VaCustomConfig[] newArray(int size) {
            return new VaCustomConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public VaCustomConfig() {
    }

    @Override
    public String toString() {
        return "{" +
                "\"VaCustomConfig\": {" +
                "\"closeMeasureFat\":" + closeMeasureFat +
                ", \"effectDurable\":" + effectDurable +
                ", \"babyMeasure\":" + babyMeasure +
                '}' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag takes one byte, 1 or 0, for three bytes in all; with only babyMeasure set,
        // this writes 0, 0, 1.
        dest.writeByte((byte) (closeMeasureFat ? 1 : 0));
        dest.writeByte((byte) (effectDurable ? 1 : 0));
        dest.writeByte((byte) (babyMeasure ? 1 : 0));
    }
}
