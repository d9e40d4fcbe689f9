/*
 * Shows a list of BraceletSleepData as a sleep history. The entry at position 0 becomes a chart
 * card with a column chart and a breakdown of deep, light and awake time. Each later entry becomes
 * either a group title with an average or a plain row that opens a detail screen when tapped.
 * getItemViewType picks the holder from the position and isGroupStart, and onBindViewHolder hands
 * that entry to the holder. The inner holders use the adapter's context and localize, and the
 * chart holder writes converted timestamps back into its entry.
 */
package bracelet.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sleep.chart.ChartStyler
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult.BraceletSleepData
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletSleepDetailActivity
import com.calnoto.foreign.wrist.widget.columnar.ColumnarBean
import com.calnoto.foreign.wrist.widget.columnar.ColumnarChart
import com.dravanex.calnoto.R
import formatter.SleepFormatter
import java.util.Date

class BraceletSleepAdapter(val context: Context, private val dataList: ArrayList<BraceletSleepData>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TYPE_CHART = 0
        private const val TYPE_TITLE = 1
        private const val TYPE_LIST = 2
    }


    /**
     * Clears and refills the list given to the constructor, so the caller's list changes as well,
     * then redraws all rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(dstList: ArrayList<BraceletSleepData>) {
        dataList.clear()
        dataList.addAll(dstList)
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is always the chart, even if that entry starts a group; from position 1 on,
        // an entry with isGroupStart set gets a title row and the rest get plain rows.
        return if (position == 0) {
            TYPE_CHART
        }else if (dataList[position].isGroupStart) {
            TYPE_TITLE
        } else {
            TYPE_LIST
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = dataList[position]
        if (holder is SleepChartHolder){
            // Keeps RecyclerView from returning this chart holder to its pool for reuse.
            holder.setIsRecyclable(false)
            holder.bindData(data)
        }
        if (holder is SleepTitleHolder){
            holder.bindSummary(data)
        }
        if (holder is SleepItemHolder) {
            holder.bindData(data)
            // The listener is set on every bind, so a reused row opens the detail screen for the
            // entry it now shows.
            holder.itemLayout.setOnClickListener {
                context.startActivity(ErosBraceletSleepDetailActivity.LAUNCHER.createIntent(context, data))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == TYPE_CHART) {
            val view = inflater.inflate(R.layout.item_bracelet_sleep_chart, parent, false)
            SleepChartHolder(view)
        } else if (viewType == TYPE_TITLE) {
            val view = inflater.inflate(R.layout.item_bracelet_sleep_list_title, parent, false)
            SleepTitleHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_bracelet_sleep_list, parent, false)
            SleepItemHolder(view)
        }
    }

    inner class SleepChartHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val chart: ColumnarChart = itemView.findViewById(R.id.item_chart)
        private val timeText: TextView = itemView.findViewById(R.id.item_time)
        private val timeRangeText: TextView = itemView.findViewById(R.id.item_time_range)
        private val chartStartText: TextView = itemView.findViewById(R.id.item_chart_start_tv)
        private val chartEndText: TextView = itemView.findViewById(R.id.item_chart_end_tv)
        private val sleepTimeText: TextView = itemView.findViewById(R.id.item_sleep_time_tv)
        private val deepSleepDescText: TextView = itemView.findViewById(R.id.item_deep_sleep_desc_tv)
        private val lightSleepDescText: TextView = itemView.findViewById(R.id.item_light_sleep_desc_tv)
        private val wakeUpDescText: TextView = itemView.findViewById(R.id.item_wake_up_desc_tv)
        private val deepSleepDetailText: TextView = itemView.findViewById(R.id.item_deep_sleep_detail_tv)
        private val lightSleepDetailText: TextView = itemView.findViewById(R.id.item_light_sleep_detail_tv)
        private val wakeUpDetailText: TextView = itemView.findViewById(R.id.item_wake_up_detail_tv)

        /**
         * Reads the chart maximum from a record of ';'-separated pieces whose fields are
         * ','-separated. It takes the first field of the next-to-last piece, because a trailing
         * ';' leaves an empty last piece. For "10,1;25,2;" the pieces are ["10,1","25,2",""] and
         * the result is 25; for "10,1" it is 10. An empty string or a lone ";" gives 0, and a
         * non-numeric field throws NumberFormatException.
         */
        private fun parseLastValue(s: String): Int {
            if (s.isEmpty()) return 0
            if (s == ";") return 0
            val split = s.split(";")
            return if (split.size >= 2) {
                split[split.size - 2].split(",")[0].toInt()
            } else {
                split[0].split(",")[0].toInt()
            }
        }
        fun bindData(data: BraceletSleepData) {
            // With no sleep record only the header says there is no data; the chart and figures
            // below are still filled from the entry.
            if (data.sleepRecord.isEmpty()){
                timeText.text = context.getString(R.string.no_data_for_now)
            }else {
                var time = DateUtils.getRelativeDayLabelForward(
                    arrayOf(
                        context.getString(R.string.today),
                        context.getString(R.string.yesterday),
                        context.getString(R.string.beforeYesterday)
                    ), DateUtils.parseDate(data.dayString))
                // Only a label containing '-' goes through localize, the same formatter
                // SleepItemHolder applies to dayString.
                if (time.contains("-")){
                    time = localize(time)
                }
                timeText.text = time
            }
            // Hidden until a column is tapped, so a rebind clears a range left over from an
            // earlier tap.
            timeRangeText.visibility = View.GONE
            // Timestamps of at most 10 digits are taken as seconds and scaled to milliseconds, so
            // 1700000000 becomes 1700000000000. The result is written back into the entry, so a
            // later bind sees 13 digits and does not scale it again.
            if (data.sleepStartTime.toString().length <= 10) {
                data.sleepStartTime = (data.sleepStartTime.let { it * 1000 })
            }
            if (data.sleepEndTime.toString().length <= 10) {
                data.sleepEndTime = (data.sleepEndTime.let { it * 1000 })
            }
            chartStartText.text = (DateUtils.formatWithGivenPattern(Date(data.sleepStartTime), DateUtils.hourMinutePattern))
            chartEndText.text = (DateUtils.formatWithGivenPattern(Date(data.sleepEndTime), DateUtils.hourMinutePattern))
            // The columns are built from the record between the millisecond start and end times,
            // and the chart's maximum comes from parseLastValue.
            val list = ChartStyler.buildColumnarList(context, data.sleepRecord, data.sleepStartTime, data.sleepEndTime)
            val max: Int = parseLastValue(data.sleepRecord)
            chart.setMax(max)
            chart.setList(list)
            // The tapped index is looked up in the same list given to setList, and that bean
            // supplies the range text.
            chart.setOnRectFClickListener { _, _, index: Int ->
                timeRangeText.visibility = View.VISIBLE
                timeRangeText.setText((list[index] as ColumnarBean).getSleepTimeRange())
            }
            //设置数据
            val timeArray: Array<String> = DateUtils.formatMinutesAsHm((data.deepSleepTime + data.lightSleepTime + data.soberTime).toInt())
            sleepTimeText.text = ChartStyler.span(timeArray[0], context.getString(R.string.hour_small))
            sleepTimeText.append(ChartStyler.span(timeArray[1], context.getString(R.string.minute)))
            // Each share passes its minutes as milliseconds (minutes × 60 × 1000) together with
            // data.sleepTime, so 90 deep minutes are passed as 5,400,000.
            deepSleepDescText.
            text = ChartStyler.formatPercent(context.getString(R.string.deep_sleep),
                data.deepSleepTime * 60.0 * 1000.0, data.sleepTime)
            lightSleepDescText.
            text = ChartStyler.formatPercent(context.getString(R.string.light_sleep),
                data.lightSleepTime * 60.0 * 1000.0, data.sleepTime)
            wakeUpDescText.text = ChartStyler.formatPercent(context.getString(R.string.sober), data.soberTime * 60.0 * 1000.0, data.sleepTime)
            val deepSleepTime: Array<String> = DateUtils.formatMinutesAsHm(data.deepSleepTime.toInt())
            val lightSleepTime: Array<String> = DateUtils.formatMinutesAsHm(data.lightSleepTime.toInt())
            val wakeUpTime: Array<String> = DateUtils.formatMinutesAsHm(data.soberTime.toInt())
            deepSleepDetailText.text = ChartStyler.span(deepSleepTime[0], context.getString(R.string.hour_small))
            deepSleepDetailText.append(ChartStyler.span(deepSleepTime[1], context.getString(R.string.minute)))
            lightSleepDetailText.text = ChartStyler.span(lightSleepTime[0], context.getString(R.string.hour_small))
            lightSleepDetailText.append(ChartStyler.span(lightSleepTime[1], context.getString(R.string.minute)))
            wakeUpDetailText.text = ChartStyler.span(wakeUpTime[0], context.getString(R.string.hour_small))
            wakeUpDetailText.append(ChartStyler.span(wakeUpTime[1], context.getString(R.string.minute)))
        }
    }

    inner class SleepTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleText: TextView = itemView.findViewById(R.id.item_list_title_time_tv)
        private val sleepTimeText: TextView = itemView.findViewById(R.id.item_list_sleep_time_tv)

        fun bindSummary(data: BraceletSleepData) {
            val split = data.sleepTimeStr.split(",") as ArrayList<String>
            // Every "0" entry is removed first, so zeros count neither in the sum nor in the
            // divisor below.
            val iterator = split.iterator()
            while (iterator.hasNext()) {
                if (iterator.next() == "0") {
                    iterator.remove()
                }
            }
            var totalTime = 0
            // One less than the count left after "0" items are removed, so a trailing empty item
            // is not counted. For "0,420,480," the list becomes ["420","480",""], the sum is 900
            // and size is 2, giving 450 minutes. With only one item left, size is 0 and the
            // total is kept undivided.
            val size = split.size - 1
            split.forEachIndexed { _, s ->
                if (s.isNotEmpty()) {
                    totalTime += s.toInt()
                }
            }
            // Integer division drops the remainder, so 901 over 2 also gives 450.
            if (size > 0) {
                totalTime /= size
            }
            val formatMinutesAsHm = DateUtils.formatMinutesAsHm(totalTime)
            sleepTimeText.text = formatMinutesAsHm[0] +
                    context.getString(R.string.hour_small) +
                    formatMinutesAsHm[1] +
                    context.getString(R.string.minute)
            val formatTimeForSleepTitle = SleepFormatter.formatTimeForSleepTitle(context, data.dayString)
            titleText.text = formatTimeForSleepTitle
        }
    }

    /**
     * Plain row for one entry inside a group; itemLayout is public so the adapter can attach the
     * tap handler.
     */
    inner class SleepItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeText: TextView = itemView.findViewById(R.id.item_list_time_tv)
        private val timeDescText: TextView = itemView.findViewById(R.id.item_list_time_desc_tv)
        private val dividerView: View = itemView.findViewById(R.id.item_list_divider)
        val itemLayout: LinearLayout = itemView.findViewById(R.id.item_list)

        fun bindData(data: BraceletSleepData) {
            // INVISIBLE keeps the divider's layout space on the last row of a group, so that row's
            // layout matches the others.
            if (data.isGroupEnd) {
                dividerView.visibility = View.INVISIBLE
            } else {
                dividerView.visibility = View.VISIBLE
            }
            timeText.text = localize(data.dayString)
            val time: Array<String> = DateUtils.formatMinutesAsHm((data.deepSleepTime + data.lightSleepTime + data.soberTime).toInt())
            timeDescText.text = (time[0]
                    + context.getString(R.string.hour_small) // 小时
                    + time[1] + context.getString(R.string.minute))
        }
    }

    private fun localize(title: String): String {
        return SleepFormatter.localizeTitle(title)
    }
}
