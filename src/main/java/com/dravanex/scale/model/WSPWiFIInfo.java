package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Wi-Fi a WSP (Wi-Fi and Bluetooth) scale is to join, carried with its {@link BleScale}: the
 * network name and password and the server address the scale uploads to. The password is left out
 * of {@link #toString()}.
 */
public class WSPWiFIInfo implements Parcelable {

    private String ssid;
    private String password;
    private String serverUrl;

    public WSPWiFIInfo() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected WSPWiFIInfo(Parcel in) {
        ssid = in.readString();
        password = in.readString();
        serverUrl = in.readString();
    }

    public static final Creator<WSPWiFIInfo> CREATOR = new Creator<WSPWiFIInfo>() {
        @Override
        public WSPWiFIInfo createFromParcel(Parcel in) {
            return new WSPWiFIInfo(in);
        }

        @Override
        public WSPWiFIInfo[] newArray(int size) {
            return new WSPWiFIInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(password);
        dest.writeString(serverUrl);
    }

    @Override
    public String toString() {
        return "WSPWiFIInfo{" +
                "ssid='" + ssid + '\'' +
                ", serverUrl='" + serverUrl + '\'' +
                '}';
    }
}
