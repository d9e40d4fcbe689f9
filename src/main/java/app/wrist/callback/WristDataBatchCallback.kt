/*
 * View contract that receives a batch of WristDataModel entries, and the list may be null.
 */
package app.wrist.callback

import app.ble2.Presenter
import com.calnoto.foreign.wrist.bean.WristDataModel

interface WristDataBatchCallback : Presenter.ViewContract {
    fun onWristDataBatch(value: ArrayList<WristDataModel>?)
}
