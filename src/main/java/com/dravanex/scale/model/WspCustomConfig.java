/*
 * Carries two boolean options through an Android Parcel, both false by default, stored as one byte
 * per flag.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WspCustomConfig implements Parcelable {

    private boolean closeMeasureFat;
    private boolean effectDurable;

    protected WspCustomConfig(Parcel in) {
        // The order mirrors writeToParcel: closeMeasureFat first, then effectDurable. Any nonzero
        // byte reads back as true.
        closeMeasureFat = in.readByte() != 0;
        effectDurable = in.readByte() != 0;
    }

    public static final Creator<WspCustomConfig> CREATOR = new Creator<WspCustomConfig>() {
        @Override
        public WspCustomConfig createFromParcel(Parcel in) {
            return new WspCustomConfig(in);
        }

        @Override
        public WspCustomConfig[] newArray(int size) {
            return new WspCustomConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public WspCustomConfig() {
    }

    @Override
    public String toString() {
        return "VaCustomConfig{" +
                "closeMeasureFat=" + closeMeasureFat +
                "effectDurable=" + effectDurable +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two bytes are written, 1 for true and 0 for false. A new field must be appended here and
        // in the parcel constructor at the same position.
        dest.writeByte((byte) (closeMeasureFat ? 1 : 0));
        dest.writeByte((byte) (effectDurable ? 1 : 0));
    }
}
