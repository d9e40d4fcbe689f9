/*
 * Lists heart-rate records below a summary chart. The element at index 0 always renders as the
 * chart row. Each later element renders as a group title when isGroupStart is set, and as a small
 * static chart row otherwise. Title rows count the record's samples into five heart-rate zones.
 * The chart row shows zone ranges read from preferences and one progress bar per zone. Tapping a
 * list row opens the detail screen for that record. setData replaces the contents of the list
 * passed to the constructor in place and rebinds every row.
 */
package bracelet.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chart.marker.HeartXAxisFormatter
import app.sleep.chart.HeartRateChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult.BraceletHeartData
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletHeartDetailActivity
import com.calnoto.foreign.wrist.widget.numprogress.NumberProgressBar
import com.dravanex.calnoto.R
import formatter.SleepFormatter
import com.github.mikephil.charting.highlight.Highlight as ChartHighlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener as ChartValueSelectedListener
import prefs.PreferenceHelper

/**
 * 心率页面适配器
 */
@SuppressLint("NotifyDataSetChanged")
class HeartRateHistoryAdapter(
    val context: Context,
    private val list: ArrayList<BraceletHeartData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 图表类型
     */
    private val TYPE_CHART = 0

    /**
     * 标题类型
     */
    private val TYPE_TITLE = 1

    /**
     * 列表类型
     */
    private val TYPE_LIST = 2

    //进度条偏移量
    companion object {
        /**
         * Added to each zone count before the count goes to a progress bar, and also set as that
         * bar's offset. A zone with 0 samples is therefore sent as progress 6.
         */
        val offset: Int = 6

        /** [offset] under the name the heart-rate detail screen uses. */
        val PROGRESS_OFFSET: Int
            get() = offset
    }

    fun setData(dstList: ArrayList<BraceletHeartData>) {
        list.clear()
        list.addAll(dstList)
        notifyDataSetChanged()
    }

    /**
     * No extra row is inserted for the chart: list[0] itself becomes the chart row. Callers must
     * put a leading element there, and an empty list shows no chart at all.
     */
    override fun getItemCount(): Int {
        //顶部固定一个图表
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        // Position alone decides the chart row, so isGroupStart on the first element is never
        // checked.
        return if (position == 0) {
            TYPE_CHART
        } else {
            if (list[position].isGroupStart) {
                TYPE_TITLE
            } else TYPE_LIST
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val oldData: BraceletHeartData = list[position]
        if (holder is ChartViewHolder) {
            // Chart rows and list rows are marked not recyclable, so RecyclerView keeps each such
            // holder, with its own chart, tied to its row.
            holder.setIsRecyclable(false)
            //有数据
            if (oldData.dayString.isNotEmpty()) {
                holder.totalDataLayout.visibility = View.VISIBLE
                holder.bindData(oldData)
                // Assigned after bindData has set up and filled the chart.
                holder.chart.xAxis.valueFormatter = HeartXAxisFormatter()
            } else {
                //无数据
                HeartRateChart.setupChart(context, holder.chart, null)
                holder.totalDataLayout.visibility = View.GONE
            }
        }
        if (holder is TitleViewHolder) {
            holder.timeTv.text = holder.formatDay(oldData.dayString)

            // Every zone key is seeded with 0, so each text view below gets a number even when no
            // sample is counted.
            val zoneMap: HashMap<String, Int> = HashMap()
            zoneMap[HeartRateChart.warmUpKey] = 0
            zoneMap[HeartRateChart.fatBurnKey] = 0
            zoneMap[HeartRateChart.aerobicKey] = 0
            zoneMap[HeartRateChart.anaerobicKey] = 0
            zoneMap[HeartRateChart.limitKey] = 0
            // heartRecord is a ';'-separated list of comma-separated samples whose second field is
            // the bpm. For "a,72;b,98.6;" the trailing empty piece is skipped, and 72 and 98 are
            // counted, because toInt truncates. A non-empty entry without a comma throws
            // IndexOutOfBoundsException.
            val heartRate = oldData.heartRecord.split(";")
            heartRate.forEach { it0 ->
                if (it0.isNotEmpty()) {
                    val heart = it0.split(",")[1]
                    val heartValue = heart.toFloat()
                    HeartRateChart.countZone(heartValue.toInt(), zoneMap)
                }

            }
            // Written after the loop, so a record with no samples shows zeros.
            holder.warmUpTv.text = zoneMap[HeartRateChart.warmUpKey].toString()
            holder.fatBurnTv.text = zoneMap[HeartRateChart.fatBurnKey].toString()
            holder.aerobicTv.text = zoneMap[HeartRateChart.aerobicKey].toString()
            holder.anaerobicTv.text = zoneMap[HeartRateChart.anaerobicKey].toString()
            holder.limitTv.text = zoneMap[HeartRateChart.limitKey].toString()
        }
        if (holder is ListViewHolder) {
            holder.setIsRecyclable(false)
            //每组最底条目不需要显示分割线
            if (oldData.isGroupEnd) {
                holder.divider.visibility = View.INVISIBLE
            } else {
                holder.divider.visibility = View.VISIBLE
            }
            holder.timeTv.text = holder.formatDay(oldData.dayString)
            // The thumbnail chart gets no selection listener. Its axes and touch are switched off
            // before buildChartData adds the record's data, so the row is a static preview.
            HeartRateChart.setupChart(context, holder.chart, null)
            holder.chart.xAxis.isEnabled = false
            holder.chart.axisLeft.isEnabled = false
            holder.chart.isTouchEnabled = false
            HeartRateChart.buildChartData(context, holder.chart, oldData)

            // Each bind sets a fresh listener that captures this position's element, so the detail
            // screen receives the record that is displayed.
            holder.rootView.setOnClickListener {
                openDetail(oldData, it)
            }
        }
    }

    private fun openDetail(oldData: BraceletHeartData, it: View) {
        val intent =
            ErosBraceletHeartDetailActivity.createIntent(context, oldData)
        context.startActivity(intent)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // An unknown view type falls back to the list row layout, the same as TYPE_LIST.
        return when (viewType) {
            TYPE_CHART -> {
                val view = inflater.inflate(R.layout.item_bracelet_heart_chart, parent, false)
                ChartViewHolder(view)
            }
            TYPE_TITLE -> {
                val view = inflater.inflate(R.layout.item_bracelet_heart_list_title, parent, false)
                TitleViewHolder(view)
            }
            TYPE_LIST -> {
                val view = inflater.inflate(R.layout.item_bracelet_heart_list, parent, false)
                ListViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_bracelet_heart_list, parent, false)
                ListViewHolder(view)
            }
        }
    }

    /**
     * Holder for the top summary row. It passes itself to setupChart as the value-selection
     * listener, but both selection callbacks are empty.
     */
    inner class ChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ChartValueSelectedListener {

        val chart = itemView.findViewById<LineChart>(R.id.item_line_chart)
        val totalDataLayout = itemView.findViewById<LinearLayout>(R.id.item_line_total_data_Ll)
        private val dateTv = itemView.findViewById<TextView>(R.id.item_line_date)
        private val warmUpTv = itemView.findViewById<TextView>(R.id.item_heart_warm_up_tv)
        private val fatBurnTv = itemView.findViewById<TextView>(R.id.item_heart_fat_burn_tv)
        private val aerobicTv = itemView.findViewById<TextView>(R.id.item_heart_aerobic_tv)
        private val anaerobicTv = itemView.findViewById<TextView>(R.id.item_heart_anaerobic_tv)
        private val limitTv = itemView.findViewById<TextView>(R.id.item_heart_limit_tv)
        private val warmUpPb = itemView.findViewById<NumberProgressBar>(R.id.item_heart_warm_up_pb)
        private val fatBurnPb = itemView.findViewById<NumberProgressBar>(R.id.item_heart_fat_burn_pb)
        private val aerobicPb = itemView.findViewById<NumberProgressBar>(R.id.item_heart_aerobic_pb)
        private val anaerobicPb = itemView.findViewById<NumberProgressBar>(R.id.item_heart_anaerobic_pb)
        private val limitPb = itemView.findViewById<NumberProgressBar>(R.id.item_heart_limit_pb)


        override fun onValueSelected(entry: Entry?, h: ChartHighlight?) {
        }

        override fun onNothingSelected() {
        }

        @SuppressLint("SetTextI18n")
        fun bindData(data: BraceletHeartData) {
            // Gives the label for the parsed dayString, using the today, yesterday and
            // day-before-yesterday strings as candidates. How any other day is labelled is decided
            // by DateUtils.
            dateTv.text = DateUtils.getRelativeDayLabelForward(
                arrayOf(
                    context.getString(R.string.today),
                    context.getString(R.string.yesterday),
                    context.getString(R.string.beforeYesterday)
                ), DateUtils.parseDate(data.dayString)
            )
            HeartRateChart.setupChart(context, chart, this)
            // buildChartData both fills the chart and returns the sample count for each zone,
            // which the progress bars use below.
            val zoneMap: HashMap<String, Int> = HeartRateChart.buildChartData(context, chart, data)
            //心率区间
            val instance = PreferenceHelper.getInstance()
            // Zone bounds come from preferences, and each defaults to a fraction of the maximum,
            // which itself defaults to 150. The fractions 0.5, 0.6, 0.7, 0.8 and 0.9 give 75, 90,
            // 105, 120 and 135.
            val maxHeartRate = instance.getInt("key_define_heart_rate_interval_value", 150)

            val maxHeartRateF = maxHeartRate.toDouble()
            val warmUpMinBpm =
                instance.getInt("key_heart_rate_warm_up", (0.5 * maxHeartRateF).toInt())
            val warmUpMaxBpm =
                instance.getInt("key_heart_rate_fat_burn", (0.6 * maxHeartRateF).toInt())
            val fatBurnMinBpm =
                instance.getInt("key_heart_rate_aerobic", (0.7 * maxHeartRateF).toInt())
            val fatBurnMaxBpm =
                instance.getInt("key_heart_rate_anaerobic", (0.8 * maxHeartRateF).toInt())
            val aerobicMinBpm =
                instance.getInt("key_heart_rate_limit", (0.9 * maxHeartRateF).toInt())
            val aerobicMaxBpm = maxHeartRate
            //心率区间
            warmUpTv.text =
                context.getString(R.string.warmUp) + "(" + warmUpMinBpm + "-" + warmUpMaxBpm + context.getString(
                    R.string.heartRateUnit
                ) + ")"
            fatBurnTv.text =
                context.getString(R.string.burning) + "(" + (warmUpMaxBpm + 1) + "-" + fatBurnMinBpm + context.getString(
                    R.string.heartRateUnit
                ) + ")"
            aerobicTv.text =
                context.getString(R.string.aerobic) + "(" + (fatBurnMinBpm + 1) + "-" + fatBurnMaxBpm + context.getString(
                    R.string.heartRateUnit
                ) + ")"
            anaerobicTv.text =
                context.getString(R.string.anaerobic) + "(" + (fatBurnMaxBpm + 1) + "-" + aerobicMinBpm + context.getString(
                    R.string.heartRateUnit
                ) + ")"
            limitTv.text =
                context.getString(R.string.extremity) + "(" + (aerobicMinBpm + 1) + "-" + aerobicMaxBpm + context.getString(
                    R.string.heartRateUnit
                ) + ")"
            // A zone count of 12 is sent as progress 18, and offset 6 is also set on the bar.
            warmUpPb.apply {
                setProgressOffset(offset)
                setProgress(zoneMap[HeartRateChart.warmUpKey]!! + offset)
            }
            fatBurnPb.apply {
                setProgressOffset(offset)
                setProgress(zoneMap[HeartRateChart.fatBurnKey]!! + offset)
            }
            aerobicPb.apply {
                setProgressOffset(offset)
                setProgress(zoneMap[HeartRateChart.aerobicKey]!! + offset)
            }
            anaerobicPb.apply {
                setProgressOffset(offset)
                setProgress(zoneMap[HeartRateChart.anaerobicKey]!! + offset)
            }
            limitPb.apply {
                setProgressOffset(offset)
                setProgress(zoneMap[HeartRateChart.limitKey]!! + offset)
            }
        }
    }

    //根据类型展示不同title
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These fields are public because the adapter's onBindViewHolder fills them directly.
         */
        val timeTv = itemView.findViewById<TextView>(R.id.item_list_title_time_tv)
        val warmUpTv = itemView.findViewById<TextView>(R.id.item_warm_up_tv)
        val fatBurnTv = itemView.findViewById<TextView>(R.id.item_fat_burn_tv)
        val aerobicTv = itemView.findViewById<TextView>(R.id.item_aerobic_tv)
        val anaerobicTv = itemView.findViewById<TextView>(R.id.item_anaerobic_tv)
        val limitTv = itemView.findViewById<TextView>(R.id.item_limit_tv)

        /**
         * Title rows format the date with formatTitleDate and the context. List rows use
         * formatItemDate instead.
         */
        fun formatDay(dayString: String): String {
            return SleepFormatter.formatTitleDate(context, dayString)
        }
    }

    inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * onBindViewHolder reads and sets these fields directly. rootView receives the click that
         * opens the detail screen, and divider is hidden on the last row of a group.
         */
        val chart = itemView.findViewById<LineChart>(R.id.item_line_chart)
        val timeTv = itemView.findViewById<TextView>(R.id.item_list_title_time_tv)
        val divider = itemView.findViewById<View>(R.id.item_list_divider)
        val rootView = itemView.findViewById<FrameLayout>(R.id.rootView)

        fun formatDay(dayString: String): String {
            return SleepFormatter.formatItemDate(dayString)
        }
    }
}
