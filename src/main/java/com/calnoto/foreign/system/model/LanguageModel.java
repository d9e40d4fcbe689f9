/*
 * Parcelable pair of a numeric language id and a LanguageView.LanguageType, with plain getters and
 * setters. The enum travels as its ordinal, and -1 stands for a null type.
 */
package com.calnoto.foreign.system.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnoto.foreign.system.view.behaviour.LanguageView;

public class LanguageModel implements Parcelable {

    private int languageId;
    private LanguageView.LanguageType languageType;

    public LanguageModel() {
    }

    protected LanguageModel(Parcel in) {
        this.languageId = in.readInt();
        int tmpLanguageType = in.readInt();
        // -1 turns back into null; any other value indexes values(), so sender and receiver must
        // share the same enum constant order, and an out-of-range ordinal throws
        // ArrayIndexOutOfBoundsException.
        this.languageType = tmpLanguageType == -1 ? null : LanguageView.LanguageType.values()[tmpLanguageType];
    }

    public int getLanguageId() {
        return languageId;
    }

    public LanguageView.LanguageType getLanguageType() {
        return languageType;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public void setLanguageType(LanguageView.LanguageType languageType) {
        this.languageType = languageType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.languageId);
        // -1 is written for null because every real ordinal is 0 or higher, so the reader can tell
        // a missing type apart from the first constant.
        dest.writeInt(this.languageType == null ? -1 : this.languageType.ordinal());
    }

    public static final Creator<LanguageModel> CREATOR = new Creator<LanguageModel>() {
        @Override
        public LanguageModel createFromParcel(Parcel source) {
            return new LanguageModel(source);
        }

        @Override
        public LanguageModel[] newArray(int size) {
            return new LanguageModel[size];
        }
    };
}
