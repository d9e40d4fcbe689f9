package util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import numbers.NumberUtils;

/**
 * Rounding and unit arithmetic for body values. Weights are kept in kilograms; 1 lb = 0.45359237
 * kg, 1 st = 14 lb, 1 jin = 0.5 kg; heights in centimetres, 1 in = 2.54 cm. Rounding is half-up
 * and text uses '.' as the decimal point.
 */
public class MathUtil {

    private static final double KG_PER_LB = NumberUtils.KG_PER_LB;
    private static final double CM_PER_INCH = 2.54;
    private static final int JIN_PER_KG = 2;

    private static BigDecimal scaled(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP);
    }

    private static float round(double value, int decimals) {
        return scaled(value, decimals).floatValue();
    }

    // ---- rounding ----

    /**
     * One decimal, e.g. 22.46 gives 22.5.
     */
    public static float round(float value) {
        return (float) round(Float.toString(value), 1);
    }

    /**
     * Whole number, e.g. 170.18 gives 170.
     */
    public static int round(double value) {
        return (int) Math.round(value);
    }

    public static int roundToInt(double value) {
        return (int) Math.round(value);
    }

    /**
     * The number in text rounded to decimals places, e.g. ("2.456", 2) gives 2.46.
     */
    public static double round(String value, int decimals) {
        return new BigDecimal(value.trim()).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static double parseAndRound(String value, int decimals) {
        return round(value, decimals);
    }

    public static double roundString(String value, int decimals) {
        return round(value, decimals);
    }

    public static double roundTo(double value, int decimals) {
        return scaled(value, decimals).doubleValue();
    }

    /**
     * One decimal.
     */
    public static float roundValue(float value) {
        return round(value);
    }

    /**
     * A raw skeletal-muscle bound as the one-decimal value the level is compared with.
     */
    public static float scaleSkeletalMuscle(float value) {
        return round(value);
    }

    // ---- text ----

    /**
     * Exactly decimals places, e.g. (70.0, 2) gives "70.00".
     */
    public static String getPrecisionShow(double value, int decimals) {
        return scaled(value, decimals).toPlainString();
    }

    public static String getPrecisionShow(float value, int decimals) {
        return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * One decimal, e.g. 18.25 gives "18.3".
     */
    public static String format(float value) {
        return NumberUtils.format(value);
    }

    public static String formatDefault(float value) {
        return NumberUtils.format(value);
    }

    public static String formatValue(float value) {
        return NumberUtils.format(value);
    }

    /**
     * Two decimals, for values small enough to show them.
     */
    public static String formatPrecise(float value) {
        return NumberUtils.format2(value);
    }

    /**
     * A weight in kilograms as stone text, e.g. 70 gives "11st0.3lb".
     */
    public static String formatOtherUnit(float kg) {
        return NumberUtils.kgToSt(kg);
    }

    /**
     * A value shown in metric units: two decimals.
     */
    public static String toMetricValue(float value) {
        return NumberUtils.format2(value);
    }

    /**
     * A value shown in imperial units: one decimal, as pounds are shown.
     */
    public static String toImperialValue(float value) {
        return NumberUtils.format(value);
    }

    // ---- weight ----

    /**
     * Pounds, to one decimal.
     */
    public static float kgToLb(float kg) {
        return round(kg / KG_PER_LB, 1);
    }

    public static float intKgToLb(int kg) {
        return kgToLb(kg);
    }

    /**
     * Kilograms, to two decimals.
     */
    public static float lbToKg(float lb) {
        return round(lb * KG_PER_LB, 2);
    }

    /**
     * Stones as a decimal number, to one decimal, e.g. 63.5 kg gives 10.0.
     */
    public static float kgToSt(float kg) {
        return round(kg / KG_PER_LB / NumberUtils.LB_PER_ST, 1);
    }

    public static float intKgToSt(int kg) {
        return kgToSt(kg);
    }

    public static float stToKg(float st) {
        return round(st * NumberUtils.LB_PER_ST * KG_PER_LB, 2);
    }

    /**
     * A stone value to one decimal.
     */
    public static float formatStValue(float st) {
        return round(st);
    }

    /**
     * Weight shown in the second unit (pounds) for a whole number of kilograms.
     */
    public static float convertToAltUnit(int kg) {
        return kgToLb(kg);
    }

    /**
     * Weight shown in the third unit (stones) for a whole number of kilograms.
     */
    public static float convertToUnit(int kg) {
        return kgToSt(kg);
    }

    /**
     * Jin text with its unit, e.g. 70 kg gives "140.0jin".
     */
    public static String kgToJin(float kg) {
        return NumberUtils.format(kg * JIN_PER_KG) + "jin";
    }

    public static float kgToJinValue(float kg) {
        return round(kg * JIN_PER_KG, 1);
    }

    public static float lbToJin(float lb) {
        return round(lb * KG_PER_LB * JIN_PER_KG, 1);
    }

    public static float jinToKg(float jin) {
        return round(jin / JIN_PER_KG, 2);
    }

    // ---- height ----

    public static double feetInchToCm(int feet, int inches) {
        return (feet * 12 + inches) * CM_PER_INCH;
    }

    public static double convertToCm(int feet, int inches) {
        return feetInchToCm(feet, inches);
    }

    /**
     * {feet, inches} of a height in centimetres, e.g. 170 gives {5, 7}.
     */
    public static int[] cmToFeetInch(int cm) {
        int totalInches = (int) Math.round(cm / CM_PER_INCH);
        return new int[]{totalInches / 12, totalInches % 12};
    }

    public static int[] toFeetInches(int cm) {
        return cmToFeetInch(cm);
    }
}
