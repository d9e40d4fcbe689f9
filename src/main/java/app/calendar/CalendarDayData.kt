package app.calendar

import com.calnoto.foreign.measure.model.MeasuredDataModel
import java.util.Date

/**
 * One cell of a month calendar: its day, whether it lies in the month shown, whether it is today,
 * the single-selection and multi-select check flags, and the measurements taken that day.
 */
class CalendarDayData(
    val date: Date,
    val isInMonth: Boolean = true,
    val isToday: Boolean = false,
    var isSelected: Boolean = false,
    var isChecked: Boolean = false,
    val dataList: ArrayList<MeasuredDataModel> = arrayListOf()
) {
    /** Whether any measurement was taken that day. */
    val hasData: Boolean
        get() = dataList.isNotEmpty()

    /** Whether one of the day's measurements is marked (synced), which the calendar shows with a check image. */
    val hasCompareImage: Boolean
        get() = dataList.any { it.synced }
}
