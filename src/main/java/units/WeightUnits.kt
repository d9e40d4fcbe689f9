@file:JvmName("WeightUnits")

package units

import com.calnoto.foreign.domain.other.data.LanguageUtils
import prefs.PreferenceStore

/**
 * The saved weight unit, 1 kg, 2 lb, 3 st ("unit_weight" in the app's settings, PreferenceStore);
 * pounds when nothing is saved or no screen has been created yet, as IndicatorValueFormatter.
 */
fun currentWeightUnit(): Int {
    LanguageUtils.getAppContext() ?: return 2
    return PreferenceStore.getInt("unit_weight", 2, 0L)
}
