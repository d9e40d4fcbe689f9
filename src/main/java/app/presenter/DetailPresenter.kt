/*
 * Serves the day detail screen. loadDayData finds one day's wrist record by the day's zero
 * timestamp and gives the view the record, then its parsed peyDayDetail. computeMaxScale derives a
 * chart ceiling from those detail entries.
 */
package app.presenter

import app.ble2.Presenter
import app.wrist.callback.WristDataCallback
import app.wrist.model.WristPeyDayDetailResult
import app.wrist.repository.WristDataRepository
import com.calnoto.foreign.domain.other.data.DateUtils
import parse.WristDataParser

class DetailPresenter(view: WristDataCallback) : Presenter<WristDataCallback>(view) {
    fun loadDayData(roleID: Long?, dateString: String) {
        val startDate = DateUtils.parseDate(dateString)
        val date = DateUtils.getZeroTimeStamp(startDate)
        // roleID!! throws on a null id; when no record exists for that day, the view gets nothing.
        val data = WristDataRepository.findByDayTimeStamp(roleID!!, date)
        if (data != null) {
            view.onWristData(data)
            val parseResult = WristDataParser.parse(data)
            view.onHistory(parseResult.peyDayDetail)
        }
    }

    fun computeMaxScale(list: ArrayList<WristPeyDayDetailResult.PeyDayDetailData>):Float{
        var max = 0
        list.forEach {
            max = max.coerceAtLeast(it.recordNumber)
        }
        // Rounds the largest recordNumber up to a multiple of 100: 235 gives 235 + 100 − 35 = 300,
        // 300 stays 300, and an empty list gives 0.
        val remainder = max % 100
        var maxScale = max
        if (remainder > 0) {
            maxScale += 100
            maxScale -= remainder
        }

        return maxScale.toFloat()
    }

    /** [computeMaxScale] under the name the detail screen uses. */
    fun calculateMax(list: ArrayList<WristPeyDayDetailResult.PeyDayDetailData>): Float = computeMaxScale(list)

    /** [loadDayData] under the name the detail screen uses. */
    fun loadDetail(roleID: Long?, dateString: String) = loadDayData(roleID, dateString)


}
