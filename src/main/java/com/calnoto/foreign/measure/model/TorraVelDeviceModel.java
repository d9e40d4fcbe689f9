/*
 * Represents one scale that is bound, or being bound, to a user: MAC, alias, hardware versions and
 * bind state, plus an optional DeviceInfoModel with the device's description. The name lookups and
 * the dual-mode check prefer deviceInfo and fall back to scaleType when it is absent.
 * toBindRequest packs the binding fields into request parameters, and the Parcelable methods carry
 * the record between components.
 */
package com.calnoto.foreign.measure.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.ble3.Logger;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import util.ResourceUtils;

import app.network.RequestParams;

import java.util.Date;

/**
 * 设备model
 * <pre>
 *     mac           MAC地址
 *     bindTime      绑定时间
 *     internalModel 内部型号
 *     alias         设备别名
 * </pre>
 */

public class TorraVelDeviceModel implements Parcelable {
    public String mac;
    public Date bindTime;
    public String scaleName;
    public String internalModel;
    public Integer scaleType;
    public String alias;
    public Integer uploadStatus;
    /**
     * Wrapper types let the parcel carry null, so deviceType and hasBind start at 0 but can come
     * back null from a parcel that held null.
     */
    public Integer deviceType = 0;
    public DeviceInfoModel deviceInfo;
    public Integer hasBind = 0;
    public Integer hwBleVersion;
    public Integer hwSoftwareVersion;
    public boolean isBatteryScale;
    public Long deviceInfoId;
    /**
     * The user the device is being bound to (the account, or the local user while offline); not
     * stored, only read when binding. Null leaves the choice to the binding.
     */
    public Long userId;

    /** {@link #userId}, as the measure presenter names it. */
    public Long getBindUserId() {
        return userId;
    }

    public void setBindUserId(Long bindUserId) {
        this.userId = bindUserId;
    }

    public DeviceInfoModel getDeviceInfo() {
        return deviceInfo;
    }

    public String getLogo() {
        if (deviceInfo != null) {
            return deviceInfo.logo;
        }
        return "";
    }

    /**
     * When deviceInfo is present, its showName is returned even if that is null. Otherwise
     * scaleType picks a model name, e.g. 3 gives CS30A; a null scaleType gives Acmescale, and any
     * unlisted value, including 8, gives lowercase acmescale.
     */
    public String getShowName() {
        if (deviceInfo != null) {
            return deviceInfo.showName;
        } else if (scaleType == null) {
            return "Acmescale";
        } else {
            switch (scaleType) {
                case 0:
                    return "CS20A";
                case 1:
                    return "CS10C";
                case 2:
                    return "CS10";
                case 3:
                    return "CS30A";
                case 4:
                    return "CS20E";
                case 5:
                    return "CS20F";
                case 6:
                    return "CS20G";
                case 7:
                    return "CS30C";
                default:
                    return "acmescale";
            }
        }
    }

    /** The device's default short name (see getShowName). */
    public String getShortName() {
        return getShowName();
    }

    /**
     * The alias wins unless ResourceUtils.isEmpty judges it empty, in which case the default name
     * from getShowName is used.
     */
    public String getDisplayName() {
        if (ResourceUtils.isEmpty(alias)) {
            return getShowName();
        } else {
            return alias;
        }
    }

    /**
     * With deviceInfo, category 8 decides; without it, an error is logged and scaleType 8 is used
     * instead, and a null scaleType yields false.
     */
    public boolean isDualModeScale() {
        if (deviceInfo != null) {
            return deviceInfo.category == 8;
        } else {
            Logger.logError(getClass().getSimpleName(), "判断是否为双模秤时设备信息为null");
            return scaleType != null && scaleType == 8;
        }
    }

    /**
     * deviceType is unboxed for the comparison, so a null deviceType throws NullPointerException.
     */
    public boolean isTypeOneDevice() {
        return deviceType == 1;
    }


