/*
 * Carries one flag telling whether a bind was cancelled, settable through setCancelled or its
 * alias, and passed across an Android Parcel.
 */
package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

public class WristCancelBindResult implements Parcelable {
    private boolean cancelled;

    public WristCancelBindResult() {
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Sets whether the band cancelled the bind (byte 2 of the 0x04 0x04 packet is 0x01); the
     * parser's name.
     */
    public void a(boolean cancelled) {
        setCancelled(cancelled);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as byte 1 or 0. The Parcel constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.cancelled ? (byte) 1 : (byte) 0);
    }

    protected WristCancelBindResult(Parcel in) {
        this.cancelled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<WristCancelBindResult> CREATOR = new Parcelable.Creator<WristCancelBindResult>() {
        @Override
        public WristCancelBindResult createFromParcel(Parcel source) {
            return new WristCancelBindResult(source);
        }

        @Override
        public WristCancelBindResult[] newArray(int size) {
            return new WristCancelBindResult[size];
        }
    };
}
