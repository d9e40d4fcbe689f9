/*
 * Holds the configuration of one scale: its category, MAC, algorithm, model id and a set of
 * capability switches, plus Wi-Fi, OTA and feature-set objects. It carries this configuration
 * between Android components as a Parcelable. Callers fill it through setters or the one-letter
 * aliases, and readers use the getters. getName and isSupportFat return modelId and
 * isOpenMeasureFat under other names. The parcel constructor reads fields in the same order
 * writeToParcel writes them, and the three nested objects travel as Parcelables of their own.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.scale.wsp.model.fuction.NewWspSupportFunction;

import java.util.Arrays;

public class BleScale implements Parcelable {

    /**
     * Written by setScaleCategory and its alias k, read by getScaleCategory.
     */
    private int scaleCategory;
    private String mac;
    private int algorithm;  // 算法
    private String modelId;  // 型号
    private boolean isResistanceDisrupt;  // 阻抗是否干扰 默认不干扰
    private boolean isSupportWSPEight;  // 是否支持wsp八电极
    /**
     * Travels through writeByteArray and createByteArray, which keep a null array null across the
     * parcel.
     */
    private byte[] firmwareData;  // 固件数据
    private boolean isSupportBow;
    private boolean isCustomBrandScale;  // 是否定制品牌秤
    private String longitude;  // 经度
    private String latitude;  // 纬度
    private WSPWiFIInfo wspWiFIInfo; // wsp wifi 输入数据
    private WspOTAInfo wspOTAInfo; // wsp ota 输入信息
    private boolean isReadSN; // 是否读取sn
    private boolean isDelayScreenOff; // 是否延迟熄屏
    private boolean isSupportWifiScan;  // 是否支持wifi扫描
    private boolean isSupportVisitorResistanceAdjust; // 支持访客阻抗校正
    private boolean isSupportIdentifyWeight; // 支持识别体重
    private boolean isSupportOverwriteResistance; // 支持覆盖阻值
    private boolean isSupportWSPReadDeviceInfo; // 是否支持wsp读取设备信息
    private boolean isSupportWSPReadSN; // 是否支持wsp读取sn
    private boolean isCP30A;  // 是否CP30A
    private boolean isSupportChangeScaleBodyAge; // 支持改变体重秤的身体年龄算法
    private boolean isUseResistanceEncrypt; // 是否使用加密阻抗
    private boolean isVaSupportBabyMeasure; // va秤是否支持宝宝测量
    private boolean is18888Screen; // 是否是18888秤屏
    private NewWspSupportFunction newWspSupportFunction; // wsp秤支持功能配置
    private boolean tryJapanRouterMode;
    private boolean isOpenMeasureFat; // 是否开启脂肪测量
    private boolean isSupportUpdateUserInfoWithoutVisit; // 支持无访客时更新用户信息


    /**
     * Android rebuilds single instances and arrays through CREATOR; single instances go through
     * the protected parcel constructor.
     */
    public static final Parcelable.Creator<BleScale> CREATOR = new Parcelable.Creator<BleScale>() {
        public BleScale createFromParcel(Parcel in) {
            return new BleScale(in);
        }

        public BleScale[] newArray(int size) {
            return new BleScale[size];
        }
    };


    /**
     * Leaves every field at its Java default: numbers 0, booleans false and references null.
     */
    public BleScale() {
    }

    /**
     * Must match writeToParcel field for field; inserting a field on one side only shifts every
     * later read. Each boolean comes back as byte != 0.
     */
    protected BleScale(Parcel parcel) {
        scaleCategory = parcel.readInt();
        mac = parcel.readString();
        algorithm = parcel.readInt();
        modelId = parcel.readString();
        isResistanceDisrupt = parcel.readByte() != 0;
        isSupportWSPEight = parcel.readByte() != 0;
        firmwareData = parcel.createByteArray();
        isSupportBow = parcel.readByte() != 0;
        isCustomBrandScale = parcel.readByte() != 0;
        longitude = parcel.readString();
        latitude = parcel.readString();
        // Each nested object is read with its own class's loader so the platform can find its
        // CREATOR. A null that was written comes back as null.
        wspWiFIInfo = parcel.readParcelable(WSPWiFIInfo.class.getClassLoader());
        wspOTAInfo = parcel.readParcelable(WspOTAInfo.class.getClassLoader());
        isReadSN = parcel.readByte() != 0;
        isDelayScreenOff = parcel.readByte() != 0;
        isSupportWifiScan = parcel.readByte() != 0;
        isSupportVisitorResistanceAdjust = parcel.readByte() != 0;
        isSupportIdentifyWeight = parcel.readByte() != 0;
        isSupportOverwriteResistance = parcel.readByte() != 0;
        isSupportWSPReadDeviceInfo = parcel.readByte() != 0;
        isSupportWSPReadSN = parcel.readByte() != 0;
        isCP30A = parcel.readByte() != 0;
        isSupportChangeScaleBodyAge = parcel.readByte() != 0;
        isUseResistanceEncrypt = parcel.readByte() != 0;
        isVaSupportBabyMeasure = parcel.readByte() != 0;
        is18888Screen = parcel.readByte() != 0;
        newWspSupportFunction = parcel.readParcelable(NewWspSupportFunction.class.getClassLoader());
        tryJapanRouterMode = parcel.readByte() != 0;
        isOpenMeasureFat = parcel.readByte() != 0;
        isSupportUpdateUserInfoWithoutVisit = parcel.readByte() != 0;
    }


    public int getAlgorithm() {
        return algorithm;
    }


    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this object.
     */
    public byte[] getFirmwareData() {
        return firmwareData;
    }

    public String getMac() {
        return mac;
    }

    public String getModelId() {
        return modelId;
    }

    /**
     * The name the scale goes by in the model broadcast: its internal model (model id).
     */
    public String getName() {
        return modelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public int getScaleCategory() {
        return scaleCategory;
    }

    public boolean isOpenMeasureFat() {
        return isOpenMeasureFat;
    }


    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this prefix.
     */
    public void setOpenMeasureFat(boolean openMeasureFat) {
        isOpenMeasureFat = openMeasureFat;
    }

    public void setScaleCategory(int scaleCategory) {
        this.scaleCategory = scaleCategory;
    }

    /**
     * Whether a weighing of this scale is to include body fat: the user's fat-measuring switch
     * (see {@link #setOpenMeasureFat}); a scale told to weigh only gives BMI.
     */
    public boolean isSupportFat() {
        return isOpenMeasureFat;
    }

    // ---- the setters under the short names the measure presenter uses ----

    /** {@link #setAlgorithm} */
    public void g(int algorithm) {
        setAlgorithm(algorithm);
    }

    /** {@link #setMac} */
    public void h(String mac) {
        setMac(mac);
    }

    /** {@link #setModelId} */
    public void i(String modelId) {
        setModelId(modelId);
    }

    /** {@link #setScaleCategory} */
    public void k(int scaleCategory) {
        setScaleCategory(scaleCategory);
    }

    /**
     * Lists every field. The firmware bytes go through Arrays.toString, which prints "null" for a
     * null array, and the nested objects use their own toString. The MAC, model id, longitude and
     * latitude appear quoted.
     */
    @Override
    public String toString() {
        return "BleScale{" +
                "scaleCategory=" + scaleCategory +
                ", mac='" + mac + '\'' +
                ", algorithm=" + algorithm +
                ", modelId='" + modelId + '\'' +
                ", isResistanceDisrupt=" + isResistanceDisrupt +
                ", isSupportWSPEight=" + isSupportWSPEight +
                ", firmwareData=" + Arrays.toString(firmwareData) +
                ", isSupportBow=" + isSupportBow +
                ", isCustomBrandScale=" + isCustomBrandScale +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", wspWiFIInfo=" + wspWiFIInfo +
                ", isReadSN=" + isReadSN +
                ", isDelayScreenOff=" + isDelayScreenOff +
                ", isSupportWifiScan=" + isSupportWifiScan +
                ", isSupportVisitorResistanceAdjust=" + isSupportVisitorResistanceAdjust +
                ", isSupportIdentifyWeight=" + isSupportIdentifyWeight +
                ", isSupportOverwriteResistance=" + isSupportOverwriteResistance +
                ", isSupportWSPReadDeviceInfo=" + isSupportWSPReadDeviceInfo +
                ", isSupportWSPReadSN=" + isSupportWSPReadSN +
                ", isCP30A=" + isCP30A +
                ", isSupportChangeScaleBodyAge=" + isSupportChangeScaleBodyAge +
                ", isUseResistanceEncrypt=" + isUseResistanceEncrypt +
                ", isVaSupportBabyMeasure=" + isVaSupportBabyMeasure +
                ", is18888Screen=" + is18888Screen +
                ", wspOTAInfo=" + wspOTAInfo +
                ", newWspSupportFunction=" + newWspSupportFunction +
                ", tryJapanRouterMode=" + tryJapanRouterMode +
                ", isOpenMeasureFat=" + isOpenMeasureFat +
                ", isSupportUpdateUserInfoWithoutVisit=" + isSupportUpdateUserInfoWithoutVisit +
                '}';
    }

    /**
     * Writes one byte per boolean. Strings and the firmware array may be null, and nested objects
     * go through writeParcelable with the same flags. A new field must go at the same position
     * here and in the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(scaleCategory);
        parcel.writeString(mac);
        parcel.writeInt(algorithm);
        parcel.writeString(modelId);
        parcel.writeByte((byte) (isResistanceDisrupt ? 1 : 0));
        parcel.writeByte((byte) (isSupportWSPEight ? 1 : 0));
        parcel.writeByteArray(firmwareData);
        parcel.writeByte((byte) (isSupportBow ? 1 : 0));
        parcel.writeByte((byte) (isCustomBrandScale ? 1 : 0));
        parcel.writeString(longitude);
        parcel.writeString(latitude);
        parcel.writeParcelable(wspWiFIInfo, flags);
        parcel.writeParcelable(wspOTAInfo, flags);
        parcel.writeByte((byte) (isReadSN ? 1 : 0));
        parcel.writeByte((byte) (isDelayScreenOff ? 1 : 0));
        parcel.writeByte((byte) (isSupportWifiScan ? 1 : 0));
        parcel.writeByte((byte) (isSupportVisitorResistanceAdjust ? 1 : 0));
        parcel.writeByte((byte) (isSupportIdentifyWeight ? 1 : 0));
        parcel.writeByte((byte) (isSupportOverwriteResistance ? 1 : 0));
        parcel.writeByte((byte) (isSupportWSPReadDeviceInfo ? 1 : 0));
        parcel.writeByte((byte) (isSupportWSPReadSN ? 1 : 0));
        parcel.writeByte((byte) (isCP30A ? 1 : 0));
        parcel.writeByte((byte) (isSupportChangeScaleBodyAge ? 1 : 0));
        parcel.writeByte((byte) (isUseResistanceEncrypt ? 1 : 0));
        parcel.writeByte((byte) (isVaSupportBabyMeasure ? 1 : 0));
        parcel.writeByte((byte) (is18888Screen ? 1 : 0));
        parcel.writeParcelable(newWspSupportFunction, flags);
        parcel.writeByte((byte) (tryJapanRouterMode ? 1 : 0));
        parcel.writeByte((byte) (isOpenMeasureFat ? 1 : 0));
        parcel.writeByte((byte) (isSupportUpdateUserInfoWithoutVisit ? 1 : 0));
    }
}
