package app.chart.marker

import com.github.mikephil.charting.components.AxisBase as a_2
import com.github.mikephil.charting.formatter.IAxisValueFormatter as d_2
import kotlin.math.ceil

class LeftAxisFormatter(private val value: Float) : d_2 {

    /**
     * This always returns an empty string, so the axis shows no labels.
     */
    override fun getFormattedValue(value: Float, axis: a_2?): String {
        ceil((this.value / 2).toDouble())
        return ""
    }
}
