/*
 * Carries one caller contact, a name and a phone number, between Android components as a
 * Parcelable, with a readable toString for logging. The two strings go into the Parcel name first,
 * then number, and come back in that order.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 来电联系人
 */
public class WristCallPhone implements Parcelable {

    private String userName;
    private String userPhone;



    public WristCallPhone() {
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    @Override
    public String toString() {
        return "WristCallPhone{" +
                "userName='" + userName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null: Parcel.writeString accepts null and readString returns it as
        // null.
        dest.writeString(this.userName);
        dest.writeString(this.userPhone);
    }

    protected WristCallPhone(Parcel in) {
        this.userName = in.readString();
        this.userPhone = in.readString();
    }

    public static final Creator<WristCallPhone> CREATOR = new Creator<WristCallPhone>() {
        @Override
        public WristCallPhone createFromParcel(Parcel source) {
            return new WristCallPhone(source);
        }

        @Override
        public WristCallPhone[] newArray(int size) {
            return new WristCallPhone[size];
        }
    };
}
