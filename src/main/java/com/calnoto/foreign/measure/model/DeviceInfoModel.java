/*
 * Describes a measuring device: identity strings, decoding and measuring modes, and one int per
 * body metric whose nonzero value marks that metric as supported. The is...Enabled getters turn
 * those ints into booleans, while three static helpers either build a scale record with preset
 * flags or overwrite the flags of an existing one. getMeasureMethod resolves the stored measuring
 * mode, consulting PreferenceStore for one mode and falling back to 4 for unknown values. The
 * record moves between components as a Parcelable whose write and read orders mirror each other
 * field by field.
 */
package com.calnoto.foreign.measure.model;

import prefs.PreferenceStore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备信息的model
 */

public class DeviceInfoModel implements Parcelable {
    public long id;
    public String scaleName;
    public String internalModel;
    public String logo;// 设备公司LOGO
    public String icon;// 设备图标
    public String company;
    public int decoderType;//解码方式
    public int measureMethod;//测试方法
    public String showName;// 设备默认别名
    /**
     * Only carried through the parcel and toString in this class.
     */
    public int reportType;
    /**
     * Each metric field from here down to bodyage is read as a flag: 0 means unsupported and any
     * other value means supported, because the getters test != 0.
     */
    public int bodyshape;// 是否支持身型
    public int ffm;// 是否支持去脂体重
    public int weight;// 是否支持体重
    public int bmi;// 是否支持bmi
    public int bodyfat;// 是否支持body fat
    public int subfat;// 是否支持皮下脂肪
    public int visfat;// 是否支持内脏脂肪
    public int water;// 是否支持水含
    public int muscle;// 是否支持肌肉率
    public int bone;// 是否支持骨量
    public int skeletalMuscle;// 是否支持骨骼肌
    public int protein;// 是否支持蛋白质
    public int bmr;// 是否支持基础代谢
    public int bodyage;// 是否支持身体年龄
    public int forceFlag;//为 1 时直接使用 measureMethod
    public int scaleType = 0;
    public int category = 0;// 设备类别，8 为双模秤
    /**
     * Default band name; in this class it is only carried through the parcel and toString.
     */
    public String bandName = "Acmescale";
    public int deviceType = 0;

    public DeviceInfoModel() {
    }

    public String getCompany() {
        return company;
    }

    /** The device's picture as the server names it (the device icon). */
    public String getImageUrl() {
        return icon;
    }

    public boolean isDualModeScale() {
        return category == 8;
    }

    /**
     * Example: bmi 2 still counts as enabled, since only zero disables a metric.
     */
    public boolean isBmiEnabled() {
        return bmi != 0;
    }

    public boolean isBmrEnabled() {
        return bmr != 0;
    }

    public boolean isBodyageEnabled() {
        return bodyage != 0;
    }

    public boolean isBodyfatEnabled() {
        return bodyfat != 0;
    }

    public boolean isBodyshapeEnabled() {
        return bodyshape != 0;
    }

    public boolean isBoneEnabled() {
        return bone != 0;
    }

    public boolean isFfmEnabled() {
        return ffm != 0;
    }

    public boolean isMuscleEnabled() {
        return muscle != 0;
    }

    public boolean isProteinEnabled() {
        return protein != 0;
    }

    public boolean isSkeletalMuscleEnabled() {
        return skeletalMuscle != 0;
    }

    public boolean isSubfatEnabled() {
        return subfat != 0;
    }

    public boolean isVisfatEnabled() {
        return visfat != 0;
    }

    public boolean isWaterEnabled() {
        return water != 0;
    }

    public boolean isWeightEnabled() {
        return weight != 0;
    }

