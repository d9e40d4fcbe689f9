/*
 * Turns sleep data into display values and configures MPAndroidChart bar charts, using functions
 * on the companion object that keep no state between calls. Percent strings and size-spanned value
 * strings feed text labels, while buildColumnarList parses a semicolon-separated record string
 * into colored segments whose lengths are minute differences. setupChart or setupMinimalChart
 * fixes a BarChart's look once, and then updateSleepChart or updateWristChart fills it. The update
 * functions reuse the chart's first data set when one exists, so the colors and labels chosen on
 * the first fill stay in place on later calls.
 */
package app.sleep.chart

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import app.chart.marker.StepMarkerView
import app.chart.marker.TimeAxisFormatter as XAxisValueFormatter
import app.chart3.QuarterHourSlots
import app.ble3.Logger
import app.wrist.model.WristPeyDayDetailResult
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarEntry
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristDataModel
import com.calnoto.foreign.wrist.widget.columnar.ColumnarBean
import com.dravanex.calnoto.R
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Date

class ChartStyler {
    companion object {
        /**
         * The styler's functions as one value, for callers that keep it in a local.
         */
        val instance: Companion
            get() = this


        /**
         * 计算占比百分比字符串（如 "百分比 23.4%"）
         */
        fun formatPercent(prefix: String, value: Double, total: Double): String {
            // The value is scaled to a percentage and rounded half-up to at most one decimal, in
            // the default locale's number style. No minimum fraction digits are set, so 1 of 4
            // gives "prefix 25%" and 1 of 6 (16.666…) gives "prefix 16.7%".
            val nf = NumberFormat.getInstance() as DecimalFormat
            nf.maximumFractionDigits = 1
            nf.roundingMode = RoundingMode.HALF_UP
            var pct = nf.format(value / total * 100)
            // A value of 0 over a total of 0 gives 0/0. When the formatted text is exactly "NaN",
            // it is replaced so the label reads 0.0.
            if (pct == "NaN") pct = "0.0"
            return "$prefix $pct%"
        }

        /** The same for a whole-number part (the sleep detail's stage times in milliseconds). */
        fun formatPercent(prefix: String, value: Int, total: Double): String =
            formatPercent(prefix, value.toDouble(), total)

        /**
         * 从睡眠记录字符串解析得到 ColumnarBean 列表
         */
        fun buildColumnarList(
            context: Context,
            sleepRecord: String,
            fixedTime: Long,
            sleepBoundaryTime: Long
        ): ArrayList<ColumnarBean> {
            // Each kept record becomes one ColumnarBean in input order, and progress is the
            // segment length in minutes, counted from the previous kept record or, for the first
            // one, from fixedTime. For example ";30,2;90,1" gives a 30-minute segment of type 1
            // labeled from fixedTime to fixedTime+30 min, then a 60-minute segment of type 2
            // covering minutes 30 to 90.
            val columnarBeanList = ArrayList<ColumnarBean>()
            var sleepline = sleepRecord
            // Dropping a leading ";" keeps the first real record at index 0. Otherwise that record
            // would come after an empty item that is skipped.
            if (sleepline.startsWith(";")) {
                sleepline = sleepline.substring(1, sleepRecord.length)
            }
            val items = sleepline.split(";")
            var columnarBean: ColumnarBean
            // Holds the fields of the previous kept record; an empty array means none has been
            // kept yet.
            var last = arrayOf<String>()
            // Indexed by ColumnarBean.type (0 to 2), so the order matters; it is the same color
            // order as the stack colors in updateWristChart.
            val typeColors = arrayOf(
                context.resources.getColor(R.color.color_2049f3),
                context.resources.getColor(R.color.color_5697f7),
                context.resources.getColor(R.color.color_c04299)
            )
            for ((i, item) in items.withIndex()) {
                // Empty items, such as those left by a trailing ";" or by ";;", are skipped. A
                // non-empty item must hold at least two comma-separated integers, or parsing
                // throws.
                if (item.isNotEmpty()) {
                    val detail = item.split(",").toTypedArray()
                    val minute = Integer.parseInt(detail[0])
                    val status = Integer.parseInt(detail[1])
                    // Records past minute 1440 are dropped and never become last, so the next kept
                    // record still measures from the one before them.
                    if (minute <= 1440) {
                        columnarBean = ColumnarBean()
                        if (last.isNotEmpty()) {
                            val lastMinute = Integer.parseInt(last[0])
                            columnarBean.progress = minute - lastMinute
                            // Both ends are minute offsets from fixedTime converted to
                            // milliseconds. With minutes capped at 1440, the Int product peaks at
                            // 86,400,000 before it is added to the Long fixedTime.
                            columnarBean.sleepTimeRange = DateUtils.formatWithGivenPattern(
                                Date(lastMinute * 60 * 1000 + fixedTime),
                                DateUtils.hourMinutePattern
                            ) + "-" +
                                    DateUtils.formatWithGivenPattern(
                                        Date(minute * 60 * 1000 + fixedTime),
                                        DateUtils.hourMinutePattern
                                    )
                        } else {
                            columnarBean.sleepTimeRange = DateUtils.formatWithGivenPattern(
                                Date(fixedTime), DateUtils.hourMinutePattern
                            ) + "-" +
                                    DateUtils.formatWithGivenPattern(
                                        Date(minute * 60 * 1000 + fixedTime),
                                        DateUtils.hourMinutePattern
                                    )
                            columnarBean.progress = minute
                        }
                        // Status codes 1 and 4 both map to type 2, code 2 maps to type 1, and
                        // every other code maps to type 0.
                        when (status) {
                            1 -> columnarBean.type = 2
                            2 -> columnarBean.type = 1
                            4 -> columnarBean.type = 2
                            else -> columnarBean.type =
                                0
                        }
                        columnarBean.color = typeColors[columnarBean.type]
                        columnarBeanList.add(columnarBean)
                        last = detail
                    }
                }
            }
            Logger.logDebug("getColumnarList", columnarBeanList.toString())
            return columnarBeanList
        }

        /**
         * Builds a line at the y value limit, using the same color resource for the line and its
         * label. desc defaults to an empty label, so a line can be drawn with no text. The line is
         * not attached to any axis here.
         */
        fun createLimitLine(
            context: Context,
            limit: Float,
            labelPosition: LimitLine.LimitLabelPosition,
            desc: String = ""
        ): LimitLine {
            return LimitLine(limit, desc).apply {
                setLineColor(context.resources.getColor(R.color.color_80ffffff))
                setTextColor(context.resources.getColor(R.color.color_80ffffff))
                setLineWidth(0.5f)
                setLabelPosition(labelPosition)
                setTextSize(10f)
            }
        }

        /**
         * Configures an interactive chart. Taps go to listener, which may be null. Zooming and
         * scaling are off, so the view stays fixed. A tap on a stacked bar highlights the whole
         * bar rather than one segment. Only appearance is set here; data comes from the update
         * functions.
         */
        fun setupChart(
            context: Context,
            chart: com.github.mikephil.charting.charts.BarChart,
            listener: com.github.mikephil.charting.listener.OnChartValueSelectedListener?
        ) {
            chart.setNoDataText(context.getString(R.string.noSummary_notice))
            chart.setNoDataTextColor(Color.WHITE)
            chart.setOnChartValueSelectedListener(listener)
            chart.setDrawBarShadow(false)
            chart.setDrawValueAboveBar(true)
            chart.description.setEnabled(false)
            chart.setMaxVisibleValueCount(60)
            chart.setPinchZoom(false)
            chart.setDrawGridBackground(false)
            chart.setDoubleTapToZoomEnabled(false)
            chart.setScaleXEnabled(false)
            chart.setScaleYEnabled(false)
            chart.setHighlightFullBarEnabled(true)
            val xAxis = chart.xAxis
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            // Granularity 1 keeps x labels on whole indexes, matching the integer x values both
            // update functions produce.
            xAxis.setGranularity(1f)
            xAxis.setGranularityEnabled(true)
            // MPAndroidChart clamps label counts to the range 2 to 25, so both this 91 and the
            // left axis's 26 take effect as 25.
            xAxis.setLabelCount(91)
            xAxis.setValueFormatter(XAxisValueFormatter())
            xAxis.setDrawGridLines(false)
            xAxis.setDrawAxisLine(false)
            xAxis.setGridColor(Color.RED)
            xAxis.setTextColor(Color.WHITE)
            val leftAxis = chart.axisLeft
            leftAxis.setTextSize(12f)
            leftAxis.setTextColor(context.resources.getColor(R.color.color_80ffffff))
            // Limit lines added to this axis are drawn behind the bars.
            leftAxis.setDrawLimitLinesBehindData(true)
            leftAxis.setGranularity(1f)
            leftAxis.setDrawZeroLine(false)
            leftAxis.setZeroLineColor(Color.BLACK)
            // The topmost y label is hidden, and setSpaceTop below adds 15% of the range as
            // headroom above the tallest bar.
            leftAxis.setDrawTopYLabelEntry(false)
            leftAxis.setAxisLineWidth(1f)
            leftAxis.setDrawAxisLine(false)
            leftAxis.setDrawGridLines(false)
            leftAxis.setGridColor(Color.YELLOW)
            leftAxis.setLabelCount(26, false)
            leftAxis.setSpaceTop(15f)
            chart.axisRight.setEnabled(false)
            chart.legend.apply {
                setVerticalAlignment(Legend.LegendVerticalAlignment.TOP)
                setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER)
                setOrientation(Legend.LegendOrientation.HORIZONTAL)
                setDrawInside(false)
                setFormSize(8f)
                setTextColor(Color.WHITE)
                setFormToTextSpace(2f)
                setXEntrySpace(6f)
                setEnabled(true)
            }
        }

