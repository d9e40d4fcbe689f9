package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

/**
 * One weighing of a scale: what the scale measured (weight, impedances, heart rate, height) and the
 * body composition worked out from it for a user.
 *
 * <p>A decoder fills in the measured values; {@link #init}, {@link #initHeightScale} or
 * {@link #calcEightData} then work out the indicators from the impedance with bioelectrical
 * impedance equations:
 * <ul>
 * <li>fat-free mass (lbm) from height²/impedance, weight and sex (Sun et al. 2003, 50 kHz):
 * men -10.68 + 0.65 H²/R + 0.26 W + 0.02 R, women -9.53 + 0.69 H²/R + 0.17 W + 0.02 R;</li>
 * <li>body fat = (W - lbm) / W, 5 to 75 %;</li>
 * <li>body water = 73 % of the fat-free mass (its usual hydration), bone mass = 5 % of it, the
 * soft lean mass (muscleMass) = lbm - bone, protein = lbm - water - bone;</li>
 * <li>muscle rate = skeletal muscle (Janssen et al. 2000: 0.401 H²/R + 3.825 sex - 0.071 age +
 * 5.102) / W;</li>
 * <li>BMR = 370 + 21.6 lbm kcal (Katch-McArdle);</li>
 * <li>subcutaneous fat = body fat × 0.79 (men) or × 0.87 (women), the ratio of the app's standard
 * ranges for the two;</li>
 * <li>visceral fat level (1 to 59) from body fat and age, body age from age and body fat,
 * the score and the body shape from BMI and body fat against their standard ranges.</li>
 * </ul>
 * Without an impedance only BMI is worked out and the composition stays 0. Heights are in cm,
 * weights in kg, impedances in ohms; sex 1 is male.
 */
public class BleScaleData implements Parcelable {

    /**
     * The app id the scale SDK runs under; under "APP_ID_PLACEHOLDER" a user's age counts whole
     * years only (see BleUser.getAge).
     */
    public static String NOW_APP_ID = "";

    /** The category of a single-Bluetooth scale with eight electrodes (hands and feet). */
    public static final int CATEGORY_SINGLE_BLE_EIGHT = 1;

    /** The method (algorithm) of the eight-electrode scales. */
    private static final int METHOD_EIGHT = 7;

    private String mac;
    private Date measureTime;
    private int method;
    private boolean hasMeasured;
    private int heightMode;
    private double height;
    private int gender;

    private double weight;
    private double leftWeight;
    private int heartRate;
    private double heartIndex;

    private int resistance50;
    private int resistance500;
    private int trueResistance50;
    private int trueResistance500;
    private double resistanceLH20;
    private double resistanceLH100;
    private double resistanceRH20;
    private double resistanceRH100;
    private double resistanceLF20;
    private double resistanceLF100;
    private double resistanceRF20;
    private double resistanceRF100;
    private double resistanceT20;
    private double resistanceT100;
    private int eightCategory;

    private double bmi;
    private double bodyfat;
    private double subfat;
    private int visfat;
    private double water;
    private double muscle;
    private double muscleMass;
    private double bone;
    private double protein;
    private double lbm;
    private double bmr;
    private int bodyAge;
    private double score;
    private int bodyShape;

    public BleScaleData() {
    }

    // ---- working out the indicators ----

    /**
     * Works out the indicators for the user, with the user's own height.
     *
     * @param method       the scale's algorithm; 7 (eight electrodes) takes the hand-to-foot
     *                     impedance of the segments when they were measured
     * @param protocolType the scale's protocol; the equations are the same for all
     */
    public void init(int method, BleUser user, int protocolType) {
        this.method = method;
        calculate(user, user.getHeight());
    }

    /**
     * Works out the indicators with the height the scale measured instead of the user's.
     */
    public void initHeightScale(int method, BleUser user, double height) {
        this.method = method;
        this.height = height;
        calculate(user, height);
    }

    /**
     * Works out the indicators of an eight-electrode measurement from the impedance between a hand
     * and a foot (the mean of both arms, the trunk and the mean of both legs).
     */
    public void calcEightData(BleUser user, int category) {
        this.eightCategory = category;
        this.method = METHOD_EIGHT;
        calculate(user, user.getHeight());
    }

