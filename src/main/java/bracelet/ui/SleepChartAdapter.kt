/*
 * Shows sleep statistics as a single RecyclerView row holding a bar chart of all records plus text
 * fields for total, deep, light and awake time. The adapter reports one item; onBindViewHolder
 * builds the chart from the whole list through the holder's setupChart, picks an x-axis formatter
 * by chartType, scrolls to the newest bar and fills the text fields from the last record. When the
 * chart reports a selected value, onValueSelected refills the text fields from that record.
 * chartType must be set before binding, and setData replaces the list and rebinds the row.
 */
package bracelet.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import chart.DayDetailAxisFormatter
import chart.MonthAxisFormatter
import chart.WeekAxisFormatter
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.Entry
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristDataModel
import com.dravanex.calnoto.R
import kotlin.math.ceil
import com.github.mikephil.charting.listener.OnChartValueSelectedListener as ChartValueSelectedListener
import app.ble3.Logger
import app.chart.marker.LeftAxisFormatter
import com.github.mikephil.charting.highlight.Highlight as ValueSelectedListener
import app.sleep.chart.ChartStyler
import ui.ActiveDetailFragment
import ui.SleepStatisticalFragment

class SleepChartAdapter(
    val context: Context,
    val list: ArrayList<WristDataModel>
) : RecyclerView.Adapter<SleepChartAdapter.SleepChartHolder>() {

    /**
     * Picks the axis formatter, visible range, y-axis scale and label set; it is compared against
     * the day, week and month constants of the fragments' factory objects, so it must be set
     * before the row is bound.
     */
    var chartType: Int = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SleepChartHolder {
        return SleepChartHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_bracelet_sleep_statistical, parent, false)
        )
    }

    /**
     * The chart is rebuilt on every bind. Afterwards the text fields show the last record, and
     * zero totals when the list is empty.
     */
    override fun onBindViewHolder(holder: SleepChartHolder, position: Int) {

        // setupChart runs first because the formatter, visible range and scroll below adjust the
        // chart it has just configured and filled.
        holder.setupChart(list, position)

        Logger.logError("onBindViewHolder", list.size.toString() + "" + list)
        // Any value other than day or week mode falls back to the month formatter.
        when (chartType) {
            ActiveDetailFragment.factory.dayMode -> {
                holder.chart.xAxis.setValueFormatter(DayDetailAxisFormatter(context, list))
            }
            ActiveDetailFragment.factory.weekMode -> {
                holder.chart.xAxis.setValueFormatter(WeekAxisFormatter(context, list))

            }
            else -> {
                holder.chart.xAxis.setValueFormatter(MonthAxisFormatter(context, list))
            }
        }
        // These calls run after setupChart's own and so decide the final visible window: 2 to 5
        // bars in week mode and 3 to 7 in every other mode, month included.
        holder.chart.setVisibleXRange(3f, 7f)
        if (chartType == ActiveDetailFragment.factory.weekMode) {
            holder.chart.setVisibleXRange(2f, 5f)
        }
        // Scrolls to the right end so the newest records are in view.
        holder.chart.moveViewToX(list.size)
        holder.chart.centerViewTo(list.size, 0, 0)

        // With an empty list the chart is still set up, and the text fields show zero totals
        // rather than the previous record's.
        if (list.size >= 1)
            holder.bindData(list[list.size - 1])
        else
            holder.bindData(WristDataModel())
    }

    /**
     * One row only, because the whole list is drawn inside a single chart.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Copies the new records into the adapter's own list; notifyDataSetChanged is needed because
     * the single row depends on every record.
     */
    fun setData(dataBaseSourceList: java.util.ArrayList<WristDataModel>) {
        list.clear()
        list.addAll(dataBaseSourceList)
        notifyDataSetChanged()
    }

    /**
     * Holds the chart and the eight text views of the row and is itself the chart's value-selected
     * listener type, so binds and selections both end in bindData.
     */
    inner class SleepChartHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView), ChartValueSelectedListener {
        val chart: BarChart = itemView.findViewById(R.id.item_sleep_chart)
        private val totalSleepTv: TextView = itemView.findViewById(R.id.item_total_sleep_tv)
        private val totalSleepLabel: TextView = itemView.findViewById(R.id.item_total_sleep)

        private val deepSleepTv: TextView = itemView.findViewById(R.id.item_deep_sleep_tv)
        private val lightSleepTv: TextView = itemView.findViewById(R.id.item_light_sleep_tv)
        private val wakeUpTv: TextView = itemView.findViewById(R.id.item_wake_up_tv)

        private val deepSleepLabel: TextView = itemView.findViewById(R.id.item_deep_sleep)
        private val lightSleepLabel: TextView = itemView.findViewById(R.id.item_light_sleep)
        private val wakeUpLabel: TextView = itemView.findViewById(R.id.item_wake_up)

        /**
         * Returns the largest nightly sum of light, deep and conscious minutes, rounded up to
         * serve as the y-axis ceiling; an empty list gives 0.
         */
        private fun maxValue(list: ArrayList<WristDataModel>): Float {
            var maxValue = 0
            list.forEach {
                maxValue = if ((it.lightSleepTime + it.deepSleepTime + it.consciousSleepTime) > maxValue) {
                    it.lightSleepTime + it.deepSleepTime + it.consciousSleepTime
                } else
                    maxValue
            }
            // round up to the next ten (two digits) or hundred (three or more digits)
            if (maxValue.toString().length == 2) {
                if (maxValue % 10 > 0) {
                    maxValue += 10
                    maxValue -= maxValue % 10
                }
            } else if (maxValue.toString().length >= 3)
                if (maxValue % 100 > 0) {
                    maxValue += 100
                    maxValue -= maxValue % 100
                }
            return maxValue.toFloat()
        }

        /**
         * Label set 1 shows the averaged wording used by week and month views; any other value
         * shows per-night wording.
         */
        private fun setLabels(i: Int) {
            if (i == 1) {
                totalSleepLabel.text = context.getString(R.string.average_sleepTime)
                deepSleepLabel.text = context.getString(R.string.average_deep_sleepTime)
                lightSleepLabel.text = context.getString(R.string.average_light_sleepTime)
                wakeUpLabel.text = context.getString(R.string.average_sober_sleepTime)
            } else {
                totalSleepLabel.text = context.getString(R.string.sleep_time)
                deepSleepLabel.text = context.getString(R.string.deep_sleepTime)
                lightSleepLabel.text = context.getString(R.string.light_sleepTime)
                wakeUpLabel.text = context.getString(R.string.sober_sleepTime)
            }
        }

        /**
         * Divides each minute total by num with integer division before formatting, so 425 minutes
         * with num 3 becomes 141; num must not be zero.
         */
        private fun setDurations(it: WristDataModel, num: Int) {
            // The first two elements of the formatted result are joined with the hour and minute
            // unit strings.
            var s = DateUtils.formatMinutesAsHm(
                (it.lightSleepTime + it.deepSleepTime + it.consciousSleepTime) / num
            )
            totalSleepTv.text =
                s[0] + context.getString(R.string.hour_small) + s[1] + context.getString(R.string.minute)
            s = DateUtils.formatMinutesAsHm(it.deepSleepTime / num)
            deepSleepTv.text =
                s[0] + context.getString(R.string.hour_small) + s[1] + context.getString(R.string.minute)

            s = DateUtils.formatMinutesAsHm(it.lightSleepTime / num)
            lightSleepTv.text =
                s[0] + context.getString(R.string.hour_small) + s[1] + context.getString(R.string.minute)
            s = DateUtils.formatMinutesAsHm(it.consciousSleepTime / num)
            wakeUpTv.text =
                s[0] + context.getString(R.string.hour_small) + s[1] + context.getString(R.string.minute)
        }

        /**
         * Finds the selected record by truncating the entry's x value to an index, which relies on
         * the chart's x values being positions in list; the text fields then show that record
         * instead of the last one.
         */
        override fun onValueSelected(entry: Entry, highlight: ValueSelectedListener?) {

            val item = list[entry.x.toInt()]
            Logger.logError("onValueSelected", "${entry.y}----${(item.lightSleepTime + item.deepSleepTime + item.consciousSleepTime)}")
            bindData(item)
        }

        override fun onUnbind() {}

        /**
         * position is not used; the chart always shows the whole list.
         */
        fun setupChart(list: ArrayList<WristDataModel>, position: Int) {
            val styler = ChartStyler.instance
            styler.setupChart(context, chart, this)
            val xAxis = chart.xAxis

            // Fewer bars get wider padding at the x-axis edges, in x-axis units, so one, two or
            // three bars do not stretch across the width; four or more use 0.5 on both sides.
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
                    xAxis.setSpaceMin(0.5f)
                    xAxis.setSpaceMax(0.5f)
                }
            }

            var maxLimit = maxValue(list)

            val leftAxis = chart.axisLeft

            // Week and month use a y-axis step of 100 minutes and keep the rounded maximum; day
            // mode uses a step of 10 and cuts the maximum down to whole hours, so a raw maximum of
            // 470 becomes 500 and then 480.
            if (chartType == ActiveDetailFragment.factory.weekMode || chartType == ActiveDetailFragment.factory.monthMode) {
                leftAxis.granularity = 100f
            } else {
                leftAxis.granularity = 10f
                // day mode: round down to whole hours
                maxLimit = ((maxLimit / 60).toInt() * 60).toFloat()
            }

            leftAxis.valueFormatter = LeftAxisFormatter(maxLimit)


            // Top reference line at maxLimit, labelled in whole hours: 480 gives the label 8.
            val ll1 = styler.createLimitLine(
                context,
                maxLimit,
                LimitLine.LimitLabelPosition.LEFT_TOP,
                (maxLimit / 60).toInt().toString()
            )

            // Middle line at half the maximum rounded up: 480 gives 240 with label 4, and 500 in
            // week mode gives 250 with label 4.
            val ll2 = styler.createLimitLine(
                context,
                ceil(maxLimit / 2),
                LimitLine.LimitLabelPosition.LEFT_TOP,
                (ceil(maxLimit / 2) / 60).toInt().toString()
            )

            // Old lines are cleared first because the holder is set up again on every bind and
            // would otherwise stack duplicate lines.
            leftAxis.removeAllLimitLines()
            leftAxis.addLimitLine(ll1)
            leftAxis.addLimitLine(ll2)
            leftAxis.spaceTop = maxLimit * 1.1f

            // The records are handed to the styler only after both axes are configured.
            styler.updateWristChart(context, chart, list)
            chart.setVisibleXRange(3f, 7f)
            if (chartType == ActiveDetailFragment.factory.weekMode || chartType == ActiveDetailFragment.factory.monthMode) {
                chart.setVisibleXRange(2f, 5f)
            }
            chart.moveViewToX(list.size)
        }

        /**
         * Compares against SleepStatisticalFragment's constants, not ActiveDetailFragment's. Day
         * mode shows the record as is; week and every other mode divide each total by 1 +
         * restHeartRate of the record, so a value of 6 divides by 7, and averaged labels are
         * shown.
         */
        fun bindData(data: WristDataModel) {
            when (chartType) {
                SleepStatisticalFragment.factory.dayMode -> {
                    setLabels(0)

                    setDurations(data, 1)
                }

                SleepStatisticalFragment.factory.weekMode -> {
                    setLabels(1)
                    setDurations(data, 1 + data.restHeartRate)
                }

                else -> {
                    setLabels(1)
                    setDurations(data, 1 + data.restHeartRate)

                }
            }
        }
    }

}
