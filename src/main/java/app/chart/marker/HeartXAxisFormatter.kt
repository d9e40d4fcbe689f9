package app.chart.marker

import com.github.mikephil.charting.components.AxisBase as a_2
import com.github.mikephil.charting.formatter.IAxisValueFormatter as d_2

class HeartXAxisFormatter : d_2{
    override fun getFormattedValue(value: Float, axis: a_2?): String {
        // Only these three positions get a label. Every other value shows blank.
        return when (value.toInt()) {
            1420 -> "23:59"
            720 -> "12:00"
            20 -> "00:00"
            else -> ""
        }
    }
}
