/*
 * Holds one message-center entry, turns its category, path and id into a view URI that openMessage
 * fires as an ACTION_VIEW intent carrying the content, time and id as extras, and formats its time
 * text for display. isFeedback and isUnread read the category and the two status flags, while
 * writeToParcel and the Parcel constructor copy the nine data fields in one fixed order.
 */
package com.calnoto.foreign.user.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.dravanex.calnoto.R;

import toast.ToastUtils;

/**
 * 消息中心
 */

public class MessageModel implements Parcelable {

    public long messageId;
    public String category;//路由
    public String path;//路由路径
    public int messageKind;
    public int sendStatus;//发送状态 0：未发送   1：发送
    public int readStatus;//未读状态 0：未读    1：已读
    public long createTime;
    public String content;//消息内容
    public String time;

    /**
     * Not written to the parcel, so a copy read back from a parcel always holds this default.
     */
    public String feedbackType = "feedbacks";

    public MessageModel() {
    }

    /**
     * 格式化时间
     */
    public String formatTime(Context context){
        // Parses time twice with dateTimePattern and joins the date and the time, each in style 2,
        // with one space.
        return DateUtils.formatDateStyled(DateUtils.parseDateWithPattern(time, DateUtils.dateTimePattern), 2)
                + " " + DateUtils.formatTimeStyled(DateUtils.parseDateWithPattern(time, DateUtils.dateTimePattern), 2);
    }

    public String buildUri(){
        return "kitnew://" + category + "/" + path + "?msg_id=" + messageId;
    }

    public boolean isFeedback(){
        return category.equals(feedbackType);
    }

    public boolean isUnread(){
        // A message counts as unread only once it is sent, so readStatus 0 with sendStatus 0 is
        // not unread.
        return readStatus == 0 && sendStatus == 1;
    }

    /**
     * 打开消息
     */
    public boolean openMessage(Context context){
        Uri uri = Uri.parse(buildUri());
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    uri);
            intent.putExtra("message_content", content);
            intent.putExtra("message_time", time);
            intent.putExtra("message_id", messageId);
            // Throws when no activity handles the URI; the catch then shows the
            // messageCenter_no_hand toast and returns false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtils.showToast(context,context.getResources().getString(R.string.messageCenter_no_hand));
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match the Parcel constructor field for field, or values
        // are read into the wrong fields.
        dest.writeLong(this.messageId);
        dest.writeString(this.category);
        dest.writeString(this.path);
        dest.writeInt(this.messageKind);
        dest.writeInt(this.sendStatus);
        dest.writeInt(this.readStatus);
        dest.writeLong(this.createTime);
        dest.writeString(this.content);
        dest.writeString(this.time);
    }

    protected MessageModel(Parcel in) {
        this.messageId = in.readLong();
        this.category = in.readString();
        this.path = in.readString();
        this.messageKind = in.readInt();
        this.sendStatus = in.readInt();
        this.readStatus = in.readInt();
        this.createTime = in.readLong();
        this.content = in.readString();
        this.time = in.readString();
    }

    public static final Parcelable.Creator<MessageModel> CREATOR = new Parcelable.Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel source) {
            return new MessageModel(source);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };
}
