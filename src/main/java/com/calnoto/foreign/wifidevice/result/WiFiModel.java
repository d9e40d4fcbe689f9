/*
 * Holds a network name and password, passed between the Wi-Fi setup and pairing screens as a
 * Parcelable intent extra.
 */
package com.calnoto.foreign.wifidevice.result;

import android.os.Parcel;
import android.os.Parcelable;

public class WiFiModel implements Parcelable {
    public String ssid;
    public String password;

    /**
     * Leaves both fields null; the setup screen treats a null password as "not yet filled in".
     */
    public WiFiModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ssid);
        dest.writeString(this.password);
    }

    /**
     * Reads ssid and then password, in the same order writeToParcel writes them. Changing one
     * order without the other would swap the values.
     */
    protected WiFiModel(Parcel in) {
        this.ssid = in.readString();
        this.password = in.readString();
    }

    public static final Parcelable.Creator<WiFiModel> CREATOR = new Parcelable.Creator<WiFiModel>() {
        @Override
        public WiFiModel createFromParcel(Parcel source) {
            return new WiFiModel(source);
        }

        @Override
        public WiFiModel[] newArray(int size) {
            return new WiFiModel[size];
        }
    };
}
