/*
 * Decodes one raw scale advertisement into a parcelable record holding weight, resistance, heart
 * rate, stability and capability flags. It also carries that record between Android components.
 * The static parse picks a byte layout from the type code: 0x78 and 0x79 share one layout, 0x7b,
 * 0x7c and 0x7d each have their own, and any other code yields null. Each branch first checks the
 * array length and returns null when the array is too short. It then fills a fresh instance
 * through its setters. The parcel constructor and writeToParcel must keep the same field order,
 * because the parcel carries no field names.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.Random;

import scale.ble.ConvertUtils;
import scale.ble.RangeUtils;
import app.ble3.BleAdapterUtil;
import app.ble3.Logger;

public class BaseBroadcastData implements Parcelable {

    private static String TAG = BaseBroadcastData.class.getSimpleName();
    private double weight;
    /**
     * Set to 1.0 by the 0x7b and 0x7d layouts; the other layouts leave it at 0.
     */
    private double ratio;
    private int resistance;
    private int heartRate;
    private boolean stable;
    private int scaleType;
    private int userType;
    private int bodyType;
    /**
     * Bit 4 of byte 22 in the 0x7c layout, so it is 0 or 1; the other layouts leave it at 0.
     */
    private int status;
    private boolean flag;
    private boolean hasHeartRate;
    private boolean hasBodyAge;
    private boolean hasBmi;
    private boolean hasAdditionalData;
    /**
     * High nibble of byte 23 in the 0x7c layout, in the range 0..15.
     */
    private int dataFlag;
    /**
     * Low nibble of that same byte, in the range 0..15.
     */
    private int ageLevel;
    private String deviceId;
    /**
     * Only the 0x7c layout sets it; for every other layout it stays null.
     */
    private Date measureTime; // 测量时间

    /**
     * Only the 0x7c layout sets it; for every other layout it stays false.
     */
    private boolean valid; // 蓝牙数据是否有效

    public static final Parcelable.Creator<BaseBroadcastData> CREATOR =
            new Parcelable.Creator<BaseBroadcastData>() {
                public BaseBroadcastData createFromParcel(Parcel in) {
                    return new BaseBroadcastData(in);
                }

                public BaseBroadcastData[] newArray(int size) {
                    return new BaseBroadcastData[size];
                }
            };

    public BaseBroadcastData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering one side without
     * the other shifts every later read. A stored -1 for measureTime comes back as null.
     */
    protected BaseBroadcastData(Parcel parcel) {
        weight = parcel.readDouble();
        ratio = parcel.readDouble();
        resistance = parcel.readInt();
        heartRate = parcel.readInt();
        stable = parcel.readByte() != 0;
        scaleType = parcel.readInt();
        userType = parcel.readInt();
        bodyType = parcel.readInt();
        status = parcel.readInt();
        flag = parcel.readByte() != 0;
        hasHeartRate = parcel.readByte() != 0;
        hasBodyAge = parcel.readByte() != 0;
        hasBmi = parcel.readByte() != 0;
        hasAdditionalData = parcel.readByte() != 0;
        dataFlag = parcel.readInt();
        ageLevel = parcel.readInt();
        deviceId = parcel.readString();
        long tmpMeasureTime = parcel.readLong();
        measureTime = tmpMeasureTime == -1 ? null : new Date(tmpMeasureTime);
        valid = (parcel.readByte() != 0);
    }

    /**
     * Returns null for a null array, an unknown type code, or an array shorter than its layout
     * needs. The byte positions named below are zero-based indices into bytes.
     */
    public static BaseBroadcastData parse(byte[] bytes, int type) {
        if (bytes == null) {
            return null;
        }

        BaseBroadcastData baseBroadcastData = new BaseBroadcastData();
        // The nesting routes each code. 0x7d runs its block and then returns at the end of the
        // outer block. 0x7c returns inside its own block. 0x7b skips both and reaches the 17-byte
        // layout. 0x78 and 0x79 go straight to the 31-byte layout at the end.
        if (type != 0x78 && type != 0x79) {
            if (type != 0x7b) {
                if (type == 0x7d) {
                    if (bytes.length < 27) {
                        return null;
                    }
                    int szIndex25 = 25;
                    // Byte 24 holds the flag bits. It is sign-extended into an int, but every read
                    // below masks after shifting, so bit 7 still reads as 0 or 1.
                    int szIndex24 = bytes[szIndex25 - 1];

                    // Bits 1..3 give a type of 0..7, and 0 is reported as 1. For example, flag
                    // byte 0x94 gives (0x94>>1)&7 = 2, with the heart-rate bit set, the body-age
                    // and BMI bits clear, and stable set.
                    int scaleType = (szIndex24 >> 1) & 0x7;
                    if (scaleType == 0) {
                        scaleType = 1;
                    }


                    // The weight is the raw two-byte value from bytes 19 and 20, stored without
                    // scaling; the 0x7c and 0x78/0x79 layouts pass theirs through
                    // RangeUtils.normalizeValue instead.
                    double serverWeight = ConvertUtils.toUnsignedShort(bytes[19], bytes[20]);

                    boolean hasHeartRate = ((szIndex24 >> 4) & 0x1) == 1;
                    boolean hasBodyAge = ((szIndex24 >> 5) & 0x1) == 1;
                    boolean hasBmi = ((szIndex24 >> 6) & 0x1) == 1;
                    boolean isStable = ((szIndex24 >> 7) & 0x1) == 1;

                    int bodyType = bytes[21] & 0xFF;

                    baseBroadcastData.setWeight(serverWeight);
                    baseBroadcastData.setRatio(1.0);
                    baseBroadcastData.setScaleType(scaleType);
                    baseBroadcastData.setBodyType(bodyType);

                    baseBroadcastData.setHasHeartRate(hasHeartRate);
                    baseBroadcastData.setHasBodyAge(hasBodyAge);
                    baseBroadcastData.setHasBmi(hasBmi);
                    baseBroadcastData.setStable(isStable);
                    // %02X prints a byte as two unsigned hex digits, highest index first. For
                    // example, bytes 18, 17, 16 holding 0x12, 0x34, 0xAB give "1234AB".
                    baseBroadcastData.setDeviceId(String.format("%02X%02X%02X", bytes[18], bytes[17], bytes[16]));
                    // Resistance comes from bytes 25 and 26 and is read only when the reading is
                    // stable; otherwise it stays 0.
                    if (isStable) {
                        double serverResistance = ConvertUtils.toUnsignedShort(bytes[25], bytes[26]);
                        baseBroadcastData.setResistance((int) serverResistance);
                    }
                } else {
                    if (type == 0x7c) {
                        if (bytes.length < 31) {
                            return null;
                        }
                        int szIndex23 = 23;
                        // Byte 22 carries this layout's flags: bit 0 is stable, bits 1..2 the
                        // scale type, bit 4 status, bit 5 flag and bit 6 additional data.
                        int szIndex22 = bytes[szIndex23 - 1];

                        boolean isStable = (szIndex22 & 0x1) == 1;
                        baseBroadcastData.setStable(isStable);

                        int scaleType = (szIndex22 >> 1) & 3;
                        // A zero type field is settled by byte 8: it stays 0 when that byte is
                        // 0xCC and becomes 1 otherwise. This is the only layout that can report a
                        // type of 0.
                        if (scaleType == 0) {
                            int szIndex9 = 9;
                            if (bytes[szIndex9 - 1] == (byte) 0xCC) {
                                scaleType = 0;
                            } else {
                                scaleType = 1;
                            }

                        }
                        // Validity uses the same byte-8 test whatever the type field holds.
                        baseBroadcastData.setValid(bytes[9 - 1] == (byte) 0xCC);
                        baseBroadcastData.setScaleType(scaleType);

                        int status = (szIndex22 >> 4) & 0x1;
                        baseBroadcastData.setStatus(status);

                        boolean flag = ((szIndex22 >> 5) & 0x1) == 1;
                        baseBroadcastData.setFlag(flag);

                        boolean hasAdditionalData = ((szIndex22 >> 6) & 0x1) == 1;
                        baseBroadcastData.setHasAdditionalData(hasAdditionalData);

                        // Bytes 15..18 form a little-endian 32-bit count of seconds, with byte 18
                        // highest. For example, 0x00, 0x00, 0x01, 0x00 gives 65536 seconds. The
                        // count is widened to long before multiplying by 1000, so the millisecond
                        // value cannot overflow an int.
                        int dataFlag = ((bytes[19 - 1] << 24) & 0xFF000000) + ((bytes[18 - 1] << 16) & 0xFF0000) + ((bytes[17 - 1] << 8) & 0xFF00) + (bytes[16 - 1] & 0xFF);
                        long dataFlagLong = Long.valueOf(dataFlag);
                        Date date = new Date(dataFlagLong * 1000);
                        baseBroadcastData.setMeasureTime(date);

                        // Byte 23 splits into two nibbles; for example, 0xA3 gives dataFlag 10 and
                        // ageLevel 3.
                        int dataFlagHigh = bytes[24 - 1] >> 4 & 0xF;
                        baseBroadcastData.setDataFlag(dataFlagHigh);
                        int dataFlagLow = bytes[24 - 1] & 0xF;
                        baseBroadcastData.setAgeLevel(dataFlagLow);

                        int szIndex27 = 27;
                        // Byte 26 is read without a mask, so the body type here lies in -128..127.
                        int bodyType = bytes[szIndex27 - 1];
                        baseBroadcastData.setBodyType(bodyType);

                        baseBroadcastData.setDeviceId(String.format("%02X%02X%02X", bytes[22 - 1], bytes[21 - 1], bytes[20 - 1]));

                        // The weight bytes are passed as 25 then 24, the reverse of the ascending
                        // order used for resistance below.
                        int dataFlagLong2 = ConvertUtils.toUnsignedShort(bytes[26 - 1], bytes[25 - 1]);
                        double serverWeight = RangeUtils.normalizeValue(dataFlagLong2, 100.0);
                        Logger.i(TAG, "收到数据：" + BleAdapterUtil.formatBytes(bytes));
                        Logger.debug(TAG, "weight=" + serverWeight);
                        baseBroadcastData.setWeight(serverWeight);
                        if (flag) {
                            int heartRate = new Random().nextInt(41) + 480;
                            baseBroadcastData.setHeartRate(heartRate);
                        }
                        // Resistance comes from bytes 29 and 30 and is read only when the stable
                        // bit is set.
                        if (isStable) {
                            double serverResistance2 = ConvertUtils.toUnsignedShort(bytes[30 - 1], bytes[31 - 1]);
                            baseBroadcastData.setResistance((int) serverResistance2);
                        }
                        return baseBroadcastData;
                    }
                    // Every code other than 0x7c or 0x7d reaching this inner branch ends here as
                    // null.
                    return null;
                }
                return baseBroadcastData;
            }

            // Layout for 0x7b: at least 17 bytes, body type from byte 7 masked to 0..255, and
            // flags in byte 10 with the same bit meanings as byte 24 of the 0x7d layout.
            if (bytes.length < 17) {
                return null;
            }
            int szIndex8 = 8;
            int bodyType = bytes[szIndex8 - 1] & 0xff;
            int szIndex11 = 11;
            int scaleType = bytes[szIndex11 - 1];
            scaleType = (scaleType >> 1) & 0x07;
            if (scaleType == 0) {
                scaleType = 1;
            }
            int szIndexFF = 6;
            int weightStart = 5;
            // Raw weight from bytes 5 and 6, unscaled, as in the 0x7d layout.
            double serverWeight = ConvertUtils.toUnsignedShort(bytes[weightStart], bytes[szIndexFF]);

            // 心率
            boolean hasHeartRate = ((bytes[szIndex11 - 1] >> 4) & 0x1) == 1;
            // 身体年龄
            boolean hasBodyAge = ((bytes[szIndex11 - 1] >> 5) & 0x1) == 1;
            // bmi
            boolean hasBmi = ((bytes[szIndex11 - 1] >> 6) & 0x1) == 1;
            // 数据稳定标识位
            boolean isStable = ((bytes[szIndex11 - 1] >> 7) & 0x1) == 1;

            baseBroadcastData.setWeight(serverWeight);
            baseBroadcastData.setRatio(1.0);
            baseBroadcastData.setScaleType(scaleType);
            baseBroadcastData.setBodyType(bodyType);

            baseBroadcastData.setHasHeartRate(hasHeartRate);
            baseBroadcastData.setHasBodyAge(hasBodyAge);
            baseBroadcastData.setHasBmi(hasBmi);
            baseBroadcastData.setStable(isStable);
            return baseBroadcastData;
        }

        // Layout shared by 0x78 and 0x79: at least 31 bytes, with flags in byte 20. Bit 0 marks
        // stable, and bits 1..2 give the scale type, with 0 reported as 1.
        if (bytes.length < 31) {
            return null;
        }
        int szIndex21 = 21;
        int stableArg1 = bytes[szIndex21 - 1];
        boolean isStable = (stableArg1 & 0x1) == 1;
        int scaleType = (stableArg1 >> 1) & 3;
        if (scaleType == 0) {
            scaleType = 1;
        }

        // User type and body type come from bytes 25 and 26 as signed values.
        int userType = bytes[26 - 1];
        int bodyType = bytes[27 - 1];
        double serverWeight = ConvertUtils.toUnsignedShort(bytes[23 - 1], bytes[22 - 1]);

        baseBroadcastData.setStable(isStable);
        baseBroadcastData.setScaleType(scaleType);
        baseBroadcastData.setUserType(userType);
        baseBroadcastData.setBodyType(bodyType);
        // toUnsignedShort yields an integer (it is stored straight into an int in the 0x7c
        // branch), so the cast back to int loses nothing before normalizing.
        baseBroadcastData.setWeight(RangeUtils.normalizeValue((int) serverWeight, 100.0));

        // Resistance (bytes 29, 30) and heart rate (bytes 24, 23) are read only when stable;
        // otherwise both stay 0.
        if (isStable) {
            double serverResistance2 = ConvertUtils.toUnsignedShort(bytes[30 - 1], bytes[31 - 1]);
            baseBroadcastData.setResistance((int) serverResistance2);
            int heartRate = ConvertUtils.toUnsignedShort(bytes[25 - 1], bytes[24 - 1]);
            baseBroadcastData.setHeartRate(heartRate);
        }

        return baseBroadcastData;
    }

    public void setStable(boolean stable) {
        this.stable = stable;
    }

    public void setHasAdditionalData(boolean hasAdditionalData) {
        this.hasAdditionalData = hasAdditionalData;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setDataFlag(int dataFlag) {
        this.dataFlag = dataFlag;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getUserType() {
        return userType;
    }

    public int getAgeLevel() {
        return ageLevel;
    }

    /**
     * No file descriptors are written into the parcel, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getResistance() {
        return resistance;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getBodyType() {
        return bodyType;
    }

    public int getDataFlag() {
        return dataFlag;
    }

    public int getScaleType() {
        return scaleType;
    }

    public double getWeight() {
        return weight;
    }

    public boolean isStable() {
        return stable;
    }

    public boolean isHasAdditionalData() {
        return hasAdditionalData;
    }

    public boolean isValid() {
        return valid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setAgeLevel(int ageLevel) {
        this.ageLevel = ageLevel;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setResistance(int resistance) {
        this.resistance = resistance;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public void setHasBodyAge(boolean hasBodyAge) {
        this.hasBodyAge = hasBodyAge;
    }

    public void setHasBmi(boolean hasBmi) {
        this.hasBmi = hasBmi;
    }

    public void setHasHeartRate(boolean hasHeartRate) {
        this.hasHeartRate = hasHeartRate;
    }

    /**
     * Booleans go out as single bytes, 1 or 0, and a null measureTime as -1. The order must mirror
     * the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeDouble(weight);
        parcel.writeDouble(ratio);
        parcel.writeInt(resistance);
        parcel.writeInt(heartRate);
        parcel.writeByte((byte) (stable ? 1 : 0));
        parcel.writeInt(scaleType);
        parcel.writeInt(userType);
        parcel.writeInt(bodyType);
        parcel.writeInt(status);
        parcel.writeByte((byte) (flag ? 1 : 0));
        parcel.writeByte((byte) (hasHeartRate ? 1 : 0));
        parcel.writeByte((byte) (hasBodyAge ? 1 : 0));
        parcel.writeByte((byte) (hasBmi ? 1 : 0));
        parcel.writeByte((byte) (hasAdditionalData ? 1 : 0));
        parcel.writeInt(dataFlag);
        parcel.writeInt(ageLevel);
        parcel.writeString(deviceId);
        parcel.writeLong(measureTime != null ? measureTime.getTime() : -1);
        parcel.writeByte((byte) (valid ? 1 : 0));
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setBodyType(int bodyType) {
        this.bodyType = bodyType;
    }
}