    /**
     * Builds a scale record with measureMethod 4 and decoderType 7 and marks ten metrics as
     * supported; ffm, visfat, skeletalMuscle and bodyshape keep their default 0, and forceFlag
     * stays 0, so getMeasureMethod returns 4 for it.
     */
    public static DeviceInfoModel createScaleDevice(String scaleName, String internalModel) {
        DeviceInfoModel deviceInfo = new DeviceInfoModel();
        deviceInfo.scaleName = scaleName;
        deviceInfo.internalModel = internalModel;
        deviceInfo.measureMethod = 4;
        deviceInfo.showName = "Scale";
        deviceInfo.deviceType = 0;
        deviceInfo.decoderType = 7;
        deviceInfo.weight = 1;
        deviceInfo.bmi = 1;
        deviceInfo.bodyfat = 1;
        deviceInfo.subfat = 1;
        deviceInfo.water = 1;
        deviceInfo.muscle = 1;
        deviceInfo.bone = 1;
        deviceInfo.protein = 1;
        deviceInfo.bmr = 1;
        deviceInfo.bodyage = 1;
        return deviceInfo;
    }

    /**
     * Overwrites the metric flags of the given model in place and returns that same instance:
     * every metric becomes supported except bodyshape, which is forced to 0 even if it was set.
     * Identity and mode fields are left untouched, and a null argument throws
     * NullPointerException.
     */
    public static DeviceInfoModel applyDefaultFlags(DeviceInfoModel deviceInfoModel) {
        deviceInfoModel.weight = 1;
        deviceInfoModel.bmi = 1;
        deviceInfoModel.bodyfat = 1;
        deviceInfoModel.ffm = 1;
        deviceInfoModel.visfat = 1;

        deviceInfoModel.subfat = 1;//是否支持皮下脂肪

        deviceInfoModel.water = 1;//是否支持水含量

        deviceInfoModel.muscle = 1;//是否支持肌肉量

        deviceInfoModel.skeletalMuscle = 1;//是否支持骨骼肌

        deviceInfoModel.bone = 1;//是否支持骨量
        deviceInfoModel.protein = 1;
        deviceInfoModel.bmr = 1;
        deviceInfoModel.bodyage = 1;
        deviceInfoModel.bodyshape = 0;

        return deviceInfoModel;
    }

    /**
     * Same identity and modes as createScaleDevice, but only weight, bmi and bodyfat are marked
     * supported; seven other metrics are set to 0 here, and the unset ones keep their default 0.
     */
    public static DeviceInfoModel createScaleDeviceNoFlags(String scaleName, String internalModel) {
        DeviceInfoModel deviceInfo = new DeviceInfoModel();
        deviceInfo.scaleName = scaleName;
        deviceInfo.internalModel = internalModel;
        deviceInfo.measureMethod = 4;
        deviceInfo.showName = "Scale";
        deviceInfo.deviceType = 0;
        deviceInfo.decoderType = 7;
        deviceInfo.weight = 1;
        deviceInfo.bmi = 1;
        deviceInfo.bodyfat = 1;
        deviceInfo.subfat = 0;
        deviceInfo.water = 0;
        deviceInfo.muscle = 0;
        deviceInfo.bone = 0;
        deviceInfo.protein = 0;
        deviceInfo.bmr = 0;
        deviceInfo.bodyage = 0;
        return deviceInfo;
    }

    /**
     * @return 测量方式；measureMethod 为 5 时读取本地保存的测量方式，其他未知值返回 4
     */
    public int getMeasureMethod() {
        // forceFlag 1 bypasses every check, so even 5 or an unknown value such as 7 is returned
        // unchanged; any other forceFlag value falls through to the checks below.
        if (forceFlag == 1) {
            return this.measureMethod;
        }
        // Modes 2, 3 and 4 pass through unchanged. Example: forceFlag 0 with measureMethod 7 skips
        // both branches and yields 4.
        if (measureMethod == 2 || measureMethod == 3 || measureMethod == 4) {
            return measureMethod;
        }
        if (measureMethod == 5) {
            // Mode 5 defers to the value stored under "measure_method" in PreferenceStore, so the
            // result can change without this model changing.
            return PreferenceStore.DefaultPreferences.getInt("measure_method", 2, 0L);
        }
        return 4;
    }

