/*
 * Parcelable entry for one weight unit choice: whether it is selected, its display name and an int
 * value.
 */
package com.calnoto.foreign.system.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WeightUnitModel implements Parcelable {

    public boolean selected;
    public String unitName;
    public int unitValue;

    public static final Creator<WeightUnitModel> CREATOR = new Creator<WeightUnitModel>() {
        @Override
        public WeightUnitModel createFromParcel(Parcel source) {
            return new WeightUnitModel(source);
        }

        @Override
        public WeightUnitModel[] newArray(int size) {
            return new WeightUnitModel[size];
        }
    };

    public WeightUnitModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as a byte, 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.unitName);
        dest.writeInt(this.unitValue);
    }

    private WeightUnitModel(Parcel in) {
        this.selected = in.readByte() != 0;
        this.unitName = in.readString();
        this.unitValue = in.readInt();
    }
}
