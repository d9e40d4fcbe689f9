package com.calnoto.foreign.main.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One hole of the guide mask (ErosMaskActivity, MaskMultipleView): a circle at left/top with its
 * radius, or a rectangle at left/top of width by height, in pixels, and the icon drawn at
 * iconPosition (x, y). Screens pass lists of them in intents.
 */
public class MaskDataModel implements Parcelable {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_RECT = 1;

    public int type;
    public float left;
    public float top;
    public float radius;
    public float width;
    public float height;
    public int iconResId;
    public float[] iconPosition = new float[2];

    public MaskDataModel() {
    }

    protected MaskDataModel(Parcel in) {
        type = in.readInt();
        left = in.readFloat();
        top = in.readFloat();
        radius = in.readFloat();
        width = in.readFloat();
        height = in.readFloat();
        iconResId = in.readInt();
        iconPosition = in.createFloatArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeFloat(left);
        dest.writeFloat(top);
        dest.writeFloat(radius);
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeInt(iconResId);
        dest.writeFloatArray(iconPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MaskDataModel> CREATOR = new Creator<MaskDataModel>() {
        @Override
        public MaskDataModel createFromParcel(Parcel in) {
            return new MaskDataModel(in);
        }

        @Override
        public MaskDataModel[] newArray(int size) {
            return new MaskDataModel[size];
        }
    };
}
