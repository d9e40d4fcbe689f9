/*
 * Labels only x positions 20, 720 and 1420, after truncation to Int, with clock times, and leaves
 * every other position blank.
 */
package app.chart.marker

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class HeartXAxisFormatter : IAxisValueFormatter{
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return when (value.toInt()) {
            1420 -> "23:59"
            720 -> "12:00"
            20 -> "00:00"
            else -> ""
        }
    }
}
