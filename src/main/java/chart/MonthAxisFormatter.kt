/*
 * Labels chart axis positions with a month for each wrist-data entry, parsing the first ten
 * characters of its sportRecord as a date. Entries less than twelve months from now show the short
 * month name or this-month text. Older ones are prefixed with the text before the first dash.
 */
package chart

import android.content.Context
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristDataModel
import com.dravanex.calnoto.R
import java.util.Calendar
import java.util.Date
import com.github.mikephil.charting.components.AxisBase as ChartYAxis
import com.github.mikephil.charting.formatter.IAxisValueFormatter as AxisValueFormatter

class MonthAxisFormatter(private val context: Context,private val list: ArrayList<WristDataModel>):AxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: ChartYAxis?): String {
        val position = value.toInt()
        if (position >= list.size || position < 0) {
            return ""
        }
        var month: String?
        val time = list[position].sportRecord.substring(0, 10)
        val date = DateUtils.parseDate(time)
        val calendar = DateUtils.getCalendarField(date,Calendar.MONTH)
        val map = DateUtils.getDisplayNames2(Calendar.MONTH, Calendar.SHORT)
        // The month-name map is inverted so the calendar month number can look up its short
        // display name.
        val rMap: Map<Int, String> = DateUtils.invertAndSortMap(map)
        month= rMap[calendar]
        // The absolute value makes past and future dates count alike.
        val v = Math.abs(DateUtils.monthsBetween(date, Date()))
        if(v<12){
            if(v<=0){
                month=context.getString(R.string.thisMonth)
            }else{
                val arr = list[position].sportRecord.split("-")
                    if (month == null) {
                        month = arr[1] + month
                    }
            }
            return month!!
        }else{
            val arr = list[position].sportRecord.split("-")
            if (month == null) {
                month = arr[1] + month
            }
           // For example, a first field of 2021 and month Mar give 2021-Mar.
           return arr[0]+"-"+month
        }
    }
}
