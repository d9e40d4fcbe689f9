package com.dravanex.wrist.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A change of state of a sport session on the band (start, pause, resume, stop, ...), packet family
 * 0x07. The packet subtypes come in blocks of sixteen, one block per sport: 17..24 belong to the
 * sport whose data packet is 23, 33..40 to 39, 49..56 to 55, 65..72 to 71 and 81..88 to 87.
 */
public class WristSportStatusData implements Parcelable {
    /**
     * The packet subtype, which names the state change.
     */
    private int status;
    /**
     * The data-packet subtype of the sport this state belongs to (23, 39, 55, 71 or 87).
     */
    private int sportType;
    /**
     * True when the band reported the change as done (status byte 0).
     */
    private boolean success;

    public WristSportStatusData() {
    }

    /**
     * Sets the packet subtype (the state change).
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Sets the sport, by the subtype of its data packet.
     */
    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    /**
     * Sets whether the band reported the change as done.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "WristSportStatusData{status=" + status + ", sportType=" + sportType
                + ", success=" + success + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.sportType);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
    }

    protected WristSportStatusData(Parcel in) {
        this.status = in.readInt();
        this.sportType = in.readInt();
        this.success = in.readByte() != 0;
    }

    public static final Creator<WristSportStatusData> CREATOR = new Creator<WristSportStatusData>() {
        @Override
        public WristSportStatusData createFromParcel(Parcel source) {
            return new WristSportStatusData(source);
        }

        @Override
        public WristSportStatusData[] newArray(int size) {
            return new WristSportStatusData[size];
        }
    };
}
