package app.chart.marker

import app.ble3.Logger
import com.github.mikephil.charting.components.AxisBase as a_2
import com.github.mikephil.charting.formatter.IAxisValueFormatter as d_2

class ValueFormatter(yValueArray: Array<Float>): d_2 {

    private val yValues = yValueArray

    override fun getFormattedValue(value: Float, axis: a_2?): String {
        Logger.logDebug("ChartYValueFormatter",value.toInt().toString())

        // This is an exact float match: only values present in yValueArray get a label, truncated
        // to an integer.
        return if(yValues.contains(value)){
            value.toInt().toString()
        }else{
            ""
        }
    }

}
