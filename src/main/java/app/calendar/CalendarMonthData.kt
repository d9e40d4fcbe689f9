package app.calendar

import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.model.MeasuredDataModel
import java.util.Calendar
import java.util.Date

/**
 * The cells of the month that [date] falls in: filler cells from the previous month up to the
 * weekday of the 1st (weeks start on Sunday), then one cell per day holding that day's
 * measurements from the list given. The day of [date] is the selected one.
 */
class CalendarMonthData(val date: Date, datas: List<MeasuredDataModel> = emptyList()) {

    val dataList = ArrayList<CalendarDayData>()

    /** The cells, under the name the history screen reads them by. */
    val days: List<CalendarDayData>
        get() = dataList

    init {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        val firstOfMonth = calendar.time
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so a Wednesday 1st gives three filler cells.
        val leading = calendar[Calendar.DAY_OF_WEEK] - 1
        val daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        for (i in 0 until leading) {
            dataList.add(CalendarDayData(DateUtils.addDays(firstOfMonth, -(leading - i)), isInMonth = false))
        }
        val today = Date()
        for (day in 0 until daysOfMonth) {
            val dayDate = DateUtils.addDays(firstOfMonth, day)
            val measurements = datas.filterTo(ArrayList()) { DateUtils.isSameDay(dayDate, it.measureDate) }
            dataList.add(
                CalendarDayData(
                    dayDate,
                    isToday = DateUtils.isSameDay(dayDate, today),
                    isSelected = DateUtils.isSameDay(dayDate, date),
                    dataList = measurements
                )
            )
        }
    }
}