        /**
         * A display-only variant of setupChart, with no selection listener, no x-value formatter,
         * no no-data text and the legend hidden. Apart from that it keeps the same fixed,
         * unzoomable axes.
         */
        fun setupMinimalChart(
            context: Context,
            chart: com.github.mikephil.charting.charts.BarChart
        ) {
            chart.setDoubleTapToZoomEnabled(false)
            chart.setDrawBarShadow(false)
            chart.setDrawValueAboveBar(true)
            chart.description.setEnabled(false)
            chart.setPinchZoom(false)
            chart.setDrawGridBackground(false)
            chart.setScaleXEnabled(false)
            chart.setScaleYEnabled(false)
            val xAxis = chart.xAxis
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            xAxis.setGranularity(1f)
            xAxis.setGranularityEnabled(true)
            xAxis.setDrawGridLines(false)
            xAxis.setDrawAxisLine(false)
            xAxis.setTextColor(Color.WHITE)
            val leftAxis = chart.axisLeft
            leftAxis.setXOffset(5f)
            leftAxis.setTextColor(context.resources.getColor(R.color.color_80ffffff))
            leftAxis.setDrawZeroLine(false)
            leftAxis.setDrawTopYLabelEntry(false)
            leftAxis.setAxisLineWidth(1f)
            leftAxis.setDrawAxisLine(false)
            leftAxis.setDrawGridLines(false)
            leftAxis.setLabelCount(26, false)
            leftAxis.setSpaceTop(15f)
            chart.axisRight.setEnabled(false)
            chart.legend.setEnabled(false)
        }

