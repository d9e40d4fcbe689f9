package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a single int bindStatus. The setter returns this so it can be chained.
 */
public class WristBindStatusData implements Parcelable {
    private int bindStatus;

    public WristBindStatusData() {
    }

    public WristBindStatusData setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
        return this;
    }

    /**
     * Sets the bind status; the parser's name. It passes 100 bound, 101 bound by this user before,
     * 102 not bound, 103 bound by another user, 104 and 105 bind refused by the band.
     */
    public WristBindStatusData a(int bindStatus) {
        return setBindStatus(bindStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bindStatus);
    }

    protected WristBindStatusData(Parcel in) {
        this.bindStatus = in.readInt();
    }

    public static final Creator<WristBindStatusData> CREATOR = new Creator<WristBindStatusData>() {
        @Override
        public WristBindStatusData createFromParcel(Parcel source) {
            return new WristBindStatusData(source);
        }

        @Override
        public WristBindStatusData[] newArray(int size) {
            return new WristBindStatusData[size];
        }
    };
}
