/*
 * Parcelable pair of title and subtitle strings. Either may be null, because writeString and
 * readString carry null through.
 */
package com.calnoto.foreign.system.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceUIModel implements Parcelable {

    public String title;
    public String subtitle;

    public VoiceUIModel() {

    }

    public static final Creator<VoiceUIModel> CREATOR = new Creator<VoiceUIModel>() {
        @Override
        public VoiceUIModel createFromParcel(Parcel source) {
            return new VoiceUIModel(source);
        }

        @Override
        public VoiceUIModel[] newArray(int size) {
            return new VoiceUIModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
    }

    /**
     * Reads title before subtitle, matching writeToParcel.
     */
    protected VoiceUIModel(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
    }
}
