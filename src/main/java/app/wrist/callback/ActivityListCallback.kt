/*
 * View contract that receives a list of WristItemData rows along with a refresh flag.
 */
package app.wrist.callback

import app.ble2.Presenter
import app.wrist.model.WristItemData

interface ActivityListCallback : Presenter.ViewContract {
    fun onActivityList(value: ArrayList<WristItemData>, refresh: Boolean)
}
