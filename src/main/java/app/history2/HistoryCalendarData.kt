/*
 * Builds one month of calendar cells and files measurement records under their days. Leading cells
 * hold the previous month's final days with isCurMonth false, so the 1st lands in its Sunday-based
 * weekday column. One cell per day of the month follows, with no trailing cells.
 */
package app.history2

import app.ble3.Logger
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.model.MeasuredDataModel
import java.util.Calendar
import java.util.Date

/**
 * 每个月的数据
 */
data class HistoryCalendarData constructor(var date: Date, val dataList: ArrayList<HistoryCalendarItemData>) {
    constructor(chooseDate: Date, datas: List<MeasuredDataModel> = emptyList()) : this(chooseDate, arrayListOf<HistoryCalendarItemData>()) {
        val calendar = Calendar.getInstance()
        calendar.time = chooseDate
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        val dateOfThisMonthFirst = calendar.time
        // DAY_OF_WEEK is 1 for Sunday, so a month that starts on a Wednesday (4) gets 3 leading
        // cells.
        val positionNumberOfDay = calendar[Calendar.DAY_OF_WEEK] - 1
        val daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // 初始化上一个月没数据
        for (i in 0 until positionNumberOfDay) {
            dataList.add(HistoryCalendarItemData(date = DateUtils.addDays(dateOfThisMonthFirst, -(positionNumberOfDay - i)), isCurMonth = false))
        }

        val curDate = Date()
        // This cursor only moves past matched records, so datas must be sorted by measureDate and
        // begin within this month, or matching stalls.
        var dataIndex = 0
        for (numberOfDay in 0 until daysOfMonth) {
            val dayDate = DateUtils.addDays(dateOfThisMonthFirst, numberOfDay)
            val dayData = HistoryCalendarItemData(date = dayDate).apply {
                isToday = DateUtils.isSameDay(dayDate, curDate)
                itselfSelected = DateUtils.isSameDay(dayDate, chooseDate)
                var index = dataIndex
                while (index < datas.size && DateUtils.isSameDay(dayDate, datas[index].measureDate)) {
                    // Inside apply, dataList is the day cell's own list, while this.dataList below
                    // is the month's list of cells.
                    dataList.add(datas[index])
                    index++
                }
                dataIndex = index
            }
            this.dataList.add(dayData)
        }

        Logger.logDebug("" + this.dataList.size)
    }
}
