/*
 * Pairs a service UUID string with a characteristic UUID string and carries them across an Android
 * Parcel. The class shows only setters and no getters, so the values are read back only through
 * the Parcel constructor.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WristServiceInfo implements Parcelable {
    private String serviceUuid;
    private String characteristicUuid;


    @Override
    public int describeContents() {
        return 0;
    }

    public void setCharacteristicUuid(String characteristicUuid) {
        this.characteristicUuid = characteristicUuid;
    }

    public void setServiceUuid(String serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two strings are written service first. The Parcel constructor reads them in that
        // same order, and null strings round-trip as null.
        dest.writeString(this.serviceUuid);
        dest.writeString(this.characteristicUuid);
    }

    public WristServiceInfo() {
    }

    protected WristServiceInfo(Parcel in) {
        this.serviceUuid = in.readString();
        this.characteristicUuid = in.readString();
    }

    public static final Creator<WristServiceInfo> CREATOR = new Creator<WristServiceInfo>() {
        @Override
        public WristServiceInfo createFromParcel(Parcel source) {
            return new WristServiceInfo(source);
        }

        @Override
        public WristServiceInfo[] newArray(int size) {
            return new WristServiceInfo[size];
        }
    };
}
