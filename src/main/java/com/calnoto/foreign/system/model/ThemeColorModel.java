/*
 * Parcelable holder for one theme color entry: its index, display name and int color value.
 * writeToParcel and the private parcel constructor must keep the same order: int, string, int.
 */
package com.calnoto.foreign.system.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeColorModel implements Parcelable {

    public int colorIndex;
    public String colorName;
    public int colorValue;

    public static final Creator<ThemeColorModel> CREATOR = new Creator<ThemeColorModel>() {
        @Override
        public ThemeColorModel createFromParcel(Parcel source) {
            return new ThemeColorModel(source);
        }

        @Override
        public ThemeColorModel[] newArray(int size) {
            return new ThemeColorModel[size];
        }
    };

    public ThemeColorModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.colorIndex);
        dest.writeString(this.colorName);
        dest.writeInt(this.colorValue);
    }

    /**
     * Private, so instances are rebuilt from a parcel only through CREATOR; it reads the fields in
     * the order writeToParcel wrote them.
     */
    private ThemeColorModel(Parcel in) {
        this.colorIndex = in.readInt();
        this.colorName = in.readString();
        this.colorValue = in.readInt();
    }
}
