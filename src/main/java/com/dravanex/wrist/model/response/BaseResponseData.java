package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base class holding an int status. Subclasses must parcel status first by calling super before
 * writing their own fields.
 */
public class BaseResponseData implements Parcelable {
    private int status;
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Sets the status; the name the packet parser uses. The parser puts the command type here for
     * plain acknowledgements (2008 take a photo, 1015 hang up) and the band's two-byte status for
     * find-phone packets.
     */
    public void a(int status) {
        setStatus(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
    }

    public BaseResponseData() {
    }

    protected BaseResponseData(Parcel in) {
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<BaseResponseData> CREATOR = new Parcelable.Creator<BaseResponseData>() {
        @Override
        public BaseResponseData createFromParcel(Parcel source) {
            return new BaseResponseData(source);
        }

        @Override
        public BaseResponseData[] newArray(int size) {
            return new BaseResponseData[size];
        }
    };
}
