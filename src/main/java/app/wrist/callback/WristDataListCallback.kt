/*
 * View contract that receives a list of WristDataModel entries, and the list may be null.
 */
package app.wrist.callback

import app.ble2.Presenter
import com.calnoto.foreign.wrist.bean.WristDataModel

interface WristDataListCallback : Presenter.ViewContract {
    fun onWristDataList(value: ArrayList<WristDataModel>?)
}
