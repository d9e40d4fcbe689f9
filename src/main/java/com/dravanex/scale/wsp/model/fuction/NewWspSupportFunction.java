package com.dravanex.scale.wsp.model.fuction;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which functions a WSP (Wi-Fi and Bluetooth) scale of the newer protocol supports, carried with
 * its {@link com.dravanex.scale.model.BleScale}: one bit a function, as the scale reports them.
 */
public class NewWspSupportFunction implements Parcelable {

    private int functions;

    public NewWspSupportFunction() {
    }

    protected NewWspSupportFunction(Parcel in) {
        functions = in.readInt();
    }

    public static final Creator<NewWspSupportFunction> CREATOR = new Creator<NewWspSupportFunction>() {
        @Override
        public NewWspSupportFunction createFromParcel(Parcel in) {
            return new NewWspSupportFunction(in);
        }

        @Override
        public NewWspSupportFunction[] newArray(int size) {
            return new NewWspSupportFunction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(functions);
    }

    @Override
    public String toString() {
        return "NewWspSupportFunction{functions=0x" + Integer.toHexString(functions) + '}';
    }
}
