/*
 * Holds six unit settings and packs them into a six-byte list in field order. Three fields start
 * from non-zero defaults. The class shows no setters, so on a new instance weightUnit,
 * languageUnit and timeUnit stay 0, and only the Parcel constructor replaces any field.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class WristUnit implements Parcelable {
    private int weightUnit;
    /**
     * Defaults to 1, as does secUnknownUnit, unless a Parcel overrides it.
     */
    private int unknownUnit = 1;
    private int secUnknownUnit = 1;
    /**
     * The default 0x4B becomes the fourth byte of every list built by a new instance.
     */
    private int constantUnit = 0x4B;
    private int languageUnit;
    private int timeUnit;

    /**
     * Each int is cast to one byte, so only its low eight bits are kept.
     */
    public ArrayList<Byte> toBytes() {
        ArrayList<Byte> list = new ArrayList<>();
        list.add((byte) weightUnit);
        list.add((byte) unknownUnit);
        list.add((byte) secUnknownUnit);
        list.add((byte) constantUnit);
        list.add((byte) languageUnit);
        list.add((byte) timeUnit);
        return list;
    }

    @Override
    public String toString() {
        return "WristUnit{" +
                "weightUnit=" + weightUnit +
                ", unknownUnit=" + unknownUnit +
                ", secUnknownUnit=" + secUnknownUnit +
                ", constantUnit=" + constantUnit +
                ", languageUnit=" + languageUnit +
                ", timeUnit=" + timeUnit +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.weightUnit);
        dest.writeInt(this.unknownUnit);
        dest.writeInt(this.secUnknownUnit);
        dest.writeInt(this.constantUnit);
        dest.writeInt(this.languageUnit);
        dest.writeInt(this.timeUnit);
    }

    public WristUnit() {
    }

    /**
     * These reads replace the field defaults with whatever the Parcel holds, in the order
     * writeToParcel wrote them.
     */
    protected WristUnit(Parcel in) {
        this.weightUnit = in.readInt();
        this.unknownUnit = in.readInt();
        this.secUnknownUnit = in.readInt();
        this.constantUnit = in.readInt();
        this.languageUnit = in.readInt();
        this.timeUnit = in.readInt();
    }

    public static final Parcelable.Creator<WristUnit> CREATOR = new Parcelable.Creator<WristUnit>() {
        @Override
        public WristUnit createFromParcel(Parcel source) {
            return new WristUnit(source);
        }

        @Override
        public WristUnit[] newArray(int size) {
            return new WristUnit[size];
        }
    };
}
