/*
 * Holds a service status code and notice text, filled by Gson from the JSON keys "status" and
 * "notice" and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: the int first, then the string.
 */
package com.calnoto.foreign.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServiceStatusBean implements Parcelable {
    @SerializedName("status")
    private int status;
    

    @SerializedName("notice")
    private String notice;

    public ServiceStatusBean() {
    }

    

    public String getNotice() {
        return notice;
    }
    
    public int getStatus() {
        return status;
    }
    
    
    

    @Override
    public String toString() {
        return "ServiceStatusBean{" +
                "status=" + status +
                ", notice='" + notice + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor; changing one side alone
        // shifts every later field.
        dest.writeInt(this.status);
        dest.writeString(this.notice);
    }

    protected ServiceStatusBean(Parcel in) {
        this.status = in.readInt();
        this.notice = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ServiceStatusBean> CREATOR = new Parcelable.Creator<ServiceStatusBean>() {
        @Override
        public ServiceStatusBean createFromParcel(Parcel source) {
            return new ServiceStatusBean(source);
        }

        @Override
        public ServiceStatusBean[] newArray(int size) {
            return new ServiceStatusBean[size];
        }
    };
}
