package app.chart.marker

import com.github.mikephil.charting.components.AxisBase as a_2
import com.github.mikephil.charting.formatter.IAxisValueFormatter as d_2

class TimeAxisFormatter : d_2{
    override fun getFormattedValue(value: Float, axis: a_2?): String {
        // Only three axis positions get a label. Every other value shows blank.
        return when(value.toInt()){
            92 -> "23:59"
            48 -> "12:00"
            4 -> "00:00"
            else ->  ""
        }
    }
}
