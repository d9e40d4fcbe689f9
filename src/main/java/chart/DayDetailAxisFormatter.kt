/*
 * Labels chart axis positions with relative day names for each entry of a wrist-data list, using
 * the entry's day timestamp.
 */
package chart

import android.content.Context
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristDataModel
import com.dravanex.calnoto.R
import java.util.Date
import com.github.mikephil.charting.components.AxisBase as ChartYAxis
import com.github.mikephil.charting.formatter.IAxisValueFormatter as AxisValueFormatter

class DayDetailAxisFormatter(val context: Context, private val list: ArrayList<WristDataModel>) : AxisValueFormatter {

    private val labels by lazy {
        // Shorten long labels so they fit on the axis
        val beforeYesterday = context.getString(R.string.beforeYesterday).run {
            // A label of nine or more characters keeps its first seven and gains an ellipsis, so a
            // 12-character label becomes 10.
            if (length >= 9) replaceRange(7, length, "...") else this
        }
        arrayOf(context.getString(R.string.today), context.getString(R.string.yesterday), beforeYesterday)
    }

    override fun getFormattedValue(value: Float, axis: ChartYAxis?): String {
        val position = value.toInt()
        // The float axis value is truncated to an index, and any index outside the list gives an
        // empty label.
        return if (position < list.size && position >= 0) {
            DateUtils.getRelativeDayLabel(labels, Date(list[position].dayTimeStamp))
        } else ""
    }
}
