/*
 * Looks up one day's stored wristband sleep record for a user. When a record exists, it passes the
 * record to the view as a single BraceletSleepData with both trailing flags false; a missing
 * record produces no callback.
 */
package app.presenter

import app.ble2.Presenter
import app.wrist.callback.SleepDataCallback
import app.wrist.repository.WristDataRepository
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult.BraceletSleepData
import java.util.Date

class SleepDataPresenter(view: SleepDataCallback) : Presenter<SleepDataCallback>(view) {
    fun loadSleepRecord(currentUserId: Long?, dayString: String) {
        val date = DateUtils.parseDate(dayString)

        // An unparsable dayString throws here, because the parsed date is unwrapped with !!. The
        // lookup key is that date's epoch milliseconds.
        val record = WristDataRepository.findByDayTimeStamp(currentUserId!!, date!!.time)

        if (record != null) {
            val data = BraceletSleepData(record.sleepStartTime, record.sleepEndTime, record.sleepRecord, "",
                record.sleepDuration, record.deepSleepTime, record.lightSleepTime,
                record.consciousSleepTime, DateUtils.dateToString(Date(record.dayTimeStamp)), false, false)
            view.onSleepData(data)
        }
    }
}
