package numbers;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Weight numbers for display. Weights come in kilograms; 1 lb = 0.45359237 kg and 1 st = 14 lb.
 * Rounding is half-up and the text always uses '.' as the decimal point, so it can be parsed back.
 */
public class NumberUtils {

    public static final double KG_PER_LB = 0.45359237;
    public static final int LB_PER_ST = 14;

    private static BigDecimal scaled(float value, int decimals) {
        return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP);
    }

    public static float round(float value, int decimals) {
        return scaled(value, decimals).floatValue();
    }

    /**
     * One decimal, e.g. 70.25 gives "70.3".
     */
    public static String format(float value) {
        return scaled(value, 1).toPlainString();
    }

    /**
     * Two decimals, e.g. 70.2 gives "70.20".
     */
    public static String format2(float value) {
        return scaled(value, 2).toPlainString();
    }

    /**
     * Pounds to one decimal.
     */
    public static float kgToLb(float kg) {
        return round((float) (kg / KG_PER_LB), 1);
    }

    /**
     * Stones as a decimal number, to two decimals, e.g. 63.5 kg gives 10.0.
     */
    public static float kgToStValue(float kg) {
        return round((float) (kg / KG_PER_LB / LB_PER_ST), 2);
    }

    /**
     * Stone text, e.g. 70 kg (154.3 lb) gives "11st0.3lb".
     */
    public static String kgToSt(float kg) {
        return lbToStLb(kgToLb(kg));
    }

    /**
     * Splits pounds into whole stones and the remaining pounds to one decimal, e.g. 150.5 gives
     * "10st10.5lb".
     */
    public static String lbToStLb(float lb) {
        BigDecimal total = scaled(lb, 1);
        BigDecimal[] parts = total.divideAndRemainder(BigDecimal.valueOf(LB_PER_ST));
        return parts[0].intValue() + "st" + parts[1].setScale(1, RoundingMode.HALF_UP).toPlainString() + "lb";
    }
}
