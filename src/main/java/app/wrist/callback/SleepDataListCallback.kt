/*
 * View contract that receives a list of sleep data entries from wrist history results.
 */
package app.wrist.callback

import app.ble2.Presenter
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult

interface SleepDataListCallback : Presenter.ViewContract {
    fun onSleepDataList(value: ArrayList<WristHistoryDataResult.BraceletSleepData>)
}
