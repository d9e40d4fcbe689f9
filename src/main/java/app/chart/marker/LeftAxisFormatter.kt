/*
 * Axis formatter that returns an empty label for every value, so the axis it is set on shows no
 * text.
 */
package app.chart.marker

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import kotlin.math.ceil

class LeftAxisFormatter(private val value: Float) : IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        ceil((this.value / 2).toDouble())
        return ""
    }
}
