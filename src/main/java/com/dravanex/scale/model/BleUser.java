/*
 * Holds one user's profile as the scale code needs it: height, birthday, gender, ids, stored fat
 * and BMI, algorithm and per-user switches. It moves this profile between Android components as a
 * Parcelable. getAge derives an age from the birthday with a floor of 3. getBirthdayByAge goes the
 * other way and builds a birthday from an age. convertAlgorithm maps the stored algorithm code
 * onto a second numbering, clone gives a shallow copy, and the parcel constructor must read fields
 * in the order writeToParcel writes them.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

import app.ble3.Logger;

public class BleUser implements Parcelable, Cloneable {

    private int height;  // 身高
    private Date birthday;  // 生日
    private int gender;  // 性别
    private String userId; // 用户id
    private String scaleUserId; // 秤端用户id
    private double fat;  // 脂肪率
    private double bmi;  // BMI
    private double clothesWeight;  // 穿衣重量
    /**
     * These defaults (true, false, -1, -1) apply only through the no-arg constructor; the parcel
     * constructor overwrites all of them.
     */
    private boolean needSyncUserInfo = true;  // 是否需要同步用户信息
    private boolean visitorMode = false; // 访客模式
    private int userIndex = -1; // 用户序号
    private int userKey = -1;
    private int algorithm;  // 算法
    private int sportLevel; // 运动等级
    private int athleteType; // 运动员类型
    private int fatGrade;    // 胖瘦等级


    private IndicateConfig indicateConfig; // 指标配置
    private boolean isCloseMeasureBodyFat; // 是否关闭脂肪测量
    private boolean isHideIndicator; // 是否隐藏指示

    private boolean isHideWeight;  // 是否隐藏体重
    private boolean isCloseHeartRate; // 是否关闭心率测量
    private boolean isBleTransfer;  // 是否蓝牙传输


    private VaCustomConfig vaCustomConfig; // va 自定义配置

    private boolean isPregnant;  // 是否孕妇

    private boolean changeScaleBodyAge;  // 是否改变秤端身体年龄

    private WspCustomConfig wspCustomConfig; // wsp 自定义配置

    private boolean eightScaleUseQuadMethod; // 8电极秤是否使用四法


    /**
     * Android rebuilds instances and arrays through CREATOR, which delegates to the protected
     * parcel constructor.
     */
    public static final Parcelable.Creator<BleUser> CREATOR = new Parcelable.Creator<BleUser>() {
        public BleUser createFromParcel(Parcel in) {
            return new BleUser(in);
        }

        public BleUser[] newArray(int size) {
            return new BleUser[size];
        }
    };


    public BleUser() {
    }

    /**
     * Mirrors writeToParcel step for step; a birthday stored as -1 comes back as null.
     */
    protected BleUser(Parcel parcel) {
        height = parcel.readInt();
        long tmpBirthday = parcel.readLong();
        birthday = tmpBirthday == -1 ? null : new Date(tmpBirthday);
        gender = parcel.readInt();
        userId = parcel.readString();
        scaleUserId = parcel.readString();
        fat = parcel.readDouble();
        bmi = parcel.readDouble();
        clothesWeight = parcel.readDouble();
        needSyncUserInfo = parcel.readByte() != 0;
        visitorMode = parcel.readByte() != 0;
        userIndex = parcel.readInt();
        userKey = parcel.readInt();
        algorithm = parcel.readInt();
        sportLevel = parcel.readInt();
        athleteType = parcel.readInt();
        fatGrade = parcel.readInt();
        indicateConfig = parcel.readParcelable(IndicateConfig.class.getClassLoader());
        isCloseMeasureBodyFat = parcel.readByte() != 0;
        isHideIndicator = parcel.readByte() != 0;
        isHideWeight = parcel.readByte() != 0;
        isCloseHeartRate = parcel.readByte() != 0;
        isBleTransfer = parcel.readByte() !=0;
        vaCustomConfig = parcel.readParcelable(VaCustomConfig.class.getClassLoader());
        isPregnant = parcel.readByte() != 0;
        changeScaleBodyAge = parcel.readByte() != 0;
        wspCustomConfig = parcel.readParcelable(WspCustomConfig.class.getClassLoader());
        eightScaleUseQuadMethod = parcel.readByte() != 0;
    }


    /**
     * Subtracts Date.getYear values, so it counts only calendar-year changes and ignores month and
     * day. A birthday in the last month of one year gives 1 in the first month of the next, where
     * calcAgeFromBirthday gives 0. A null argument throws, so getAge checks for null before
     * calling it.
     */
    private int calcYearDiff(Date birthdayDate) {
        Date now = new Date();
        Logger.i("now.getYear() " + now.getYear());
        Logger.i("birthday.getYear() " + birthdayDate.getYear());
        return now.getYear() - birthdayDate.getYear();
    }

    /**
     * Starts one below the calendar-year difference and adds one once this year's birthday is
     * reached. For a birthday on month 6 day 15, month 6 day 14 gives the difference minus one and
     * day 15 the full difference. Both months are shifted to 1..12, so the comparison stays
     * consistent. A null birthday gives 0.
     */
    private int calcAgeFromBirthday(Date birthDay) {
        if (birthDay == null) return 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth - 1;
        if (monthNow > monthBirth || monthNow == monthBirth && dayOfMonthNow >= dayOfMonthBirth) {
            age++;
        }
        Logger.print("BleUser", "计算的年龄为:" + age + ";当前时间为:" + System.currentTimeMillis() + ";生日为:" + birthDay.getTime());
        return age;
    }

    public void setAthleteType(int athleteType) {
        this.athleteType = athleteType;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public void setClothesWeight(double clothesWeight) {
        this.clothesWeight = clothesWeight;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setScaleUserId(String scaleUserId) {
        this.scaleUserId = scaleUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    // ---- the getters under the short names the measure presenter uses ----

    /** {@link #getScaleUserId}: empty unless the scale named its own user slot. */
    public String w() {
        return getScaleUserId();
    }

    /** {@link #getBmi}: the BMI the scale's user slot holds. */
    public double n() {
        return getBmi();
    }

    /** {@link #getFat}: the body fat the scale's user slot holds. */
    public double s() {
        return getFat();
    }

    // ---- the setters under the short names the user model uses ----

    /** {@link #setAthleteType} */
    public void A(int athleteType) {
        setAthleteType(athleteType);
    }

    /** {@link #setBirthday} */
    public void C(Date birthday) {
        setBirthday(birthday);
    }

    /** {@link #setGender} */
    public void H(int gender) {
        setGender(gender);
    }

    /** {@link #setHeight} */
    public void I(int height) {
        setHeight(height);
    }

    /** {@link #setUserId} */
    public void K(String userId) {
        setUserId(userId);
    }

    /**
     * A null birthday returns 0 before the floor below, so this is the only way to get 0.
     */
    public int getAge() {
        if (birthday == null) return 0;
        int age;


        age = calcAgeFromBirthday(birthday);
        // When BleScaleData.NOW_APP_ID equals this literal, the whole-year difference replaces the
        // exact age just computed.
        if ("APP_ID_PLACEHOLDER".equals(BleScaleData.NOW_APP_ID)) {
            Logger.i("精确到年计算");
            age = calcYearDiff(birthday);
        }
        Logger.i("计算得到年龄 " + age);


        // Ages under 3 are raised to 3, including the negative result a future birthday produces.
        if (age < 3) {
            age = 3;
        }

        return age;
    }

    @Override
    public int describeContents() {
        return 0;

    }

    /**
     * Object.clone copies the fields one by one, so the copy shares the birthday Date and the
     * three config objects with the original. Because the class implements Cloneable the catch is
     * not expected to run; if it did, null would be returned.
     */
    @Override
    public BleUser clone() {
        BleUser copy = null;
        try {
            copy = (BleUser) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    /**
     * 转换算法
     */
    int convertAlgorithm() {
        // Codes pair up by their last digit: 3/13 give 2, 1/11 give 3, 2/12 give 4 and 4/14 give
        // 5. Anything else, including 0, falls back to 4; for example, 11 maps to 3.
        int libAlgorithm = 4;
        if (algorithm == 3 || algorithm == 13) {
            libAlgorithm = 2;
        } else if (algorithm == 1 || algorithm == 11) {
            libAlgorithm = 3;
        } else if (algorithm == 2 || algorithm == 12) {
            libAlgorithm = 4;
        } else if (algorithm == 4 || algorithm == 14) {
            libAlgorithm = 5;
        }
        Logger.i("秤端用户算法转算法库算法，秤端用户算法: " + algorithm + " 算法库算法 " + libAlgorithm);
        return libAlgorithm;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public Date getBirthday() {
        return birthday;
    }

    public double getBmi() {
        return bmi;
    }

    public double getClothesWeight() {
        return clothesWeight;
    }

    /**
     * Moves the current calendar year back by age; getYear counts from 1900, hence the +1900. When
     * a birthday is known, its month (0-based, like Calendar.MONTH) and day are copied over;
     * otherwise they stay today's. For example, age 30 yields this year minus 30 at the current
     * time of day. The default lenient Calendar rolls a 29th of February in a non-leap target year
     * to the 1st of March.
     */
    public Date getBirthdayByAge(int age) {
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, now.getYear() + 1900 - age);
        if (birthday != null) {
            cal.set(Calendar.MONTH, birthday.getMonth());
            cal.set(Calendar.DAY_OF_MONTH, birthday.getDate());
        }
        return cal.getTime();
    }


    public double getFat() {
        return fat;
    }


    /**
     * The nested configs print through their own toString; the two ids appear quoted.
     */
    @Override
    public String toString() {
        return "BleUser{" +
                "height=" + height +
                ", birthday=" + birthday +
                ", gender=" + gender +
                ", userId='" + userId + '\'' +
                ", scaleUserId='" + scaleUserId + '\'' +
                ", fat=" + fat +
                ", bmi=" + bmi +
                ", clothesWeight=" + clothesWeight +
                ", needSyncUserInfo=" + needSyncUserInfo +
                ", visitorMode=" + visitorMode +
                ", userIndex=" + userIndex +
                ", userKey=" + userKey +
                ", algorithm=" + algorithm +
                ", sportLevel=" + sportLevel +
                ", athleteType=" + athleteType +
                ", indicateConfig=" + indicateConfig +
                ", fatGrade=" + fatGrade +
                ", isCloseMeasureBodyFat=" + isCloseMeasureBodyFat +
                ", isHideIndicator=" + isHideIndicator +
                ", isHideWeight=" + isHideWeight +
                ", isCloseHeartRate=" + isCloseHeartRate +
                ", isBleTransfer=" + isBleTransfer +
                ", vaCustomConfig=" + vaCustomConfig +
                ", isPregnant=" + isPregnant +
                ", changeScaleBodyAge=" + changeScaleBodyAge +
                ", wspCustomConfig=" + wspCustomConfig +
                ", eightScaleUseQuadMethod=" + eightScaleUseQuadMethod +
                '}';
    }

    public int getGender() {
        return gender;
    }

    public int getHeight() {
        return height;
    }

    public String getScaleUserId() {
        return scaleUserId;
    }


    /**
     * The order must mirror the parcel constructor. A null birthday is written as -1 and each
     * boolean as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(height);
        parcel.writeLong(birthday != null ? birthday.getTime() : -1);
        parcel.writeInt(gender);
        parcel.writeString(userId);
        parcel.writeString(scaleUserId);
        parcel.writeDouble(fat);
        parcel.writeDouble(bmi);
        parcel.writeDouble(clothesWeight);
        parcel.writeByte((byte) (needSyncUserInfo ? 1 : 0));
        parcel.writeByte((byte) (visitorMode ? 1 : 0));
        parcel.writeInt(userIndex);
        parcel.writeInt(userKey);
        parcel.writeInt(algorithm);
        parcel.writeInt(sportLevel);
        parcel.writeInt(athleteType);
        parcel.writeInt(fatGrade);
        parcel.writeParcelable(indicateConfig, flags);
        parcel.writeByte((byte) (isCloseMeasureBodyFat ? 1 : 0));
        parcel.writeByte((byte) (isHideIndicator ? 1 : 0));
        parcel.writeByte((byte) (isHideWeight ? 1 : 0));
        parcel.writeByte((byte) (isCloseHeartRate ? 1 : 0));
        parcel.writeByte((byte) (isBleTransfer ? 1 : 0));
        parcel.writeParcelable(vaCustomConfig, flags);
        parcel.writeByte((byte) (isPregnant ? 1 : 0));
        parcel.writeByte((byte) (changeScaleBodyAge ? 1 : 0));
        parcel.writeParcelable(wspCustomConfig, flags);
        parcel.writeByte((byte) (eightScaleUseQuadMethod ? 1 : 0));
    }

    public String getUserId() {
        return userId;
    }

    public boolean isEightScaleUseQuadMethod() {
        return eightScaleUseQuadMethod;
    }
}
