/*
 * Holds one bar of a sleep chart, with a progress length, a type code, an ARGB color and a
 * time-range string, and carries it across a Parcel. writeToParcel writes progress, type, color
 * and then the string, and the Parcel constructor reads them back in that same order, so the two
 * must change together.
 */
package com.calnoto.foreign.wrist.widget.columnar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 柱状图数据
 */
public class ColumnarBean implements Parcelable {
    //柱状图进度条
    private int progress;
    //类型 0--深睡 1--普通 2--醒 3--未佩戴
    private int type;
    //颜色
    private int color;
    //时间信息
    private String sleepTimeRange;

    public ColumnarBean() {
    }

    public int getColor() {
        return color;
    }

    public int getProgress() {
        return progress;
    }

    public String getSleepTimeRange() {
        return sleepTimeRange;
    }

    public int getType() {
        return type;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSleepTimeRange(String sleepTimeRange) {
        this.sleepTimeRange = sleepTimeRange;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ColumnarBean{" +
                "progress=" + progress +
                ", type=" + type +
                ", color=" + color +
                ", sleepTimeRang='" + sleepTimeRange + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.progress);
        dest.writeInt(this.type);
        dest.writeInt(this.color);
        dest.writeString(this.sleepTimeRange);
    }

    protected ColumnarBean(Parcel in) {
        this.progress = in.readInt();
        this.type = in.readInt();
        this.color = in.readInt();
        // readString gives back null when a null sleepTimeRange was written, so a null range
        // survives the round trip.
        this.sleepTimeRange = in.readString();
    }

    /**
     * The Parcelable mechanism looks up this static CREATOR field to rebuild instances.
     * createFromParcel hands the Parcel to the protected constructor, and newArray only allocates
     * an empty array of the given size.
     */
    public static final Parcelable.Creator<ColumnarBean> CREATOR = new Parcelable.Creator<ColumnarBean>() {
        @Override
        public ColumnarBean createFromParcel(Parcel source) {
            return new ColumnarBean(source);
        }

        @Override
        public ColumnarBean[] newArray(int size) {
            return new ColumnarBean[size];
        }
    };
}
