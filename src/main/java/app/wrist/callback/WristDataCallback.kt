/*
 * View contract that receives a single WristDataModel and, through a separate method, a list of
 * per-day detail history entries.
 */
package app.wrist.callback

import app.ble2.Presenter
import app.wrist.model.WristPeyDayDetailResult
import com.calnoto.foreign.wrist.bean.WristDataModel

interface WristDataCallback : Presenter.ViewContract {
    fun onWristData(model: WristDataModel)
    fun onHistory(list: ArrayList<WristPeyDayDetailResult.PeyDayDetailData>)
}
