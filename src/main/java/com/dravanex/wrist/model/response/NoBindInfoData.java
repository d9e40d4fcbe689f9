package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only a mac string. setMac returns this so calls can be chained.
 */
public class NoBindInfoData implements Parcelable {
    private String mac;

    public NoBindInfoData() {
    }

    public NoBindInfoData setMac(String mac) {
        this.mac = mac;
        return this;
    }

    /**
     * Sets the mac; the parser's name. It passes the hex text of bytes 4..5 of the 0xF1 0x01 0x55
     * 0xAA packet, the last two bytes of the unbound band's address.
     */
    public NoBindInfoData a(String mac) {
        return setMac(mac);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
    }

    protected NoBindInfoData(Parcel in) {
        this.mac = in.readString();
    }

    public static final Parcelable.Creator<NoBindInfoData> CREATOR = new Parcelable.Creator<NoBindInfoData>() {
        @Override
        public NoBindInfoData createFromParcel(Parcel source) {
            return new NoBindInfoData(source);
        }

        @Override
        public NoBindInfoData[] newArray(int size) {
            return new NoBindInfoData[size];
        }
    };
}