    /**
     * Prints the raw stored measureMethod under the label method, not the value getMeasureMethod
     * would resolve.
     */
    @Override
    public String toString() {
        return "DeviceInfoModel{" +
                "id=" + id +
                ", scaleName='" + scaleName + '\'' +
                ", internalModel='" + internalModel + '\'' +
                ", logo='" + logo + '\'' +
                ", icon='" + icon + '\'' +
                ", company='" + company + '\'' +
                ", decoderType=" + decoderType +
                ", method=" + measureMethod +
                ", showName='" + showName + '\'' +
                ", reportType=" + reportType +
                ", bodyshape=" + bodyshape +
                ", ffm=" + ffm +
                ", weight=" + weight +
                ", bmi=" + bmi +
                ", bodyfat=" + bodyfat +
                ", subfat=" + subfat +
                ", visfat=" + visfat +
                ", water=" + water +
                ", muscle=" + muscle +
                ", bone=" + bone +
                ", skeletalMuscle=" + skeletalMuscle +
                ", protein=" + protein +
                ", bmr=" + bmr +
                ", bodyage=" + bodyage +
                ", forceFlag=" + forceFlag +
                ", deviceType=" + deviceType +
                ", scaleType=" + scaleType +
                ", category=" + category +
                ", bandName='" + bandName + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read back in the
        // same order; decoderType appears twice in both lists, so adding, removing or moving a
        // field in one method without the other shifts every value after it.
        dest.writeLong(this.id);
        dest.writeString(this.scaleName);
        dest.writeString(this.internalModel);
        dest.writeString(this.logo);
        dest.writeString(this.icon);
        dest.writeString(this.company);
        dest.writeInt(this.decoderType);
        dest.writeInt(this.measureMethod);
        dest.writeString(this.showName);
        dest.writeInt(this.reportType);
        dest.writeInt(this.bodyshape);
        dest.writeInt(this.ffm);
        dest.writeInt(this.weight);
        dest.writeInt(this.bmi);
        dest.writeInt(this.bodyfat);
        dest.writeInt(this.subfat);
        dest.writeInt(this.visfat);
        dest.writeInt(this.water);
        dest.writeInt(this.muscle);
        dest.writeInt(this.bone);
        dest.writeInt(this.skeletalMuscle);
        dest.writeInt(this.protein);
        dest.writeInt(this.bmr);
        dest.writeInt(this.bodyage);
        dest.writeInt(this.forceFlag);
        dest.writeString(this.bandName);
        dest.writeInt(this.decoderType);
        dest.writeInt(this.scaleType);
        dest.writeInt(this.category);
        dest.writeInt(this.deviceType);
    }

    /**
     * Reads in exactly the order writeToParcel writes; the second decoderType read overwrites the
     * first with the same value.
     */
    protected DeviceInfoModel(Parcel in) {
        this.id = in.readLong();
        this.scaleName = in.readString();
        this.internalModel = in.readString();
        this.logo = in.readString();
        this.icon = in.readString();
        this.company = in.readString();
        this.decoderType = in.readInt();
        this.measureMethod = in.readInt();
        this.showName = in.readString();
        this.reportType = in.readInt();
        this.bodyshape = in.readInt();
        this.ffm = in.readInt();
        this.weight = in.readInt();
        this.bmi = in.readInt();
        this.bodyfat = in.readInt();
        this.subfat = in.readInt();
        this.visfat = in.readInt();
        this.water = in.readInt();
        this.muscle = in.readInt();
        this.bone = in.readInt();
        this.skeletalMuscle = in.readInt();
        this.protein = in.readInt();
        this.bmr = in.readInt();
        this.bodyage = in.readInt();
        this.forceFlag = in.readInt();
        this.bandName = in.readString();
        this.decoderType = in.readInt();
        this.scaleType = in.readInt();
        this.category = in.readInt();
        this.deviceType = in.readInt();
    }

    /**
     * Required by the Parcelable contract to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<DeviceInfoModel> CREATOR = new Parcelable.Creator<DeviceInfoModel>() {
        @Override
        public DeviceInfoModel createFromParcel(Parcel source) {
            return new DeviceInfoModel(source);
        }

        @Override
        public DeviceInfoModel[] newArray(int size) {
            return new DeviceInfoModel[size];
        }
    };
}
