package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The wristband's answer to an unbind request (packet 0x04 0x02): whether it let go of this
 * phone. It stays false until setSuccess(true) is called.
 */
public class WristUnbindResult implements Parcelable {
    private boolean success;

    public WristUnbindResult() {
    }

    /**
     * Sets whether the unbind succeeded.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "WristUnbindResult{success=" + success + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
    }

    protected WristUnbindResult(Parcel in) {
        this.success = in.readByte() != 0;
    }

    public static final Creator<WristUnbindResult> CREATOR = new Creator<WristUnbindResult>() {
        @Override
        public WristUnbindResult createFromParcel(Parcel source) {
            return new WristUnbindResult(source);
        }

        @Override
        public WristUnbindResult[] newArray(int size) {
            return new WristUnbindResult[size];
        }
    };
}
