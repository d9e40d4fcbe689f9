/*
 * Holds a firmware-version response that Gson fills from JSON: a latest flag plus a nested upgrade
 * record with brand, model, revisions, download URL, prompt text and creation time.
 * `SerializedName` binds each field to its snake_case JSON key, so renaming a Java field does not
 * change the mapping. Both classes are `Parcelable` so the data can travel between Android
 * components. The outer bean embeds the nested one with `writeParcelable` and restores it using
 * that class's loader. The getters expose the revision under three names and the download URL
 * under two.
 */
package com.calnoto.foreign.wrist.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WristVersionBean implements Parcelable {

    /**
     * Stays null when the JSON lacks "wristband_upgrade", since Gson leaves absent fields at their
     * default.
     */
    @SerializedName("wristband_upgrade")
    private WristbandUpgradeBean wristbandUpgrade;
    /**
     * Has no getter here; it is carried only through `toString` and the parcel.
     */
    @SerializedName("latest_flag")
    private boolean latestFlag;

    public WristVersionBean() {
    }


    public WristbandUpgradeBean getWristbandUpgrade() {
        return wristbandUpgrade;
    }

    @Override
    public String toString() {
        return "WristVersionBean{" +
                "wristbandUpgrade=" + wristbandUpgrade +
                ", latestFlag=" + latestFlag +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // `writeParcelable` records the class name along with the contents and accepts null. That
        // is why the reader supplies `WristbandUpgradeBean`'s class loader to resolve it.
        dest.writeParcelable(this.wristbandUpgrade, flags);
        dest.writeByte(this.latestFlag ? (byte) 1 : (byte) 0);
    }

    protected WristVersionBean(Parcel in) {
        this.wristbandUpgrade = in.readParcelable(WristbandUpgradeBean.class.getClassLoader());
        // Read after the nested bean, matching the order written at the top of `writeToParcel`.
        this.latestFlag = in.readByte() != 0;
    }

    public static final Creator<WristVersionBean> CREATOR = new Creator<WristVersionBean>() {
        @Override
        public WristVersionBean createFromParcel(Parcel source) {
            return new WristVersionBean(source);
        }

        @Override
        public WristVersionBean[] newArray(int size) {
            return new WristVersionBean[size];
        }
    };


    /**
     * Declared static so Gson and the `CREATOR` can build it without an enclosing
     * `WristVersionBean` instance.
     */
    public static class WristbandUpgradeBean  implements Parcelable {

        @SerializedName("brand_name")
        private String brandName;
        @SerializedName("internal_model")
        private String internalModel;
        /**
         * The one stored number that `getRevision`, `getVersionCode` and `getVersion` all return.
         */
        @SerializedName("revision")
        private int revision;
        @SerializedName("pre_revision")
        private int preRevision;
        @SerializedName("firmware_revision")
        private int firmwareRevision;
        @SerializedName("download_url")
        private String downloadUrl;
        @SerializedName("prompt")
        private String prompt;
        /**
         * Parsed as an int, so the JSON value must fit in an int for Gson to read it.
         */
        @SerializedName("created_at")
        private int createdAt;

        public WristbandUpgradeBean() {
        }


        public String getDownloadUrl() {
            return downloadUrl;
        }


        public int getRevision() {
            return revision;
        }

        /**
         * The revision, under the names the band's setting and update screens compare with the
         * band's firmware version.
         */
        public int getVersionCode() {
            return revision;
        }

        /**
         * Returns `revision`, like `getRevision` and `getVersionCode`, so all three always agree.
         */
        public int getVersion() {
            return revision;
        }

        /**
         * The download URL, under the name the band's setting screen uses.
         */
        public String getDownUrl() {
            return downloadUrl;
        }

        @Override
        public String toString() {
            return "WristbandUpgradeBean{" +
                    "brandName='" + brandName + '\'' +
                    ", internalModel='" + internalModel + '\'' +
                    ", revision=" + revision +
                    ", preRevision=" + preRevision +
                    ", firmwareRevision=" + firmwareRevision +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", prompt='" + prompt + '\'' +
                    ", createdAt=" + createdAt +
                    '}';
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.brandName);
            dest.writeString(this.internalModel);
            dest.writeInt(this.revision);
            dest.writeInt(this.preRevision);
            dest.writeInt(this.firmwareRevision);
            dest.writeString(this.downloadUrl);
            dest.writeString(this.prompt);
            dest.writeInt(this.createdAt);
        }

        /**
         * Must read the eight fields in the same sequence as `writeToParcel`, with strings and
         * ints alternating exactly as written there.
         */
        protected WristbandUpgradeBean(Parcel in) {
            this.brandName = in.readString();
            this.internalModel = in.readString();
            this.revision = in.readInt();
            this.preRevision = in.readInt();
            this.firmwareRevision = in.readInt();
            this.downloadUrl = in.readString();
            this.prompt = in.readString();
            this.createdAt = in.readInt();
        }

        /**
         * Android looks up this static field to recreate the nested bean, including when the outer
         * bean reads it back through `readParcelable`.
         */
        public static final Creator<WristbandUpgradeBean> CREATOR = new Creator<WristbandUpgradeBean>() {
            @Override
            public WristbandUpgradeBean createFromParcel(Parcel source) {
                return new WristbandUpgradeBean(source);
            }

            @Override
            public WristbandUpgradeBean[] newArray(int size) {
                return new WristbandUpgradeBean[size];
            }
        };
    }
}