    /**
     * Produces {"device_binds":[{...}]} with one entry and stores its JSON text under the
     * device_json parameter. The alias goes out under the key demo, and bindTime, userId and
     * deviceInfo are not sent.
     */
    public RequestParams toBindRequest() {

        JsonObject json = new JsonObject();
        JsonArray deviceBinds = new JsonArray();
        JsonObject deviceBind = new JsonObject();
        deviceBind.addProperty("mac", mac);
        deviceBind.addProperty("scale_name", scaleName);
        deviceBind.addProperty("internal_model", internalModel);
        deviceBind.addProperty("demo", alias);
        deviceBind.addProperty("hw_ble_version", hwBleVersion);
        deviceBind.addProperty("hw_software_version", hwSoftwareVersion);
        deviceBind.addProperty("device_type", deviceType);
        deviceBinds.add(deviceBind);
        json.add("device_binds", deviceBinds);


        RequestParams params = new RequestParams();
        params.putString("device_json", json.toString());
        return params;
    }

    @Override
    public String toString() {
        return "TorraVelDeviceModel{" +
                "mac='" + mac + '\'' +
                ", bindTime=" + bindTime +
                ", scaleName='" + scaleName + '\'' +
                ", internalModel='" + internalModel + '\'' +
                ", scaleType=" + scaleType +
                ", alias='" + alias + '\'' +
                ", uploadStatus=" + uploadStatus +
                ", deviceType=" + deviceType +
                ", deviceInfo=" + deviceInfo +
                ", hasBind=" + hasBind +
                ", hwBleVersion=" + hwBleVersion +
                ", hwSoftwareVersion=" + hwSoftwareVersion +
                ", isBatteryScale=" + isBatteryScale +
                '}';
    }


    public TorraVelDeviceModel() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mac);
        // A null bindTime is written as -1 and read back as null, so a Date of exactly -1 ms would
        // also come back null.
        dest.writeLong(this.bindTime != null ? this.bindTime.getTime() : -1);
        dest.writeString(this.scaleName);
        dest.writeString(this.internalModel);
        // writeValue keeps null for the Integer fields, and the matching readValue calls restore
        // it; the constructor must read in this same order.
        dest.writeValue(this.scaleType);
        dest.writeString(this.alias);
        dest.writeValue(this.uploadStatus);
        dest.writeValue(this.deviceType);
        // The nested DeviceInfoModel goes through its own Parcelable methods and may be null.
        dest.writeParcelable(this.deviceInfo, flags);
        dest.writeValue(this.hasBind);
        dest.writeValue(this.hwBleVersion);
        dest.writeValue(this.hwSoftwareVersion);
        dest.writeByte(this.isBatteryScale ? (byte) 1 : (byte) 0);
        dest.writeLong(this.deviceInfoId != null ? this.deviceInfoId : 0L);
    }

    /**
     * userId is not in the parcel, so an unparceled copy always has it null.
     */
    protected TorraVelDeviceModel(Parcel in) {
        this.mac = in.readString();
        long tmpBindTime = in.readLong();
        this.bindTime = tmpBindTime == -1 ? null : new Date(tmpBindTime);
        this.scaleName = in.readString();
        this.internalModel = in.readString();
        this.scaleType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.alias = in.readString();
        this.uploadStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deviceType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.deviceInfo = in.readParcelable(DeviceInfoModel.class.getClassLoader());
        this.hasBind = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hwBleVersion = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hwSoftwareVersion = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isBatteryScale = in.readByte() != 0;
        this.deviceInfoId = in.readLong();
    }

    /**
     * Required by the Parcelable contract to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<TorraVelDeviceModel> CREATOR = new Parcelable.Creator<TorraVelDeviceModel>() {
        @Override
        public TorraVelDeviceModel createFromParcel(Parcel source) {
            return new TorraVelDeviceModel(source);
        }

        @Override
        public TorraVelDeviceModel[] newArray(int size) {
            return new TorraVelDeviceModel[size];
        }
    };
}
