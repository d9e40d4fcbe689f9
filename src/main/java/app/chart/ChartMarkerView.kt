/*
 * Shows a tappable chart marker. When a point is highlighted, its x value indexes the parallel
 * date and value arrays. The date and the unit-formatted value fill two text views, and the index
 * is kept so a click opens the history screen for that date. Callers must fill both arrays for
 * every x and set indexType before any highlight.
 */
package app.chart

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.chart.base.ClickableMarkerView
import com.github.mikephil.charting.highlight.Highlight as ChartHighlight
import com.github.mikephil.charting.utils.MPPointF as ChartPoint
import app.units.IndicatorValueFormatter
import app.report2.ReportMetrics as ChartIndexTypes
import app.ble3.Logger
import app.ui.view.setValueWithUnit
import util.MathUtil
import com.github.mikephil.charting.data.Entry
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.history.view.ErosNewHistoryActivity
import com.calnoto.foreign.other.image.ImageUtils
import com.dravanex.calnoto.R
import java.util.Date

class ChartMarkerView(val mContext: Context, layoutRes: Int, val themeColor: Int, private val showDetail:Boolean, val userId:Long) :
    ClickableMarkerView(mContext, layoutRes) {

    private lateinit var rvContent: RelativeLayout
    private lateinit var chartDataTime: TextView
    private lateinit var chartDataValue: TextView
    // 日期数组
    var datesAry = arrayOf<Date>()
    /**
     * Values parallel to datesAry, indexed by the entry's x.
     */
    var datasAry = arrayOf<Float>()
    /**
     * Position of the last refreshed entry. It stays 0 until refreshContent runs.
     */
    private var mXPos = 0
    /**
     * Metric type compared against ReportMetrics in updateValueText, not a position.
     */
    var indexType = 0


    init {
        // The layout must contain these three ids, or assigning these non-null properties fails.
        rvContent = findViewById(R.id.rvContent)
        chartDataTime = findViewById(R.id.chart_data_time)
        chartDataValue = findViewById(R.id.chart_data_value)

        // Tint the marker background with the theme colour
        val bg = ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(resources, R.drawable.marker_black_bg), themeColor)
        rvContent.background = BitmapDrawable(resources, bg)

    }

    private fun updateValueText(index: Int, data:Float){
        Logger.logDebug("TopMarkerView", "index     $index")
        // This local shadows the indexType property and refers to the ReportMetrics object.
        val indexType = ChartIndexTypes
        if (index == indexType.typeWeight()
            || index == indexType.typeBodyWater()
            || index == indexType.typeMuscle()
        ) {
            // Mass values are stored in kilograms. The lb branch converts them with kgToLb and
            // shows 1 decimal, the kg branch shows 2, and neither flag means no unit.
            if (IndicatorValueFormatter.isKg) {
                val curText = MathUtil.getPrecisionShow(data.toDouble(), 2)  + " kg"

                chartDataValue.text = curText

            } else if (IndicatorValueFormatter.isLb) {
                val curText = MathUtil.getPrecisionShow(
                    MathUtil.kgToLb(data), 1)  + " lb"

                chartDataValue.text = curText

            } else {
                val curText = MathUtil.formatDefault(data)
                chartDataValue.text = curText
            }

        } else if (index == indexType.typeCalorie()) {
            // toInt truncates, so 1234.9 shows as "1234 kcal".
            val curText = data.toInt().toString() + " kcal"
            chartDataValue.text = curText
        } else if ((index == indexType.typeFat()
                    || index == indexType.typeBoneMass()
                    || index == indexType.typeVisceralFat()
                    || index == indexType.typeProtein()
                    || index == indexType.typeSkeletalMuscle())
        ) {

            val curText = MathUtil.getPrecisionShow(data.toDouble(), 1)  + " %"
            chartDataValue.text = curText

        }else if (index == indexType.typeHeartRate()){
            val curText = data.toInt().toString() + " bpm"
            chartDataValue.text = curText

        }else if(index == indexType.typeCardiacIndex()){

            val curText = MathUtil.getPrecisionShow(data.toDouble(), 1)
            // Only this branch passes value and unit separately, with 14 and 10, instead of
            // setting the text directly.
            setValueWithUnit(chartDataValue, curText,14,context.getResources().getColor(R.color.white),"L/Min/M\u00b2",10)
        }
        else {
            // Any other metric gets 1 decimal and no unit.
            val curText = MathUtil.getPrecisionShow(data.toDouble(), 1)
            chartDataValue.text = curText
        }
    }

    override fun refreshContent(e: Entry, highlight: ChartHighlight) {
        // Truncates x, so 3.0 becomes position 3, which both arrays must contain.
        val pos = e.x.toInt()
        Logger.logDebug("TopMarkerView", "pos     $pos")

        this.mXPos =pos

        chartDataTime.text = DateUtils.formatDateStyled(datesAry[pos], 3)

        val value = datasAry[pos]

        // Formats by the marker's metric type, not by position.
        updateValueText(indexType,value)

        super.refreshContent(e, highlight)
    }

    protected override fun onClick(view: View?){
        // Opens the history for the date at the last highlighted position, passing userId and
        // showDetail.
        mContext.startActivity(ErosNewHistoryActivity.newDateIntent(context, DateUtils.dateToString(datesAry[mXPos]),userId, showDetail))
    }

    fun applyThemeColor(color: Int){
        // Re-decodes the black source bitmap on each call, so repeated tints never stack on an
        // already tinted background.
        val bg = ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(resources, R.drawable.marker_black_bg),color)
        rvContent.background= BitmapDrawable(bg)
    }

    override fun getOffset(): ChartPoint {
        // Above the chart when attached, otherwise directly above the marker
        return ChartPoint(-(width / 2).toFloat(), chartView?.height?.toFloat()?.let { it * -2 } ?: -height.toFloat())
    }
}
