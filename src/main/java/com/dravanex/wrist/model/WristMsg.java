/*
 * Carries one phone notification between Android components as a Parcelable: a text, a title, a
 * type code and an extra string. extraText has no getter or setter and moves only through the
 * Parcel.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WristMsg implements Parcelable {

    private String notificationText;// 内容
    private String notificationTitle;// 标题
    /**
     * Plain int; nothing here limits the values it may take.
     */
    private int msgType;// 消息类型

    public WristMsg() {
    }

    public int getMsgType() {
        return msgType;
    }


    public String getNotificationText() {
        return notificationText;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }



    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    @Override
    public String toString() {
        // extraText is not part of this string.
        return "WristMsg{" +
                "notificationText='" + notificationText + '\'' +
                ", notificationTitle='" + notificationTitle + '\'' +
                ", msgType=" + msgType +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is text, title, type, extraText. The constructor reads the same order, so
        // extraText must stay last in both even though it is declared at the end of the class.
        dest.writeString(this.notificationText);
        dest.writeString(this.notificationTitle);
        dest.writeInt(this.msgType);
        dest.writeString(this.extraText);
    }

    protected WristMsg(Parcel in) {
        this.notificationText = in.readString();
        this.notificationTitle = in.readString();
        this.msgType = in.readInt();
        this.extraText = in.readString();
    }

    public static final Creator<WristMsg> CREATOR = new Creator<WristMsg>() {
        @Override
        public WristMsg createFromParcel(Parcel source) {
            return new WristMsg(source);
        }

        @Override
        public WristMsg[] newArray(int size) {
            return new WristMsg[size];
        }
    };

    private String extraText;
}
