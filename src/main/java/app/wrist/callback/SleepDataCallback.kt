/*
 * View contract that receives one sleep data entry from wrist history results.
 */
package app.wrist.callback

import app.ble2.Presenter
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult

interface SleepDataCallback : Presenter.ViewContract {
    fun onSleepData(item: WristHistoryDataResult.BraceletSleepData)
}
