/*
 * Turns one raw weighing, kept as BleScaleData with its BleUser and the scale's protocol type,
 * into final values through generate. In height mode 1 with a measured height, only BMI is
 * recomputed. Otherwise an impedance adjustment chosen by electrode type runs through the adjuster
 * from AdjusterProvider, clothes weight is taken off, and the data's own init routines compute the
 * indicators. The BleScaleData is changed in place, and the bean the adjuster returns supplies the
 * data and user from then on.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.heightscale.model.HeightModeStatus;

import java.math.BigDecimal;

import app.ble3.Logger;
import app.user.UserService;
import com.calnoto.foreign.user.model.UserModel;

import adjust.ScaleAdjuster;
import adjust.AdjusterProvider;

public class ScaleMeasuredBean implements Parcelable {

    private BleScaleData scaleData;
    private BleUser user;
    private int scaleProtocolType;

    private int bleScaleVersion;

    HeightModeStatus heightModeStatus;

    /** The type of the scale that stored this weighing; 0 when not known. */
    private int scaleType;


    /**
     * Field order must match writeToParcel: data, user, protocol type, version, height mode
     * status, scale type.
     */
    protected ScaleMeasuredBean(Parcel in) {
        this.scaleData = in.readParcelable(BleScaleData.class.getClassLoader());
        this.user = in.readParcelable(BleUser.class.getClassLoader());
        this.scaleProtocolType = in.readInt();
        this.bleScaleVersion = in.readInt();
        this.heightModeStatus = in.readParcelable(HeightModeStatus.class.getClassLoader());
        this.scaleType = in.readInt();
    }

    public ScaleMeasuredBean() {
    }

    public static final Creator<ScaleMeasuredBean> CREATOR = new Creator<ScaleMeasuredBean>() {
        @Override
        public ScaleMeasuredBean createFromParcel(Parcel in) {
            return new ScaleMeasuredBean(in);
        }

        @Override
        public ScaleMeasuredBean[] newArray(int size) {
            return new ScaleMeasuredBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public BleScaleData getScaleData() {
        return scaleData;
    }

    /** The scale data, as some callers ask for it. */
    public BleScaleData getData() {
        return scaleData;
    }

    /**
     * Divides weight by the square of h/100 and rounds half-up to one decimal. Going through
     * String.valueOf makes the rounding use the printed decimal. Example: h 170 and weight 65 give
     * 65 / 2.89 = 22.49..., which rounds to 22.5.
     */
    private double calcBmi(double h, double weight){
        double bmi = weight / (Math.pow((h / 100),2));
        BigDecimal tempValue = new BigDecimal(String.valueOf(bmi));
        tempValue = tempValue.setScale(1, BigDecimal.ROUND_HALF_UP);
        return tempValue.doubleValue();
    }

    /**
     * Asks the provider for an adjuster on each call. With no adjuster, or when isSingleBleEight
     * is false, the bean comes back untouched; otherwise adjustEight gets true and this bean's
     * user.
     */
    private ScaleMeasuredBean adjustSingleBleEight(ScaleMeasuredBean bean) {
        Logger.log("ScaleMeasuredBean", "单蓝牙八电极调整之前:" + bean);
        ScaleAdjuster adjuster = AdjusterProvider.getInstance().getAdjuster();
        if (adjuster != null) {
            if (bean.isSingleBleEight()) {
                bean = adjuster.adjustEight(bean, true, user);
            }
        }
        Logger.log("ScaleMeasuredBean", "单蓝牙八电极调整之后:" + bean);
        return bean;
    }

    /**
     * There is no type check here, so any adjuster that is present replaces the bean with its
     * adjust result.
     */
    private ScaleMeasuredBean adjustNormalResistance(ScaleMeasuredBean bean) {
        Logger.i("ScaleMeasuredBean", "调整之前:" + bean);
        ScaleAdjuster adjuster = AdjusterProvider.getInstance().getAdjuster();
        if (adjuster != null) {
            Logger.i("ScaleMeasuredBean", "真正进行了调整");
            bean = adjuster.adjust(bean);
        }
        Logger.i("ScaleMeasuredBean", "调整之后:" +bean);
        return bean;
    }

    /**
     * Same as adjustSingleBleEight, except that the gate is the data's isEightData and adjustEight
     * gets false.
     */
    private ScaleMeasuredBean adjustDualModeEight(ScaleMeasuredBean bean) {
        Logger.log("ScaleMeasuredBean", "双模八电极调整之前:" + bean);
        ScaleAdjuster adjuster = AdjusterProvider.getInstance().getAdjuster();
        if (adjuster != null) {

            if (bean.scaleData.isEightData()) {
                bean = adjuster.adjustEight(bean, false, user);
            }
        }
        Logger.log("ScaleMeasuredBean", "双模八电极调整之后:" + bean);
        return bean;
    }

    /**
     * @return 生成一个ScaleMeasuredBean对象，进行阻抗的调整以及一些指标的计算
     */
    public ScaleMeasuredBean generateDefault(){
        return generate(false);
    }

    /**
     * @param isLowCalc 非单蓝牙八电极的八电极数据时，是否进行双模八电极阻抗调整
     * @return 生成一个ScaleMeasuredBean对象，进行阻抗的调整以及一些指标的计算
     */
    public ScaleMeasuredBean generate(Boolean isLowCalc){
        // Without a user no values can be computed, so null is returned; generateDefault, e and
        // toMeasuredBean pass that null on.
        if(user == null){
            Logger.i("生成测量数据时，没有设置用户信息");
            return null;
        }else{
            Logger.i("生成测量数据时对应的用户 生日"+user.getBirthday());
            Logger.i("生成测量数据时对应的用户 身高"+user.getHeight());
            Logger.i("生成测量数据时对应的用户 性别"+user.getGender());
        }
        BleScaleData bleScaleData = getScaleData();
        // Read before any adjustment, and it keeps this original height even after bleScaleData is
        // swapped for the adjusted bean's data.
        double heightAfter = bleScaleData.getHeight();
        ScaleMeasuredBean bean = this;

        // On this path only BMI is recomputed: there is no impedance adjustment, clothes deduction
        // or indicator step. A positive resistance50 then moves the mode from 1 to 2.
        if (heightAfter > 0 && bleScaleData.getHeightMode() == 1) {
            Logger.i("身高一体机模式");
            bleScaleData.setBmi(calcBmi(heightAfter,bleScaleData.getWeight()));
            if (bleScaleData.getResistance50() > 0) {
                bleScaleData.setHeightMode(2);
            }
        } else {
            int method = bleScaleData.getMethod();
            Logger.i("算法: " + method);

            // Eight-electrode data gets the single adjustment when isSingleBleEight holds;
            // otherwise it is adjusted only when isLowCalc is true, so generateDefault leaves it
            // as read. isLowCalc must be non-null when that test is reached, since unboxing null
            // throws.
            if (scaleData.isEightData()) {
                if (isSingleBleEight()) {
                    bean = adjustSingleBleEight(this);
                    Logger.i("单蓝牙八电极阻抗调整");
                } else if (isLowCalc) {
                    bean = adjustDualModeEight(this);
                    Logger.i("双模八电极阻抗调整");
                }
            } else {
                Logger.i("普通阻抗调整");
                bean = adjustNormalResistance(this);
            }

            // Data and user are read back from the returned bean because the adjuster may return a
            // different object than this.
            bleScaleData = bean.getScaleData();
            BleUser bleUser = bean.getUser();
            // Clothes weight is subtracted, but when it exceeds half the scale weight the result
            // is pinned to half: weight 60 with clothes 40 gives 30, not 20, while clothes 2 gives
            // 58.
            double weight = bleScaleData.getWeight() - bleUser.getClothesWeight();
            //衣物重量不能大于体重一半
            if (bleUser.getClothesWeight() > bleScaleData.getWeight() / 2.0) {
                weight = bleScaleData.getWeight() / 2.0;
                Logger.i("ScaleMeasuredBean", "generate--生成测量数据时的衣物重量大于体重的一半");
            }
            // The result overwrites the data's weight, so running generate again on the same data
            // takes the clothes weight off a second time.
            bleScaleData.setWeight(weight);

            // This tests this bean's protocol type and method, not the adjusted bean's; when it
            // holds, the indicator init below is skipped.
            if(!isSingleBleEight()){
                if (heightAfter > 0) {
                    Logger.i("身高>0 计算指标");
                    bleScaleData.initHeightScale(method, bleUser, heightAfter);
                } else {
                    Logger.i("身高=0 计算指标");
                    bleScaleData.init(method, bleUser,bean.getScaleProtocolType());
                }
            }

            // The heart index uses the user's profile height, not heightAfter, and the weight
            // after the clothes deduction.
            if(bleScaleData.getHeartRate() > 0){
                Logger.i("心率>0 计算指标");
                bleScaleData.setHeartIndex(bleScaleData.calcHeartIndex(bleUser.getHeight(), bleUser.getAge(), bleUser.getGender(),
                        bleScaleData.getWeight(), bleScaleData.getHeartRate()));
            }

            // This runs after init so that BMI uses heightAfter and the reduced weight, replacing
            // any BMI the init calls set; 62 at height 160 gives 62 / 2.56 = 24.21..., so 24.2.
            if (heightAfter > 0) {
                Logger.i("心率>0 调整bmi");
                bleScaleData.setBmi(calcBmi(heightAfter, bleScaleData.getWeight()));
                if (bleScaleData.getResistance50() > 0) {
                    bleScaleData.setHeightMode(2);
                }
            }
        }

        Logger.i("最终得到 " + bean);
        return bean;
    }

    public int getScaleProtocolType() {
        return scaleProtocolType;
    }

    public BleUser getUser() {
        return user;
    }

    /**
     * True only for protocol type 0 or 2 with method 7; protocol 1 with method 7 gives false.
     * scaleData must be set first.
     */
    public boolean isSingleBleEight(){
        return (scaleProtocolType == 0 || scaleProtocolType == 2) && scaleData.getMethod() == 7;
    }

    public void setBleScaleVersion(int bleScaleVersion) {
        this.bleScaleVersion = bleScaleVersion;
    }

    public void setScaleData(BleScaleData scaleData) {
        this.scaleData = scaleData;
    }

    /** {@link #setScaleData}, the setter of {@link #getData()}. */
    public void setData(BleScaleData data) {
        this.scaleData = data;
    }

    /** {@link #generateDefault()}, under its short name. */
    public ScaleMeasuredBean e() {
        return generateDefault();
    }

    public void setScaleProtocolType(int scaleProtocolType) {
        this.scaleProtocolType = scaleProtocolType;
    }

    public void setUser(BleUser user) {
        this.user = user;
    }

    /**
     * Hands this reading to the stored user with this id: that user's body details become the
     * reading's user. An id with no stored user leaves the reading's user as it was.
     */
    public void setUserId(long userId) {
        UserModel owner = new UserService().getUser(userId);
        if (owner != null) {
            this.user = owner.toBleUser();
        }
    }

    /** The reading turned into final values for its user ({@link #generateDefault()}); null without a user. */
    public ScaleMeasuredBean toMeasuredBean() {
        return generateDefault();
    }

    public int getScaleType() {
        return scaleType;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public String toString() {
        return "{" +
                "\"ScaleMeasuredBean\": {" +
                "\"data\":" + scaleData +
                ", \"user\":" + user +
                ", \"scaleProtocolType\":" + scaleProtocolType +
                ", \"bleScaleVersion\":" + bleScaleVersion +
                ", \"heightModeStatus\":" + heightModeStatus +
                '}' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the parcel constructor reads. writeParcelable records a null nested
        // object so that it reads back as null.
        dest.writeParcelable(this.scaleData, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.scaleProtocolType);
        dest.writeInt(this.bleScaleVersion);
        dest.writeParcelable(this.heightModeStatus, flags);
        dest.writeInt(this.scaleType);
    }

}
