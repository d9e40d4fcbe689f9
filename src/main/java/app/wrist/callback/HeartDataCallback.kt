/*
 * View contract that receives a list of heart data entries from wrist history results.
 */
package app.wrist.callback

import app.ble2.Presenter
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult

interface HeartDataCallback : Presenter.ViewContract {
    fun onHeartData(list: ArrayList<WristHistoryDataResult.BraceletHeartData>)
}
