/*
 * Models one wristband alarm: its time of day, an on/off status, a comma-separated list of per-day
 * flags in `time`, a name and a week flag. `formatTime` and `describeRepeatDays` turn these fields
 * into display text, and `describeRepeatDays` maps each day flag through `getDayName`. `saveAlarm`
 * flattens a bean into a preference string under a key built from a slot number. `writeToParcel`
 * and the `Parcel` constructor must handle the fields in the same order.
 */
package com.calnoto.foreign.wrist.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dravanex.calnoto.R;

import prefs.PreferenceHelper;
import util.ResourceUtils;

public class AlarmClockBean implements Parcelable {

    public int index;
    public int hour;
    public int minute;
    public boolean status;
    public String time;
    public String alarmName;
    public int weekFlag;

    public AlarmClockBean() {
    }



    // Semicolon-separated record stored in the preferences
    private String toStorageString() {
        StringBuilder sb = new StringBuilder();
        sb.append(index).append(";");
        sb.append(hour).append(";");
        sb.append(minute).append(";");
        sb.append(status).append(";");
        sb.append(time).append(";");
        sb.append(alarmName).append(";");
        sb.append(weekFlag);
        return sb.toString();
    }


    public String allWeekdaysString(){
        // Builds "1,1,1,1,1,1,1": seven flags in Sunday-to-Saturday order, with a comma after
        // every entry except the one at index 6.
        int[] weekdays = {1, 1, 1, 1, 1, 1, 1}; // position 0 is sunday
        StringBuffer weekdaysStringBuffer = new StringBuffer();
        for (int i = 0; i < weekdays.length; i++) {
            weekdaysStringBuffer.append(weekdays[i]);
            if (i != 6){
                weekdaysStringBuffer.append(",");
            }
        }
        return weekdaysStringBuffer.toString();
    }

    public String describeRepeatDays(Context context) {
        // Any entry that is literally "null" makes the whole description empty, so the loop below
        // only sees entries that are numbers, blanks or other text.
        String[] dayList = this.time.split(",");
        for (String s : dayList) {
            if ("null".equals(s)) {
                return "";
            }
        }
        StringBuffer repeatWeek = new StringBuffer();
        // Only a 0 or a non-numeric entry clears this, and only the entries present are checked.
        // So "1,1,1,1,1,1,1" gives the every-day string, and so does a shorter list such as "1,1".
        boolean everyDay = true;
        for (int i = 0; i < dayList.length; i++) {
            if (!TextUtils.isEmpty(dayList[i])) {
                if (dayList[i].equals("null")) {
                    everyDay = false;
                }
            }
            int dayStatus = 0;
            try {
                int status = Integer.valueOf(dayList[i]);
                dayStatus = status;
                if (status == 0) {
                    if (everyDay) {
                        everyDay = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                everyDay = false;
            }
            // The value parsed inside the try is reused here, so an entry that is not a number
            // counts as 0 and produces no day name.
            repeatWeek.append(getDayName(context, i, dayStatus));
            // A space follows each day that has a name, so skipped days leave no gap. For
            // "1,0,1,1,1,1,1", Monday is dropped and the Sunday, Tuesday to Saturday names each
            // end with a space, including the last one.
            if (ResourceUtils.isNotEmpty(getDayName(context, i, dayStatus))) {
                repeatWeek.append(" ");
            }
        }
        if (everyDay) {
            return context.getString(R.string.every_day);
        } else {
            return repeatWeek.toString();
        }
    }

    public String formatTime() {
        // Numbers below 10 get a leading zero, and both are left as they are only when both exceed
        // 9. For example, 7 and 5 give "07:05", 10 and 0 give "10:00", and 12 and 30 give "12:30".
        return (hour > 9 && minute > 9) ? hour + ":" + minute : (hour > 9 ? hour : "0" + hour) + ":" + (minute > 9 ? minute : "0" + minute);
    }

    /**
     * Position 0 is Sunday and 6 is Saturday. The result is the empty string unless status is
     * exactly 1 and the position is in 0–6, so a flag of 2 also yields no name.
     */
    public String getDayName(Context context, int position, int status) {
        String day = "";
        switch (position) {
            case 0:
                if (status == 1) {
                    day = context.getResources().getString(R.string.HistoryViewController_calendar_Sun);
                }
                break;
            case 1:
                if (status == 1) {
                    day = context.getResources().getString(R.string.HistoryViewController_calendar_Mon);
                }
                break;
            case 2:
                if (status == 1) {
                    day = context.getResources().getString(R.string.HistoryViewController_calendar_Tues);
                }
                break;
            case 3:
                if (status == 1) {
                    day = context.getResources().getString(R.string.HistoryViewController_calendar_Wed);
                }
                break;
            case 4:
                if (status == 1) {
                    day = context.getResources().getString(R.string.HistoryViewController_calendar_Thur);
                }
                break;
            case 5:
                if (status == 1) {
                    day = context.getResources().getString(R.string.HistoryViewController_calendar_Fri);
                }
                break;
            case 6:
                if (status == 1) {
                    day = context.getResources().getString(R.string.HistoryViewController_calendar_Sat);
                }
                break;
        }
        return day;
    }

    /**
     * Writes the `bean` argument, not this instance, under "wrist_band_alarm_" plus the slot
     * number. `commit` applies the change synchronously.
     */
    public void saveAlarm(int i, AlarmClockBean bean) {
        SharedPreferences.Editor sp = PreferenceHelper.getInstance().getEditor();
        sp.putString("wrist_band_alarm_" + i, bean.toStorageString());
        sp.commit();
    }

    @Override
    public String toString() {
        return "AlarmClockBean{" +
                "index=" + index +
                ", hour=" + hour +
                ", minute=" + minute +
                ", status=" + status +
                ", time='" + time + '\'' +
                ", alarmName='" + alarmName + '\'' +
                ", weekFlag=" + weekFlag +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        // Stored as a single byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.time);
        dest.writeString(this.alarmName);
        dest.writeInt(this.weekFlag);
    }

    /**
     * Reads the fields in exactly the order `writeToParcel` wrote them. Adding or reordering a
     * field in one place without the other shifts every later value.
     */
    protected AlarmClockBean(Parcel in) {
        this.index = in.readInt();
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.status = in.readByte() != 0;
        this.time = in.readString();
        this.alarmName = in.readString();
        this.weekFlag = in.readInt();
    }

    /**
     * Android rebuilds a `Parcelable` through this public static `CREATOR`, which delegates to the
     * `Parcel` constructor.
     */
    public static final Creator<AlarmClockBean> CREATOR = new Creator<AlarmClockBean>() {
        @Override
        public AlarmClockBean createFromParcel(Parcel source) {
            return new AlarmClockBean(source);
        }

        @Override
        public AlarmClockBean[] newArray(int size) {
            return new AlarmClockBean[size];
        }
    };
}
