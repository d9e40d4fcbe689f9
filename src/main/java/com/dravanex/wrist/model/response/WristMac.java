package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The wristband's MAC address as it answers the MAC query (packet 0x02 0x04), together with the
 * status code the receiver tags it with.
 */
public class WristMac implements Parcelable {
    private int status;
    /**
     * "AA:BB:CC:DD:EE:FF" form, as the parser builds it from the packet text.
     */
    private String mac;

    public WristMac() {
    }

    /**
     * Sets the MAC address.
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Sets the status code.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "WristMac{status=" + status + ", mac='" + mac + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.mac);
    }

    protected WristMac(Parcel in) {
        this.status = in.readInt();
        this.mac = in.readString();
    }

    public static final Creator<WristMac> CREATOR = new Creator<WristMac>() {
        @Override
        public WristMac createFromParcel(Parcel source) {
            return new WristMac(source);
        }

        @Override
        public WristMac[] newArray(int size) {
            return new WristMac[size];
        }
    };
}
