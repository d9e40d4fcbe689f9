package app.unit

import prefs.PreferenceStore

/**
 * The units the user chose, as stored in the preferences (app.settings.UnitSwitchPresenter writes them).
 */
object UnitConfig {
    /** The stored weight unit: 1 = kg (also when none is stored), 2 = lb, 3 = st. */
    @JvmStatic
    fun getWeightUnit(): Int = PreferenceStore.getInt("unit_weight", 1, 0L)
}
