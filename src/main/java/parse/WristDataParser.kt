/*
 * Turns a wrist-data model's semicolon-separated sportRecord into a list of sport detail items.
 * Each item's time is the day start timestamp plus a minute offset. One leading and one trailing
 * semicolon are stripped first, and that trimmed text is written back into the passed model.
 */
package parse

import android.text.TextUtils
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristDataModel
import app.wrist.model.WristPeyDayDetailResult
import java.util.ArrayList
import java.util.Date

class WristDataParser{
    companion object {
        fun parse( wristData: WristDataModel): WristPeyDayDetailResult {
            val list = ArrayList<WristPeyDayDetailResult.PeyDayDetailData>()
            val dayTimeStamp = wristData.dayTimeStamp
            // The trimming assigns to wristData.sportRecord, so the caller's object changes.
            if (wristData.sportRecord.startsWith(";")) {
                wristData.sportRecord = wristData.sportRecord.substring(1)
            }
            if (wristData.sportRecord.endsWith(";")) {
                wristData.sportRecord = wristData.sportRecord.substring(0, wristData.sportRecord.length - 1)
            }
            val records = wristData.sportRecord.split(";")
            val size = records.size
            for (i in 0 until size) {
                // Empty segments, for example from ;;, are skipped.
                if (TextUtils.isEmpty(records[i])) continue
                records[i].run {
                    //index int 从当前数据的日期 起始分钟
                    val items = split(",")
                    // The first comma field is minutes from the day start, so 90 adds 90 × 60000 =
                    // 5,400,000 ms to dayTimeStamp.
                    val itemTime = DateUtils.formatDateTimeDefault(Date(dayTimeStamp + 1000.times(60).times(Integer.parseInt(items[0]))))
                    // The third field must be an integer. A non-numeric value or fewer than three
                    // fields throws.
                    val uuid = items[2].toInt()
                    list.add(WristPeyDayDetailResult.PeyDayDetailData(uuid, "sport", itemTime, ""))
                }
            }
            return WristPeyDayDetailResult(list)
        }
    }
}
