/*
 * Holds one feedback entry and carries it between Android components as a Parcelable.
 * getImageDataList turns the stored image names into full addresses by putting imageHost in front
 * of each name. formatCreateTime turns the seconds-based createTime into a styled date followed by
 * a styled time. isPendingReply reads the two timestamps to tell whether a sent item still awaits
 * a reply. The parcel constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.calnoto.foreign.system.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.health.clubcircle.apiresult.ImageData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedBackModel implements Parcelable {

    public long replyTime;
    public long sendTime;
    public String title;
    public String content;
    public String createTime;
    public String imageHost;
    public String[] imageNames;

    public List<ImageData> getImageDataList() {
        List<ImageData> imageDataList = new ArrayList<>();
        // A null or empty imageNames array gives an empty list, never null, so callers can iterate
        // the result without checking.
        if (imageNames != null && imageNames.length > 0) {
            for (String imageName : imageNames) {
                // Each name becomes one ImageData that gets the same concatenated string for both
                // arguments; for example, host "h/" and name "a.jpg" give "h/a.jpg" twice.
                imageDataList.add(new ImageData(imageHost + imageName, imageHost + imageName));
            }
        }
        return imageDataList;
    }

    /**
     * Returns "" when createTime is null; otherwise createTime must parse as a long, and a
     * non-numeric string throws NumberFormatException from Long.parseLong.
     */
    public String formatCreateTime(Context context) {
        if (createTime == null) {
            return "";
        }
        // createTime is in seconds
        Date feedbackTime = new Date(Long.parseLong(createTime) * 1000);
        String timeStr = DateUtils.formatDateStyled(feedbackTime, 2) + " " + DateUtils.formatTimeStyled(feedbackTime, 2);
        return timeStr;
    }

    /** The same as {@link #formatCreateTime}. */
    public String getTimeString(Context context) {
        return formatCreateTime(context);
    }

    /** The same as {@link #getImageDataList()}. */
    public List<ImageData> getImage() {
        return getImageDataList();
    }

    public boolean isPendingReply() {
        // An entry is pending only when it has been sent (sendTime above zero) and has no reply
        // time yet (zero); an entry with both values at zero is not pending.
        return replyTime == 0 && sendTime > 0;
    }

    public static final Creator<FeedBackModel> CREATOR = new Creator<FeedBackModel>() {
        @Override
        public FeedBackModel createFromParcel(Parcel source) {
            return new FeedBackModel(source);
        }

        @Override
        public FeedBackModel[] newArray(int size) {
            return new FeedBackModel[size];
        }
    };

    public FeedBackModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (two longs, four strings, one string array) must match the read
        // order in the Parcel constructor, or the fields are restored into the wrong places.
        dest.writeLong(this.replyTime);
        dest.writeLong(this.sendTime);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.imageHost);
        dest.writeStringArray(this.imageNames);
    }

    protected FeedBackModel(Parcel in) {
        this.replyTime = in.readLong();
        this.sendTime = in.readLong();
        this.title = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.imageHost = in.readString();
        // createStringArray gives back null when a null array was written, so imageNames can be
        // null after unparceling, which getImageDataList already handles.
        this.imageNames = in.createStringArray();
    }
}
