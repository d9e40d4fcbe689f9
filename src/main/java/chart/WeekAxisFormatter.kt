/*
 * Labels chart axis positions for weekly wrist-data entries, using the day difference between each
 * sportRecord's start date and today. Recent entries read this week or last week. Older ones show
 * month/day pairs, with a two-digit year prefix once twelve or more months have passed.
 */
package chart

import android.content.Context
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristDataModel
import com.dravanex.calnoto.R
import java.util.Date
import com.github.mikephil.charting.components.AxisBase as ChartYAxis
import com.github.mikephil.charting.formatter.IAxisValueFormatter as AxisValueFormatter

class WeekAxisFormatter (private val context: Context, private val list:ArrayList<WristDataModel>): AxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: ChartYAxis?): String {
        val position = value.toInt()
        if (position >= list.size || position < 0) {
            return ""
        }
        val time = list[position].sportRecord.substring(0, 10)
        val i =  DateUtils.dayDifference(DateUtils.parseDate(time),Date())
        // A difference of 0 to 6 days is this week, and 7 to 12 days is last week. Day 13 and
        // beyond fall through to dates.
        if(i<=6){
           return  context.getString(R.string.thisWeek)
        }else if(7<=i && i<13){
            return  context.getString(R.string.lastWeek)
        }else{
            val v =  Math.abs(DateUtils.monthsBetween(DateUtils.parseDate(time),Date()))
            if(v<12){
               val arr = list[position].sportRecord.split("-")
                // More than three dash-separated fields means a start and end date, so
                // 2023-03-04-2023-03-10 gives 03/04-03/10.
                if(arr.size>3){
                    return "${arr[1]}/${arr[2]}-${arr[4]}/${arr[5]}"
                }else{
                    return "${arr[1]}/${arr[2]}"
                }
            }else{
                val arr = list[position].sportRecord.split("-")
                if(arr.size>3){
                   // Characters two and three of the first field form the year prefix, so 2023
                   // becomes 23.
                   val s = arr[0].substring(2,4)
                    return "$s-${arr[1]}/${arr[2]}-${arr[4]}/${arr[5]}"
                }else{
                   val s = arr[0].substring(2,4)
                    return "$s-${arr[1]}/${arr[2]}"
                }
            }
        }
    }
}