    private void calculate(BleUser user, double heightCm) {
        gender = user.getGender();
        int age = user.getAge();
        if (heightCm <= 0 || weight <= 0) {
            return;
        }
        bmi = calcBmi(heightCm, weight);
        double r = bodyImpedance();
        if (r <= 0) {
            // Weight only: no composition.
            resetComposition();
            bodyShape = 0;
            return;
        }
        boolean male = gender == 1;
        double index = heightCm * heightCm / r;

        double ffm = male
                ? -10.68 + 0.65 * index + 0.26 * weight + 0.02 * r
                : -9.53 + 0.69 * index + 0.17 * weight + 0.02 * r;
        double fat = clamp((weight - ffm) / weight * 100, 5, 75);
        ffm = weight * (1 - fat / 100);

        double waterKg = ffm * 0.73;
        double boneKg = ffm * 0.05;
        double skeletal = 0.401 * index + 3.825 * (male ? 1 : 0) - 0.071 * age + 5.102;

        bodyfat = round(fat, 1);
        lbm = round(ffm, 2);
        water = round(waterKg / weight * 100, 1);
        bone = round(boneKg, 2);
        muscleMass = round(ffm - boneKg, 2);
        protein = round(Math.max(0, ffm - waterKg - boneKg) / weight * 100, 1);
        muscle = round(clamp(skeletal / weight * 100, 0, 100), 1);
        bmr = Math.round(370 + 21.6 * ffm);
        subfat = round(fat * (male ? 0.79 : 0.87), 1);
        visfat = (int) Math.round(clamp(male ? 0.3 * fat + 0.12 * age - 4 : 0.2 * fat + 0.1 * age - 4.5, 1, 59));
        bodyAge = calcBodyAge(age, fat, male);
        bodyShape = calcBodyShape(fat, bmi, gender);
        score = calcScore(fat, bmi, male);
    }

    /**
     * The impedance the equations take: the hand-to-foot one for eight electrodes, the
     * foot-to-foot one (50 kHz) otherwise.
     */
    private double bodyImpedance() {
        if (method == METHOD_EIGHT && isEightData()) {
            return (resistanceLH20 + resistanceRH20) / 2 + resistanceT20 + (resistanceLF20 + resistanceRF20) / 2;
        }
        return resistance50;
    }

    private void resetComposition() {
        bodyfat = 0;
        subfat = 0;
        visfat = 0;
        water = 0;
        muscle = 0;
        muscleMass = 0;
        bone = 0;
        protein = 0;
        lbm = 0;
        bmr = 0;
        bodyAge = 0;
        score = 0;
    }

    /** The middle of the standard body fat range, 16 % for men and 26 % for women. */
    private static double standardFat(boolean male) {
        return male ? 16 : 26;
    }

    /**
     * The age plus 0.8 year for each point of body fat above the middle of the standard range
     * (minus below it), at most 10 years off and at least 1.
     */
    private static int calcBodyAge(int age, double fat, boolean male) {
        double shift = clamp((fat - standardFat(male)) * 0.8, -10, 10);
        return (int) Math.max(1, Math.round(age + shift));
    }

    /**
     * 100 less 2 points for each BMI unit away from 22 and 1.5 for each body fat point away from
     * the middle of its standard range, between 50 and 100, to one decimal.
     */
    private static double calcScore(double fat, double bmi, boolean male) {
        double score = 100 - 2 * Math.abs(bmi - 22) - 1.5 * Math.abs(fat - standardFat(male));
        return round(clamp(score, 50, 100), 1);
    }

    /**
     * The body shape, 1 to 9, from where BMI (below 18.5, up to 25, above) and body fat (below,
     * within or above the standard range: men 11 to 21 %, women 21 to 31 %) fall:
     * <pre>
     *               BMI low   BMI normal   BMI high
     *   fat high       1          7           6      hidden obese, overweight, obese
     *   fat normal     2          4           8      lacking exercise, normal, normal muscular
     *   fat low        3          5           9      slim, slim muscular, very muscular
     * </pre>
     */
    public int calcBodyShape(double bodyfat, double bmi, int sex) {
        boolean male = sex == 1;
        double fatLow = male ? 11 : 21;
        double fatHigh = male ? 21 : 31;
        int bmiBand = bmi < 18.5 ? 0 : (bmi <= 25 ? 1 : 2);
        int fatBand = bodyfat < fatLow ? 0 : (bodyfat <= fatHigh ? 1 : 2);
        int[][] shapes = {
                // fat low, normal, high
                {3, 2, 1}, // BMI low
                {5, 4, 7}, // BMI normal
                {9, 8, 6}  // BMI high
        };
        return shapes[bmiBand][fatBand];
    }

    /**
     * BMI, weight over height in metres squared, to one decimal.
     */
    public double calcBmi(double heightCm, double weight) {
        if (heightCm <= 0) {
            return 0;
        }
        double m = heightCm / 100;
        return round(weight / (m * m), 1);
    }

