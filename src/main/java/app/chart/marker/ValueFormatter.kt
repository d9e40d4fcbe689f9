/*
 * Shows a y-axis label only where the axis value exactly equals an entry of the given array,
 * printed truncated to Int; each call also writes a debug log line.
 */
package app.chart.marker

import app.ble3.Logger
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter

class ValueFormatter(yValueArray: Array<Float>): IAxisValueFormatter {

    private val yValues = yValueArray

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        Logger.logDebug("ChartYValueFormatter",value.toInt().toString())

        return if(yValues.contains(value)){
            value.toInt().toString()
        }else{
            ""
        }
    }

}
