package com.dravanex.heightscale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a height-and-weight scale measured, carried with a
 * {@link com.dravanex.scale.model.ScaleMeasuredBean}: the mode the height was taken in (as
 * {@link com.dravanex.scale.model.BleScaleData#getHeightMode()} numbers it) and whether a height
 * was taken at all.
 */
public class HeightModeStatus implements Parcelable {

    private int mode;
    private boolean heightMeasured;

    public HeightModeStatus() {
    }

    protected HeightModeStatus(Parcel in) {
        mode = in.readInt();
        heightMeasured = in.readByte() != 0;
    }

    public static final Creator<HeightModeStatus> CREATOR = new Creator<HeightModeStatus>() {
        @Override
        public HeightModeStatus createFromParcel(Parcel in) {
            return new HeightModeStatus(in);
        }

        @Override
        public HeightModeStatus[] newArray(int size) {
            return new HeightModeStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeByte((byte) (heightMeasured ? 1 : 0));
    }

    @Override
    public String toString() {
        return "HeightModeStatus{mode=" + mode + ", heightMeasured=" + heightMeasured + '}';
    }
}
