/*
 * Forwards each alarm action straight to the view callback, with no storage or device work in
 * between.
 */
package app.presenter

import app.ble2.Presenter
import app.wrist.callback.AlarmClockCallback
import com.calnoto.foreign.wrist.bean.AlarmClockBean

class AlarmClockPresenter(view: AlarmClockCallback) : Presenter<AlarmClockCallback>(view) {

    fun setAlarmState(data: AlarmClockBean, isEnable: Boolean) {
        view.onAlarmClockSet(data, isEnable)
    }

    fun getAlarmState(data: AlarmClockBean) {
        view.onAlarmClock(data)
    }

    fun refreshView() {
        view.onAlarmClockRefreshed()
    }
}
