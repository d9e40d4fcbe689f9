/*
 * View contract that receives a list of unit options to display.
 */
package app.settings

import app.ble2.Presenter

interface UnitSwitchView : Presenter.ViewContract{
    fun showUnits(units: MutableList<UnitData>)
}
