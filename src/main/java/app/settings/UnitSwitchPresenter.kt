/*
 * Prepares weight and height unit choices for the unit screen and stores the weight unit the user
 * picks. Each list pairs a label from resources with a chosen flag and reaches the view through
 * showUnits. saveWeightUnit writes the pick to PreferenceStore as a number, then sends a local
 * broadcast.
 */
package app.settings

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ble2.Presenter
import app.units.IndicatorValueFormatter
import prefs.PreferenceStore
import com.dravanex.calnoto.R

class UnitSwitchPresenter(view: UnitSwitchView) : Presenter<UnitSwitchView>(view) {
    override fun onCreate() {
        // lb comes first, then kg. Each is marked chosen when its label equals the current weight
        // unit text, so a current unit equal to neither label leaves both unchosen.
        val units = mutableListOf<UnitData>()
        units.add(
            createUnitData(
                view.requireHostActivity().resources.getString(R.string.system_weight_lb),
                IndicatorValueFormatter.getWeightUnit(view.requireHostActivity()) == view.requireHostActivity().resources.getString(R.string.system_weight_lb)
            )
        )
        units.add(
            createUnitData(
                view.requireHostActivity().resources.getString(R.string.system_weight_kg),
                IndicatorValueFormatter.getWeightUnit(view.requireHostActivity()) == view.requireHostActivity().resources.getString(R.string.system_weight_kg)
            )
        )
        view.showUnits(units)
    }

    fun createUnitData(name: String, choosed: Boolean): UnitData {
        return UnitData(name, choosed)
    }

    fun loadHeightUnits() {
        // chosenName is fixed to the inch label, so inch is always marked chosen and cm is chosen
        // only if its label reads the same.
        val chosenName = view.requireHostActivity().resources.getString(R.string.system_unit_switch_height_names_inch)
        val units = mutableListOf<UnitData>()
        units.add(
            createUnitData(
                view.requireHostActivity().resources.getString(R.string.system_unit_switch_height_names_inch),
                view.requireHostActivity().resources.getString(R.string.system_unit_switch_height_names_inch) == chosenName
            )
        )
        units.add(
            createUnitData(
                view.requireHostActivity().resources.getString(R.string.system_unit_switch_height_names_cm),
                view.requireHostActivity().resources.getString(R.string.system_unit_switch_height_names_cm) == chosenName
            )
        )
        view.showUnits(units)
    }

    /**
     * unitName is matched against the kg, lb and st labels. For example, the lb label stores 2,
     * and a name that matches none stores the default 1.
     */
    fun saveWeightUnit(item: Int, unitName: String) {
        // Stored weight unit: 1 = kg, 2 = lb, 3 = st
        var which = 1
        if (unitName == view.requireHostActivity().resources.getString(R.string.system_weight_kg)) {
            which = 1
        }else if (unitName == view.requireHostActivity().resources.getString(R.string.system_weight_lb)) {
            which = 2
        }else if (unitName == view.requireHostActivity().resources.getString(R.string.system_weight_st)) {
            which = 3
        }
        PreferenceStore.setInt("unit_weight", which, 0L, 1)
        // Sent after the value is written, so receivers of action_weight_unit can reread the
        // stored unit.
        LocalBroadcastManager.getInstance(view.requireHostActivity()).sendBroadcast(Intent("action_weight_unit"))
    }


}
