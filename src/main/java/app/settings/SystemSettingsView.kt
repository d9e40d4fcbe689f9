/*
 * View contract that receives the finished list of settings rows.
 */
package app.settings

import app.ble2.Presenter
import app.settings.model.SettingItem

interface SystemSettingsView : Presenter.ViewContract{
    fun showItems(settings: List<SettingItem>)
}
