/*
 * Carries the result of a version check: whether an update exists, whether it is forced, and where
 * to download it. It can be moved between components as a Parcelable. notifyNewVersion stores a
 * new-version flag in the default preferences and tells in-process listeners through a local
 * broadcast. Only four fields survive parcelling, so the release note and the two flags from the
 * check come back as their defaults after a round trip.
 */
package com.calnoto.foreign.main.model;

import prefs.PreferenceStore;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import broadcast.LocalBroadcast;

public class VersionData implements Parcelable {

    public String versionName;
    /**
     * 是否需要强制更新
     */
    public boolean forceUpdate;
    /**
     * 是否需要更新
     */
    public boolean needUpdate;

    /**
     * 下载url
     */
    public String downloadUrl;

    /** The release note of the version check (not parcelled). */
    public String message;

    /** The version check's message_flag: the update is required (not parcelled). */
    public boolean messageFlag;

    /** The version check's show_flag: a newer version is out (not parcelled). */
    public boolean showFlag;

    public void notifyNewVersion(Context context) {
        PreferenceStore.DEFAULT_PREFERENCES.put("key_new_version", true, 0L, 1);
        LocalBroadcast.getInstance(context).sendBroadcast(new Intent("action_new_version"));
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.versionName);
        dest.writeString(this.downloadUrl);
        // Each boolean goes out as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.forceUpdate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needUpdate ? (byte) 1 : (byte) 0);
    }

    public VersionData() {
    }

    protected VersionData(Parcel in) {
        this.versionName = in.readString();
        this.downloadUrl = in.readString();
        this.forceUpdate = in.readByte() != 0;
        this.needUpdate = in.readByte() != 0;
    }

    public static final Parcelable.Creator<VersionData> CREATOR = new Parcelable.Creator<VersionData>() {
        @Override
        public VersionData createFromParcel(Parcel source) {
            return new VersionData(source);
        }

        @Override
        public VersionData[] newArray(int size) {
            return new VersionData[size];
        }
    };
}
