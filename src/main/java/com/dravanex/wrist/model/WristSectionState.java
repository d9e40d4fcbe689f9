/*
 * Collects the switches and intervals for segment data, sedentary alerts and step counting, plus
 * current counts, and encodes them as an eighteen-byte packet. Callers fill fields through the
 * setters, then call toBytes. sleepMinutes, deepSleepMinutes and the two reserve fields have no
 * setter, so they stay 0 unless read from a Parcel. The Parcel carries all fourteen fields in
 * declaration order.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.health.util.ConvertUtils;

import java.util.ArrayList;

/**
 * 23段数据/24小时监测/静止提醒模式
 */


public class WristSectionState implements Parcelable {

    private boolean enabled;// 23 段数据开关，0x88-打开，其他-关闭
    private boolean alertFlag;// 是否打开久坐提醒
    private boolean repeatFlag;// 是否循环
    private boolean sportFlag;// 是否正在运动中
    private int intervalMinutes;// 时间间隔(段内容更新时间间隔)(数字分钟)
    private int countFlag;// 计步数量单位0-步片，1-步

    private int thresholdValue;// 步数阈值(数字个数)
    private double distance;// 距离步长(发送时乘以10)

    private int stepCount; // 步数
    private int sleepMinutes;// 睡眠时长
    private int deepSleepMinutes;// 深睡时长
    private int restMinutes;// 休息时长

    private int reserve1;
    private int reserve2;

    public WristSectionState() {
    }

    public ArrayList<Byte> toBytes() {
        ArrayList<Byte> bytes = new ArrayList<>();
        // The flags use different codes: enabled is 0x88 or 0xAA, alert and repeat are 0xAA or
        // 0x55, and sport is 0x02 or 0x00.
        bytes.add((byte) (enabled ? 0x88 : 0xAA));
        bytes.add((byte) (alertFlag ? 0xAA : 0x55));
        bytes.add((byte) (repeatFlag ? 0xAA : 0x55));
        bytes.add((byte) (sportFlag ? 0x2 : 0x0));
        bytes.add((byte) intervalMinutes);
        // Inverts countFlag: 0 is sent as 1 and any other value as 0.
        bytes.add((byte) ((countFlag == 0) ? 1 : 0));

        bytes.add((byte) thresholdValue);
        // Distance times ten, truncated toward zero by the int cast, so 0.75 becomes 7. The two
        // bytes go out element 1 first.
        final byte[] intToBytes = ConvertUtils.intToBytes((int) (distance * 10), 2);
        bytes.add(intToBytes[1]);
        bytes.add(intToBytes[0]);

        // Four bytes, sent from element 3 down to element 0, as in WristGoal.
        final byte[] bytesStep = ConvertUtils.intToBytes(stepCount, 4);
        bytes.add(bytesStep[3]);
        bytes.add(bytesStep[2]);
        bytes.add(bytesStep[1]);
        bytes.add(bytesStep[0]);

        // The minute counts and the reserve values are single bytes; the (byte) cast keeps the low
        // eight bits, so 300 goes out as 44.
        bytes.add((byte) sleepMinutes);
        bytes.add((byte) deepSleepMinutes);
        bytes.add((byte) restMinutes);
        bytes.add((byte) reserve1);
        bytes.add((byte) reserve2);
        return bytes;
    }

    public void setIntervalMinutes(int intervalMinutes) {
        this.intervalMinutes = intervalMinutes;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRepeatFlag(boolean repeatFlag) {
        this.repeatFlag = repeatFlag;
    }

    public void setSportFlag(boolean sportFlag) {
        this.sportFlag = sportFlag;
    }

    public void setAlertFlag(boolean alertFlag) {
        this.alertFlag = alertFlag;
    }

    public void setCountFlag(int countFlag) {
        this.countFlag = countFlag;
    }

    public void setThresholdValue(int thresholdValue) {
        this.thresholdValue = thresholdValue;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setRestMinutes(int restMinutes) {
        this.restMinutes = restMinutes;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go as one byte each, followed by the ints and one double in field order. The
        // constructor must read them back in exactly this order.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.alertFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.repeatFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sportFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.intervalMinutes);
        dest.writeInt(this.countFlag);
        dest.writeInt(this.thresholdValue);
        dest.writeDouble(this.distance);
        dest.writeInt(this.stepCount);
        dest.writeInt(this.sleepMinutes);
        dest.writeInt(this.deepSleepMinutes);
        dest.writeInt(this.restMinutes);
        dest.writeInt(this.reserve1);
        dest.writeInt(this.reserve2);
    }

    protected WristSectionState(Parcel in) {
        this.enabled = in.readByte() != 0;
        this.alertFlag = in.readByte() != 0;
        this.repeatFlag = in.readByte() != 0;
        this.sportFlag = in.readByte() != 0;
        this.intervalMinutes = in.readInt();
        this.countFlag = in.readInt();
        this.thresholdValue = in.readInt();
        this.distance = in.readDouble();
        this.stepCount = in.readInt();
        this.sleepMinutes = in.readInt();
        this.deepSleepMinutes = in.readInt();
        this.restMinutes = in.readInt();
        this.reserve1 = in.readInt();
        this.reserve2 = in.readInt();
    }

    /**
     * Rebuilds single objects and arrays from a Parcel through the protected constructor.
     */
    public static final Creator<WristSectionState> CREATOR = new Creator<WristSectionState>() {
        @Override
        public WristSectionState createFromParcel(Parcel source) {
            return new WristSectionState(source);
        }

        @Override
        public WristSectionState[] newArray(int size) {
            return new WristSectionState[size];
        }
    };
}
