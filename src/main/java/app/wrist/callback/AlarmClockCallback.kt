/*
 * View contract that receives an alarm clock, a refresh notice, and whether setting a given alarm
 * succeeded.
 */
package app.wrist.callback

import app.ble2.Presenter
import com.calnoto.foreign.wrist.bean.AlarmClockBean

interface AlarmClockCallback : Presenter.ViewContract {
    fun onAlarmClock(alarm: AlarmClockBean)
    fun onAlarmClockRefreshed()
    fun onAlarmClockSet(alarm: AlarmClockBean, success: Boolean)
}
