package base.core.app.data.util.unit;

import util.MathUtil;

/**
 * Height conversions between centimetres and feet and inches (1 in = 2.54 cm).
 */
public class UnitConverter {

    public static double feetInchesToCm(int feet, int inches) {
        return MathUtil.feetInchToCm(feet, inches);
    }

    /**
     * {feet, inches}, e.g. 170 gives {5, 7}.
     */
    public static int[] cmToFeetInches(int cm) {
        return MathUtil.cmToFeetInch(cm);
    }

    public static int roundToInt(double value) {
        return MathUtil.roundToInt(value);
    }
}
