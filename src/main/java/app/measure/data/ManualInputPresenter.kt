/*
 * Saves a manual weight and body-fat reading for the session user: the timestamp is normalised
 * through a date pattern, an existing record at that time aborts with a warning, and otherwise the
 * new record is sent by local broadcast before the page closes.
 */
package app.measure.data

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ble2.Presenter
import app.devicesync2.MeasuredDataRepository
import app.user2.UserSession
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.model.MeasuredDataModel
import java.util.Date

class ManualInputPresenter(view: ManualInputView) : Presenter<ManualInputView>(view) {
    private val repository by lazy { MeasuredDataRepository }

    fun saveManualInput(weight: Float, bodyfat: Float, timeStamp: Long) {
        // Needs a current session; the !! throws when UserSession.get() returns null.
        val user = UserSession.get()!!

        // Round the timestamp through the date pattern before looking it up
        val timeZone = DateUtils.dateTimePatternCn
        // timeMillis, not the raw timeStamp, is used for both the duplicate lookup and the saved
        // record, so the two agree.
        val time = DateUtils.formatMillis(timeStamp, timeZone)
        val timeMillis = DateUtils.parseDateWithPattern(time, timeZone).time

        if (repository.findByUserAndTimeStamp(user.userId, timeMillis) != null) {
            view.showDuplicateWarning()
            return
        }

        val measuredData = MeasuredDataModel()
        measuredData.scaleName = "MANUALINPUT"
        measuredData.scaleType = -1
        measuredData.internalModel = "0000"
        measuredData.fillFromUser(user, weight, bodyfat, timeMillis, 1)

        // Receivers must listen for this exact action and read the "data" and "user" extras.
        val intents = Intent("action_ble_manual_input_measured_data")
        intents.putExtra("data", measuredData)
        intents.putExtra("user", user)
        LocalBroadcastManager.getInstance(view.ctx).sendBroadcast(intents)

        view.closePage()
    }

    /**
     * True once the current time has reached or passed timeStamp; any future timestamp gives
     * false.
     */
    fun isTimeReached(timeStamp: Long): Boolean {
        return Date().time >= timeStamp
    }
}
