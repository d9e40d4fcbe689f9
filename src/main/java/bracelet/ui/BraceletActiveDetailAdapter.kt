/*
 * Shows one card with a bar chart of walking steps, one bar per entry in the shared list, plus
 * text rows for steps, distance and calories. onBindViewHolder sets up the chart, picks an x-axis
 * formatter and side padding from statType and the list size, then calls drawChart. drawChart
 * builds or refreshes the bar data and two limit lines from the highest step count. After drawing,
 * the chart scrolls to the end and the last entry fills the text rows, with per-day averages in
 * week and month modes. Tapping a bar calls the holder's listener, which re-binds the rows from
 * the tapped entry.
 */
package bracelet.ui

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chart.marker.KiloValueFormatter as LimitValueFormatter
import app.ble3.Logger
import app.sleep.chart.ChartStyler
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import chart.DayDetailAxisFormatter
import chart.MonthAxisFormatter
import chart.WeekAxisFormatter
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.calnoto.foreign.wrist.bean.WristDataModel
import com.dravanex.calnoto.R
import java.text.DecimalFormat
import ui.ActiveDetailFragment

/**
 * list is the backing store itself, so setData changes the caller's list instance in place, and
 * the holder indexes it by bar position.
 */
class BraceletActiveDetailAdapter(val context: Context, val list: ArrayList<WristDataModel>) :
    RecyclerView.Adapter<BraceletActiveDetailAdapter.DetailViewHolder>() {

    /**
     * Compared against ActiveDetailFragment.dayMode, weekMode and monthMode. bindAverage and the
     * axis formatter treat any value other than dayMode and weekMode as month, while
     * onValueSelected updates averages only for exactly weekMode or monthMode. Set it before
     * binding, since binding reads it.
     */
    var statType: Int = 0

    /**
     * The pattern "#.00" drops the leading zero below 1, so 0.5 formats as ".50". The binding code
     * adds the "0" back.
     */
    private val decimalFormat = DecimalFormat("#.00")

    /**
     * Holds the views of the single card and listens for bar taps on its own chart.
     */
    inner class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), OnChartValueSelectedListener {

        val chart: BarChart = itemView.findViewById(R.id.item_detail_chart)
        private val titleTv: TextView = itemView.findViewById(R.id.item_detail_type_title_tv)
        private val stepTv: TextView = itemView.findViewById(R.id.item_chart_step_tv)
        private val distanceTv: TextView = itemView.findViewById(R.id.item_chart_distance_tv)
        private val calorieTv: TextView = itemView.findViewById(R.id.item_chart_calorie_tv)
        private val averageTitleTv: TextView = itemView.findViewById(R.id.item_detail_type_average_title_tv)
        private val averageTitleLayout: LinearLayout = itemView.findViewById(R.id.item_detail_type_average_title_ll)
        private val averageDescLayout: LinearLayout = itemView.findViewById(R.id.item_detail_type_average_desc_ll)
        private val averageStepTv: TextView = itemView.findViewById(R.id.item_chart_average_step_tv)
        private val averageDistanceTv: TextView = itemView.findViewById(R.id.item_chart_average_distance_tv)
        private val averageCalorieTv: TextView = itemView.findViewById(R.id.item_chart_average_calorie_tv)
        init {
            chart.setOnChartValueSelectedListener(this)
        }
        // Day mode hides the average rows and only sets the title. Week mode divides the totals by
        // 7, and every other mode divides them by 30.
        fun bindAverage(statType: Int, wristDataModel: WristDataModel) {
            if (statType == ActiveDetailFragment.dayMode) {
                setAverageVisibility(View.GONE)
                titleTv.text = context.getString(R.string.DailyData)
            } else if (statType == ActiveDetailFragment.weekMode) {
                setAverageVisibility(View.VISIBLE)
                bindSummary(wristDataModel, context.getString(R.string.monthlyData), context.getString(R.string.average_DailyData), 7)
            } else {
                setAverageVisibility(View.VISIBLE)
                bindSummary(wristDataModel, context.getString(R.string.monthlyData), context.getString(R.string.average_DailyData), 30)
            }
        }
        private fun setAverageVisibility(visibility: Int) {
            averageTitleTv.visibility = visibility
            averageTitleLayout.visibility = visibility
            averageDescLayout.visibility = visibility
        }
        // Steps are divided as integers and truncated, so 6999 steps over 7 days shows 999.
        // Distance is divided by 1000 times days, so 14000 over 7 days gives "2.00".
        private fun bindSummary(model: WristDataModel, title: String, average: String, days: Int) {
            titleTv.text = title
            averageTitleTv.text = average
            averageStepTv.text = ChartStyler.buildUnitSpan((model.walkStep / days).toString(), context.getString(R.string.stepUnit))
            var format = decimalFormat.format(model.distance / (1000f * days))
            if (format.startsWith(".")) {
                format = "0$format"
            }
            averageDistanceTv.text = ChartStyler.buildUnitSpan(
                format,
                context.getString(R.string.distancesUnit)
            )
            averageCalorieTv.text = ChartStyler.buildUnitSpan((model.burnCalories / days).toString(), context.getString(R.string.calorie))
        }
        // Shows one entry's totals unaveraged. Distance is divided by 1000 with two decimals, so
        // 1500 gives "1.50" and 500 gives ".50", which is then turned into "0.50".
        fun bindValues(wristDataModel: WristDataModel) {
            stepTv.text = ChartStyler.buildUnitSpan(wristDataModel.walkStep.toString(), context.getString(R.string.stepUnit))
            var format = decimalFormat.format(wristDataModel.distance / 1000f)
            if (format.startsWith(".")) {
                format = "0$format"
            }
            distanceTv.text = ChartStyler.buildUnitSpan(
                format,
                context.getString(R.string.distancesUnit)
            )
            calorieTv.text = ChartStyler.buildUnitSpan(wristDataModel.burnCalories.toString(), context.getString(R.string.calorie))
        }
        // drawChart uses each list index as the bar's x value, so entry.x maps the tapped bar back
        // to its model. The text rows, and in week or month mode the averages, are then re-bound
        // from that model.
        override fun onValueSelected(entry: Entry, highlight: Highlight?) {
            val tempEntity = list[entry.x.toInt()]
            bindValues(tempEntity)
            if (statType == ActiveDetailFragment.weekMode) {
                val title = context.getString(R.string.monthlyData)
                val average = context.getString(R.string.DailyData)
                bindSummary(tempEntity, title, average, 7)
            } else if (statType == ActiveDetailFragment.monthMode) {
                val title = context.getString(R.string.monthlyData)
                val average = context.getString(R.string.DailyData)
                bindSummary(tempEntity, title, average, 30)
            }
        }

        override fun onNothingSelected() {

        }
    }

    /**
     * Adds one bar per entry at x = index with height walkStep, tracking the highest step count
     * for the axis limits. If the chart already has a data set, its values are replaced and the
     * chart is notified. Otherwise a new single-set BarData with bar styling is attached.
     */
    private fun drawChart(chart: BarChart) {
        val sourceList = ArrayList<BarEntry>()
        var maxValue = 0
        list.forEachIndexed { index, model ->
            val step = model.walkStep
            sourceList.add(BarEntry(index.toFloat(), step.toFloat()))
            if (step > maxValue) {
                maxValue = step
            }
        }
        Logger.logDebug("BraceletActiveStatisticalAdapter", "sourceList  $sourceList")
        val steps = list.map { it.walkStep }
        // the maximum and minimum of the steps are computed but not used
        steps.maxOrNull()
        steps.minOrNull()
        // round the axis maximum up to the next thousand
        val mod = maxValue % 1000
        val highLimit: Int = if (mod > 0) {
            maxValue + 1000 - mod
        } else {
            maxValue
        }
        // The lower limit line sits at half the rounded maximum, for example 1500 when highLimit
        // is 3000.
        val lowLimit = (highLimit / 2).toFloat()

        chart.xAxis.setDrawAxisLine(true)
        val leftAxis = chart.axisLeft
        leftAxis.setGranularity(100f)
        // Leaves 5% headroom above the top limit line, so 3000 gives an axis maximum of 3150.
        leftAxis.setAxisMaximum((highLimit * 1.05).toFloat())
        // The same formatter, built from lowLimit, labels both the axis values and the two limit
        // lines.
        val percentValue = LimitValueFormatter(lowLimit)
        leftAxis.setValueFormatter(percentValue)
        val highLimitLine = ChartStyler.createLimitLine(context, highLimit.toFloat(), LimitLine.LimitLabelPosition.LEFT_TOP, percentValue.format(lowLimit, 2))
        val lowLimitLine = ChartStyler.createLimitLine(context, lowLimit, LimitLine.LimitLabelPosition.LEFT_TOP, percentValue.format(lowLimit, 1))
        // Clearing first keeps repeated binds from stacking duplicate limit lines.
        leftAxis.removeAllLimitLines()
        leftAxis.addLimitLine(highLimitLine)
        leftAxis.addLimitLine(lowLimitLine)
        // Reuses the first data set when one exists, so a rebind updates the bars rather than
        // replacing the chart data.
        if (chart.data != null && chart.data.dataSetCount > 0) {
            val dataSet = chart.data.getDataSetByIndex(0) as BarDataSet
            dataSet.setValues(sourceList)
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            val barDataSet = BarDataSet(sourceList, "")
            barDataSet.setDrawValues(false)
            barDataSet.setColor(context.resources.getColor(R.color.color_70f9b5))
            barDataSet.setHighLightColor(Color.WHITE)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataSet)
            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            data.setBarWidth(0.6f)
            chart.data = data
        }
        chart.invalidate()
    }

    /**
     * The base chart style is applied before the formatter and spacing, so these settings come
     * after it.
     */
    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        ChartStyler.setupMinimalChart(context, holder.chart)
        val xAxis = holder.chart.xAxis
        if (statType == ActiveDetailFragment.dayMode) {
            holder.chart.xAxis.setValueFormatter(DayDetailAxisFormatter(context, list))
        } else if (statType == ActiveDetailFragment.weekMode) {
            holder.chart.xAxis.setValueFormatter(WeekAxisFormatter(context, list))
        } else {
            holder.chart.xAxis.setValueFormatter(MonthAxisFormatter(context, list))
        }
        // Fewer bars get wider padding on the sides, for example 2.5 on each side for a single
        // bar, so they are not stretched across the chart.
        when (list.size) {
            1 -> {
                xAxis.setSpaceMin(2.5f)
                xAxis.setSpaceMax(2.5f)
            }
            2 -> {
                xAxis.setSpaceMin(1.5f)
                xAxis.setSpaceMax(2.5f)
            }
            3 -> {
                xAxis.setSpaceMin(0.7f)
                xAxis.setSpaceMax(2.5f)
            }
            else -> {
                xAxis.setSpaceMin(0.7f)
                xAxis.setSpaceMax(0.6f)
            }
        }
        drawChart(holder.chart)
        // Shows 3 to 6 bars at once. Week and month modes then narrow this to 2 to 5.
        holder.chart.setVisibleXRange(3f, 6f)
        if (statType == ActiveDetailFragment.weekMode || statType == ActiveDetailFragment.monthMode) {
            holder.chart.setVisibleXRange(2f, 5f)
        }
        // Scrolls to the newest bars at the right end of the list.
        holder.chart.moveViewToX(list.size)
        holder.chart.centerViewTo(list.size, 0, 0)
        // With an empty list the chart still draws, but the text rows keep their previous values.
        if (list.size > 0) {
            val wristDataModel = list[list.size - 1]
            holder.bindValues(wristDataModel)
            holder.bindAverage(statType, wristDataModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.item_bracelet_active_detail, parent, false)
        return DetailViewHolder(itemView)
    }

    /**
     * Replaces the contents in place and redraws the single card from the new list.
     */
    fun setData(dataList: ArrayList<WristDataModel>) {
        this.list.clear()
        this.list.addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * There is always exactly one card, and it shows the whole list in its chart.
     */
    override fun getItemCount(): Int {
        return 1
    }
}