        /**
         * [buildUnitSpan] under the shorter name the sleep list uses.
         */
        fun span(src: String, unit: String): SpannableStringBuilder = buildUnitSpan(src, unit)

        /**
         * The src part is drawn 1.8 times larger than unit, so ("7", "h") gives "7h" with only "7"
         * enlarged. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right at the end of src join the
         * enlarged span. An empty src yields a zero-length span and plain unit text.
         */
        fun buildUnitSpan(src: String, unit: String): SpannableStringBuilder {
            val builder = SpannableStringBuilder()
            builder.append(src).append(unit)
            builder.setSpan(
                RelativeSizeSpan(1.8f),
                0,
                src.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            return builder
        }

        /**
         * Fills the chart with one bar per slot from QuarterHourSlots. Each slot starts with the
         * entry the slots object creates. Each item whose startTime characters 11 to 15 match a
         * slot key replaces that slot's bar with its recordNumber. Unmatched items are dropped,
         * and a later item with the same key overwrites an earlier one. startTime must be at least
         * 16 characters long, or substring throws.
         */
        fun updateSleepChart(
            context: Context,
            srcList: ArrayList<WristPeyDayDetailResult.PeyDayDetailData>,
            chart: com.github.mikephil.charting.charts.BarChart,
            type: Int
        ) {
            val slots = QuarterHourSlots()
            val entries = slots.createBarEntries()
            val hourIndexMap = slots.slotTimeIndexMap()
            for (item in srcList) {
                val startTime = item.startTime.substring(11, 16)
                val indexOfHour = hourIndexMap[startTime]
                if (indexOfHour != null) {
                    entries[indexOfHour] =
                        BarEntry(indexOfHour.toFloat(), item.recordNumber.toFloat())
                }
            }
            val hourValues = slots.slotLabels()
            // The marker gets the same entries and slot labels as the chart, so it can describe
            // the tapped bar, and type is passed to it unchanged. Every call builds a new marker
            // that replaces the old one.
            val markerView: com.github.mikephil.charting.components.MarkerView =
                StepMarkerView(context, R.layout.layout_markview, entries, hourValues, type)
            markerView.setChartView(chart)
            chart.setMarker(markerView)
            // When the chart already has data, only the first data set's values are swapped, and
            // both the data and the chart recompute their ranges. The color, label and bar width
            // from the first fill remain.
            if (chart.data != null && (chart.data as com.github.mikephil.charting.data.BarData).dataSetCount > 0) {
                (chart.data!!.getDataSetByIndex(0) as com.github.mikephil.charting.data.BarDataSet).setValues(entries)
                (chart.data as com.github.mikephil.charting.data.BarData).notifyDataChanged()
                chart.notifyDataSetChanged()
            } else {
                // On the first fill, bars are labeled with the today string, their values are
                // hidden, and they are 0.9 wide, leaving a 0.1 gap between neighboring slots.
                val dataSet = com.github.mikephil.charting.data.BarDataSet(entries, context.getString(R.string.today))
                dataSet.setDrawValues(false)
                dataSet.setColor(context.resources.getColor(R.color.color_70f9b5))
                dataSet.setHighLightColor(Color.WHITE)
                val dataSets = ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet>()
                dataSets.add(dataSet)
                val data = com.github.mikephil.charting.data.BarData(dataSets)
                data.setValueTextSize(10f)
                data.setBarWidth(0.9f)
                chart.setData(data)
            }
        }

        /**
         * Draws one stacked bar per WristDataModel at x = list index, split into deep, light and
         * conscious sleep times in that order. The colors and stack labels below follow the same
         * order, so all three must change together.
         */
        fun updateWristChart(
            context: Context,
            chart: com.github.mikephil.charting.charts.BarChart,
            list: ArrayList<WristDataModel>
        ) {
            val values = ArrayList<BarEntry>()
            for ((i, dm) in list.withIndex()) {
                values.add(
                    BarEntry(
                        i.toFloat(), floatArrayOf(
                            dm.deepSleepTime.toFloat(), dm.lightSleepTime.toFloat(),
                            dm.consciousSleepTime.toFloat()
                        )
                    )
                )
            }
            // Reusing the data set keeps its colors and stack labels and only replaces the values.
            // An empty list yields a data set with no bars.
            if (chart.data != null && (chart.data as com.github.mikephil.charting.data.BarData).dataSetCount > 0) {
                (chart.data!!.getDataSetByIndex(0) as com.github.mikephil.charting.data.BarDataSet).setValues(values)
                (chart.data as com.github.mikephil.charting.data.BarData).notifyDataChanged()
                chart.notifyDataSetChanged()
            } else {
                val dataSet = com.github.mikephil.charting.data.BarDataSet(values, "")
                dataSet.setColors(
                    context.resources.getColor(R.color.color_2049f3),
                    context.resources.getColor(R.color.color_5697f7),
                    context.resources.getColor(R.color.color_c04299)
                )
                dataSet.setDrawValues(false)
                dataSet.setStackLabels(
                    arrayOf(
                        context.getString(R.string.deep_sleep),
                        context.getString(R.string.light_sleep),
                        context.getString(R.string.sober)
                    )
                )
                dataSet.setHighLightColor(Color.WHITE)
                // Highlighted bars are drawn in white at alpha 70 out of 255.
                dataSet.setHighLightAlpha(70)
                val dataSets = ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet>()
                dataSets.add(dataSet)
                val data = com.github.mikephil.charting.data.BarData(dataSets)
                // With x values one apart, bars 0.5 wide leave a gap as wide as a bar between
                // neighbors.
                data.setBarWidth(0.5f)
                chart.setData(data)
            }
            // Runs on both paths. setFitBars pads the x range by half a bar width on each side so
            // the first and last bars are not clipped, and invalidate triggers the redraw.
            chart.setFitBars(true)
            chart.invalidate()
        }
    }
}
