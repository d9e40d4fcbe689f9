package shared.common.core.format;

import android.content.Context;

import numbers.NumberUtils;
import prefs.PreferenceStore;

/**
 * A weight in kilograms as text in the user's weight unit, read from the app's settings
 * (PreferenceStore) under "unit_weight" (1 kg, 2 lb, 3 st; pounds when unset, as
 * IndicatorValueFormatter).
 */
public class WeightFormatter {

    private static final int KILOGRAMS = 1;
    private static final int POUNDS = 2;

    /**
     * e.g. 70 gives "70.00kg", "154.3lb" or "11st0.3lb".
     */
    public static String formatWeight(float kg, Context context) {
        int unit = PreferenceStore.DefaultPreferences.getInt("unit_weight", POUNDS, 0L);
        switch (unit) {
            case KILOGRAMS:
                return NumberUtils.format2(kg) + "kg";
            case POUNDS:
                return NumberUtils.format(NumberUtils.kgToLb(kg)) + "lb";
            default:
                return NumberUtils.kgToSt(kg);
        }
    }

    public static String format(float kg, Context context) {
        return formatWeight(kg, context);
    }
}
