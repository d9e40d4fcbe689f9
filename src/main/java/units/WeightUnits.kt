@file:JvmName("WeightUnits")

package units

import android.preference.PreferenceManager
import com.calnoto.foreign.domain.other.data.LanguageUtils

/**
 * The saved weight unit, 1 kg, 2 lb, 3 st ("unit_weight" in the default shared preferences);
 * pounds when nothing is saved or no screen has been created yet, as IndicatorValueFormatter.
 */
fun currentWeightUnit(): Int {
    val context = LanguageUtils.getAppContext() ?: return 2
    return PreferenceManager.getDefaultSharedPreferences(context).getInt("unit_weight", 2)
}
