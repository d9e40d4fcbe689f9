/*
 * Leaves axis labels blank, while formatValue and format turn value times scale into text for
 * other callers.
 */
package app.chart.marker

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import java.text.DecimalFormat

class KiloValueFormatter(private val baseValue: Float) : IAxisValueFormatter {

    private val decimalFormat = DecimalFormat("#")

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
       return ""
    }

    fun formatValue(value: Float, scale:Int): String {
        // The threshold tests the unscaled value: 12500 with scale 2 gives 25000 / 1000 and prints
        // 25K, while 9000 with scale 2 prints 18000.
        return if (value>=10000) {
            decimalFormat.format(value * scale /1000)+"K"
        } else {
            (value * scale).toInt().toString()
        }
    }

    /**
     * The same text as [formatValue], under the name the limit-line callers use.
     */
    fun format(value: Float, scale: Int): String = formatValue(value, scale)
}