    /**
     * The cardiac index (L/min/m²): heart rate × stroke volume over the body surface area
     * (Mosteller). The stroke volume is taken as 70 ml for men and 60 ml for women at 25 and 0.3 ml
     * less per year above that.
     */
    public double calcHeartIndex(double heightCm, int age, int sex, double weight, int heartRate) {
        if (heightCm <= 0 || weight <= 0 || heartRate <= 0) {
            return 0;
        }
        double strokeVolume = (sex == 1 ? 70 : 60) - 0.3 * Math.max(0, age - 25);
        double bsa = Math.sqrt(heightCm * weight / 3600);
        return round(heartRate * strokeVolume / 1000 / bsa, 1);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        return new BigDecimal(String.valueOf(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Whether the hands were measured too (an eight-electrode scale).
     */
    public boolean isEightData() {
        return resistanceLH20 > 0 || resistanceRH20 > 0;
    }

    /**
     * 1 when the impedance was measured to the end, 0 when the weighing stopped before.
     */
    public int getResistanceState() {
        return hasMeasured ? 1 : 0;
    }

    // ---- measured values ----

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public boolean isHasMeasured() {
        return hasMeasured;
    }

    public void setHasMeasured(boolean hasMeasured) {
        this.hasMeasured = hasMeasured;
    }

    /**
     * 0 no height measured, 1 height and BMI only, 2 height with the body composition.
     */
    public int getHeightMode() {
        return heightMode;
    }

    public void setHeightMode(int heightMode) {
        this.heightMode = heightMode;
    }

    /** The height the scale measured, 0 when it has no height rod. */
    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getLeftWeight() {
        return leftWeight;
    }

    public void setLeftWeight(double leftWeight) {
        this.leftWeight = leftWeight;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public double getHeartIndex() {
        return heartIndex;
    }

    public void setHeartIndex(double heartIndex) {
        this.heartIndex = heartIndex;
    }

    public int getResistance50() {
        return resistance50;
    }

    public void setResistance50(int resistance50) {
        this.resistance50 = resistance50;
    }

    public int getResistance500() {
        return resistance500;
    }

    public void setResistance500(int resistance500) {
        this.resistance500 = resistance500;
    }

    public int getTrueResistance50() {
        return trueResistance50;
    }

    public void setTrueResistance50(int trueResistance50) {
        this.trueResistance50 = trueResistance50;
    }

    public int getTrueResistance500() {
        return trueResistance500;
    }

    public void setTrueResistance500(int trueResistance500) {
        this.trueResistance500 = trueResistance500;
    }

    public double getResistanceLH20() {
        return resistanceLH20;
    }

    public void setResistanceLH20(double resistanceLH20) {
        this.resistanceLH20 = resistanceLH20;
    }

    public double getResistanceLH100() {
        return resistanceLH100;
    }

    public void setResistanceLH100(double resistanceLH100) {
        this.resistanceLH100 = resistanceLH100;
    }

    public double getResistanceRH20() {
        return resistanceRH20;
    }

    public void setResistanceRH20(double resistanceRH20) {
        this.resistanceRH20 = resistanceRH20;
    }

    public double getResistanceRH100() {
        return resistanceRH100;
    }

    public void setResistanceRH100(double resistanceRH100) {
        this.resistanceRH100 = resistanceRH100;
    }

    public double getResistanceLF20() {
        return resistanceLF20;
    }

    public void setResistanceLF20(double resistanceLF20) {
        this.resistanceLF20 = resistanceLF20;
    }

    public double getResistanceLF100() {
        return resistanceLF100;
    }

    public void setResistanceLF100(double resistanceLF100) {
        this.resistanceLF100 = resistanceLF100;
    }

    public double getResistanceRF20() {
        return resistanceRF20;
    }

    public void setResistanceRF20(double resistanceRF20) {
        this.resistanceRF20 = resistanceRF20;
    }

    public double getResistanceRF100() {
        return resistanceRF100;
    }

    public void setResistanceRF100(double resistanceRF100) {
        this.resistanceRF100 = resistanceRF100;
    }

    public double getResistanceT20() {
        return resistanceT20;
    }

    public void setResistanceT20(double resistanceT20) {
        this.resistanceT20 = resistanceT20;
    }

    public double getResistanceT100() {
        return resistanceT100;
    }

    public void setResistanceT100(double resistanceT100) {
        this.resistanceT100 = resistanceT100;
    }

    // ---- indicators ----

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    /** Body fat, %. */
    public double getBodyfat() {
        return bodyfat;
    }

    /** Subcutaneous fat, %. */
    public double getSubfat() {
        return subfat;
    }

    /** Visceral fat level, 1 to 59. */
    public int getVisfat() {
        return visfat;
    }

    /** Body water, %. */
    public double getWater() {
        return water;
    }

    /** Skeletal muscle rate, %. */
    public double getMuscle() {
        return muscle;
    }

    /** Soft lean mass (fat-free mass less bone), kg. */
    public double getMuscleMass() {
        return muscleMass;
    }

    /** Bone mass, kg. */
    public double getBone() {
        return bone;
    }

    /** Protein, %. */
    public double getProtein() {
        return protein;
    }

    /** Fat-free (lean body) mass, kg. */
    public double getLbm() {
        return lbm;
    }

    /** Basal metabolic rate, kcal. */
    public double getBmr() {
        return bmr;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    /** The health score, 50 to 100. */
    public double getScore() {
        return score;
    }

    /** The body shape, 1 to 9 (see {@link #calcBodyShape}), 0 without a body fat. */
    public int getBodyShape() {
        return bodyShape;
    }

    // ---- Parcelable ----

    protected BleScaleData(Parcel in) {
        mac = in.readString();
        long time = in.readLong();
        measureTime = time == -1 ? null : new Date(time);
        method = in.readInt();
        hasMeasured = in.readByte() != 0;
        heightMode = in.readInt();
        height = in.readDouble();
        gender = in.readInt();
        weight = in.readDouble();
        leftWeight = in.readDouble();
        heartRate = in.readInt();
        heartIndex = in.readDouble();
        resistance50 = in.readInt();
        resistance500 = in.readInt();
        trueResistance50 = in.readInt();
        trueResistance500 = in.readInt();
        resistanceLH20 = in.readDouble();
        resistanceLH100 = in.readDouble();
        resistanceRH20 = in.readDouble();
        resistanceRH100 = in.readDouble();
        resistanceLF20 = in.readDouble();
        resistanceLF100 = in.readDouble();
        resistanceRF20 = in.readDouble();
        resistanceRF100 = in.readDouble();
        resistanceT20 = in.readDouble();
        resistanceT100 = in.readDouble();
        eightCategory = in.readInt();
        bmi = in.readDouble();
        bodyfat = in.readDouble();
        subfat = in.readDouble();
        visfat = in.readInt();
        water = in.readDouble();
        muscle = in.readDouble();
        muscleMass = in.readDouble();
        bone = in.readDouble();
        protein = in.readDouble();
        lbm = in.readDouble();
        bmr = in.readDouble();
        bodyAge = in.readInt();
        score = in.readDouble();
        bodyShape = in.readInt();
    }

    /**
     * Must stay in the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mac);
        dest.writeLong(measureTime == null ? -1 : measureTime.getTime());
        dest.writeInt(method);
        dest.writeByte((byte) (hasMeasured ? 1 : 0));
        dest.writeInt(heightMode);
        dest.writeDouble(height);
        dest.writeInt(gender);
        dest.writeDouble(weight);
        dest.writeDouble(leftWeight);
        dest.writeInt(heartRate);
        dest.writeDouble(heartIndex);
        dest.writeInt(resistance50);
        dest.writeInt(resistance500);
        dest.writeInt(trueResistance50);
        dest.writeInt(trueResistance500);
        dest.writeDouble(resistanceLH20);
        dest.writeDouble(resistanceLH100);
        dest.writeDouble(resistanceRH20);
        dest.writeDouble(resistanceRH100);
        dest.writeDouble(resistanceLF20);
        dest.writeDouble(resistanceLF100);
        dest.writeDouble(resistanceRF20);
        dest.writeDouble(resistanceRF100);
        dest.writeDouble(resistanceT20);
        dest.writeDouble(resistanceT100);
        dest.writeInt(eightCategory);
        dest.writeDouble(bmi);
        dest.writeDouble(bodyfat);
        dest.writeDouble(subfat);
        dest.writeInt(visfat);
        dest.writeDouble(water);
        dest.writeDouble(muscle);
        dest.writeDouble(muscleMass);
        dest.writeDouble(bone);
        dest.writeDouble(protein);
        dest.writeDouble(lbm);
        dest.writeDouble(bmr);
        dest.writeInt(bodyAge);
        dest.writeDouble(score);
        dest.writeInt(bodyShape);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleScaleData> CREATOR = new Creator<BleScaleData>() {
        @Override
        public BleScaleData createFromParcel(Parcel in) {
            return new BleScaleData(in);
        }

        @Override
        public BleScaleData[] newArray(int size) {
            return new BleScaleData[size];
        }
    };

    @Override
    public String toString() {
        return "{\"weight\":" + weight + ", \"bmi\":" + bmi + ", \"bodyfat\":" + bodyfat
                + ", \"resistance50\":" + resistance50 + ", \"resistance500\":" + resistance500
                + ", \"method\":" + method + ", \"heartRate\":" + heartRate + ", \"mac\":\"" + mac
                + "\", \"measureTime\":" + (measureTime == null ? null : measureTime.getTime()) + '}';
    }
}
