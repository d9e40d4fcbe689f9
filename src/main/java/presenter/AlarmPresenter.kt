package presenter

import app.ble2.Presenter
import app.wrist.callback.AlarmClockCallback
import com.calnoto.foreign.wrist.bean.AlarmClockBean

/**
 * Alarm list of the band's settings: the rows of the list report here, and the screen
 * ([AlarmClockCallback]) edits, switches and adds the alarms.
 */
class AlarmPresenter(view: AlarmClockCallback) : Presenter<AlarmClockCallback>(view) {

    /** An alarm row was tapped: the screen opens it for editing. */
    fun editAlarm(alarm: AlarmClockBean) {
        view.onAlarmClock(alarm)
    }

    /** An alarm's switch was turned: the screen sends the alarm on or off to the band. */
    fun switchAlarm(alarm: AlarmClockBean, enabled: Boolean) {
        view.onAlarmClockSet(alarm, enabled)
    }

    /** The add row was tapped: the screen appends a new alarm and shows the list again. */
    fun addAlarm() {
        view.onAlarmClockRefreshed()
    }
}
