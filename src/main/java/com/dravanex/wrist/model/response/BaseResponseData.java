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
