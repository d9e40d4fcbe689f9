/*
 * Holds device and firmware details plus a byte payload, passed between Android components as a
 * Parcelable. The parcel constructor and writeToParcel handle all seven fields in one fixed order.
 * toString prints every field except the payload.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WspOTAInfo implements Parcelable {

    private String internalModel;
    private int hardwareModel;
    private int currentFirmwareVersion;
    private int scaleVersion;
    private String mac;
    private byte[] otaData;
    private int otaVer;

    protected WspOTAInfo(Parcel in) {
        // readString returns null for a null that writeString stored, so internalModel and mac can
        // come back null.
        internalModel = in.readString();
        hardwareModel = in.readInt();
        currentFirmwareVersion = in.readInt();
        scaleVersion = in.readInt();
        mac = in.readString();
        // createByteArray returns null when writeByteArray was given null, so a missing payload
        // stays missing after the round trip.
        otaData = in.createByteArray();
        otaVer = in.readInt();
    }

    public static final Creator<WspOTAInfo> CREATOR = new Creator<WspOTAInfo>() {
        @Override
        public WspOTAInfo createFromParcel(Parcel in) {
            return new WspOTAInfo(in);
        }

        @Override
        public WspOTAInfo[] newArray(int size) {
            return new WspOTAInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "WspOTAInfo{" +
                "internal_model='" + internalModel + '\'' +
                ", hardware_model=" + hardwareModel +
                ", current_firmware_version=" + currentFirmwareVersion +
                ", scaleVersion=" + scaleVersion +
                ", mac='" + mac + '\'' +
                ", OTAVer='" + otaVer + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reordering any write here without the same change in the parcel constructor makes every
        // later field read the wrong value.
        dest.writeString(internalModel);
        dest.writeInt(hardwareModel);
        dest.writeInt(currentFirmwareVersion);
        dest.writeInt(scaleVersion);
        dest.writeString(mac);
        dest.writeByteArray(otaData);
        dest.writeInt(otaVer);
    }

    public WspOTAInfo() {
    }
}
