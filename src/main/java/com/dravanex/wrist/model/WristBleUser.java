/*
 * Holds the user's profile and encodes height, weight, sex and birth date into an eight-byte
 * packet for the band. The nickname is stored and parcelled but not encoded. Parcel writes and
 * reads share one field order, with -1 standing for a missing birthday.
 */
package com.dravanex.wrist.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.health.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 用户信息
 */


public class WristBleUser implements Parcelable {

    private Date birthday;// 出生日期
    private int sex;// 男0女1
    private int height; // 单位cm
    private double weight;// kg
    private String nickname;// 昵称

    public WristBleUser() {
    }


    public Date getBirthday() {
        return birthday;
    }


    public int getSex() {
        return sex;
    }


    public int getHeight() {
        return height;
    }

    public String getNickname() {
        return nickname;
    }


    /**
     * Byte order: height, weight times ten as two bytes, sex, birth year as two bytes, month, day.
     * For 65.5 kg, (int)(65.5 * 10) is 655, which ConvertUtils.intToBytes splits into two bytes,
     * sent element 1 first.
     */
    public ArrayList<Byte> toBytes() {
        ArrayList<Byte> bytes = new ArrayList<>();

        // 身高	01	byte（单位cm）
        // 体重	02	int（体重值的10 倍）
        // 性别	01	byte 1：男 0：女
        // 年	02	int值
        // 月	01	byte
        // 日	01	byte
        bytes.add((byte) height);

        final byte[] intToBytes = ConvertUtils.intToBytes((int) (weight * 10), 2);
        bytes.add(intToBytes[1]);
        bytes.add(intToBytes[0]);

        // Inverts the stored code: sex 0 goes out as 1 and any other value as 0.
        bytes.add((byte) ((sex == 0) ? 1 : 0));

        Date temp = birthday;
        // With no birthday set, the current date is encoded instead, so the null field is never
        // dereferenced.
        if (birthday == null) temp = new Date();

        final byte[] year = ConvertUtils.intToBytes(temp.getYear() + 1900, 2);
        bytes.add(year[1]);
        bytes.add(year[0]);
        // Date.getMonth is zero-based and getDate is the day of the month, so 15 March goes out as
        // 2 and 15.
        bytes.add((byte) temp.getMonth());
        bytes.add((byte) temp.getDate());

        return bytes;
    }

    public double getWeight() {
        return weight;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.height);
        // A null birthday is parcelled as -1, and the constructor turns -1 back into null.
        dest.writeLong(this.birthday != null ? this.birthday.getTime() : -1);
        dest.writeInt(this.sex);
        dest.writeString(this.nickname);
        dest.writeDouble(this.weight);
    }

    protected WristBleUser(Parcel in) {
        this.height = in.readInt();
        long tmpBirthday = in.readLong();
        this.birthday = tmpBirthday == -1 ? null : new Date(tmpBirthday);
        this.sex = in.readInt();
        this.nickname = in.readString();
        this.weight = in.readDouble();
    }

    public static final Creator<WristBleUser> CREATOR = new Creator<WristBleUser>() {
        @Override
        public WristBleUser createFromParcel(Parcel source) {
            return new WristBleUser(source);
        }

        @Override
        public WristBleUser[] newArray(int size) {
            return new WristBleUser[size];
        }
    };
}
