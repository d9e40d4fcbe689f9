/*
 * Labels only x positions 4, 48 and 92, after truncation to Int, with clock times, and leaves
 * every other position blank.
 */
package app.chart.marker

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class TimeAxisFormatter : IAxisValueFormatter{
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return when(value.toInt()){
            92 -> "23:59"
            48 -> "12:00"
            4 -> "00:00"
            else ->  ""
        }
    }
}
