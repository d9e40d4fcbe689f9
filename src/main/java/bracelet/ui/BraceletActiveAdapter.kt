/*
 * Shows a day's activity in a RecyclerView. The first row is a bar chart of detail records with
 * today's step, distance and calorie totals, and each later row is one sport entry. The adapter
 * reads a mixed list that must hold a WristPeyDayDetailResult at index 0 and BraceletSportData
 * items after it. ChartViewHolder scales the chart's left axis from the detail values and draws
 * the chart through ChartStyler. ListViewHolder draws each entry as either a group header with the
 * day title or a timed row, and clicks on non-header rows go to ActivePresenter.
 */
package bracelet.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chart.marker.ValueFormatter
import formatter.SleepFormatter
import app.presenter.ActivePresenter
import app.sleep.chart.ChartStyler
import app.wrist.model.WristPeyDayDetailResult
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.data.Entry
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult
import com.dravanex.calnoto.R
import java.util.Date
import com.github.mikephil.charting.highlight.Highlight

class BraceletActiveAdapter(val context: Context, private val list: ArrayList<Any>, private val presenter: ActivePresenter)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created on first use from the adapter's context.
     */
    private val mLayoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    companion object {
        private const val TYPE_CHART = 0
        private const val TYPE_LIST = 1
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it show up in the
     * adapter.
     */
    fun getItems(): ArrayList<Any> {
        return list
    }
    override fun getItemViewType(position: Int): Int {
        // Only position 0 gets the chart layout, so index 0 must hold the detail result that
        // onBindViewHolder casts to.
        return if (position == 0) TYPE_CHART else TYPE_LIST
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_CHART) {
            ChartViewHolder(mLayoutInflater.inflate(R.layout.item_bracelet_active_chart, parent, false))
        } else {
            ListViewHolder(mLayoutInflater.inflate(R.layout.item_bracelet_active_list, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //数据绑定
        if (holder is ChartViewHolder) {
            val data = list[position] as WristPeyDayDetailResult
            val peyDetailData = data.peyDayDetail
            val dataSize = list.size
            // Scans the entries after the chart for the one dated today and fills the summary from
            // it. The loop stops at the first match.
            for (index in 1 until dataSize) {
                val current = list[index]
                if (current is WristHistoryDataResult.BraceletSportData) {
                    val nowDateString = DateUtils.formatDate(Date())
                    if (current.dayString == nowDateString) {
                        holder.stepView.text = ChartStyler.buildUnitSpan(current.stepNum.toString(), context.getString(R.string.stepUnit))
                        // Distance is divided by 1000 before display, so 2500 shows as 2.5.
                        holder.distanceView.text = ChartStyler.buildUnitSpan((current.distance / 1000f).toString(), context.getString(R.string.distancesUnit))
                        holder.calorieView.text = ChartStyler.buildUnitSpan(current.calorie.toString(), context.getString(R.string.calorie))
                        break
                    }
                }
            }
            // The totals row is shown only when there is detail data to chart.
            if (peyDetailData != null && peyDetailData.isNotEmpty()) {
                holder.totalDataLayout.visibility = View.VISIBLE
            } else {
                holder.totalDataLayout.visibility = View.GONE
            }
            holder.bindData(peyDetailData)
        }
        if (holder is ListViewHolder) {
            val current = list[position]
            if (current is WristHistoryDataResult.BraceletSportData) {
                holder.bindItem(current)
                holder.listLayout.setOnClickListener {
                    // Header rows ignore clicks, so only timed entries are passed to the
                    // presenter.
                    if (!current.isGroupStart) {
                        presenter.onSportItemClick(current)
                    }
                }
            }
        }
    }

    /**
     * Holds the bar chart and the three summary text views that onBindViewHolder fills.
     */
    inner class ChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), OnChartValueSelectedListener {
        private val chart: BarChart = itemView.findViewById(R.id.item_chart)
        val totalDataLayout:LinearLayout = itemView.findViewById(R.id.item_total_data_ll)
        val stepView: TextView = itemView.findViewById(R.id.item_chart_step)
        val distanceView: TextView = itemView.findViewById(R.id.item_chart_distance)
        val calorieView: TextView = itemView.findViewById(R.id.item_chart_calorie)



        /**
         * Registers this holder as the chart's selection listener, but both callbacks below ignore
         * every event.
         */
        init { ChartStyler.setupChart(context, chart,this) }
        private fun maxRoundedValue(list: ArrayList<WristPeyDayDetailResult.PeyDayDetailData>): Float {
            // Takes the largest recordNumber and treats an empty list or all-negative values as 0.
            val maxValue = maxOf(list.maxOfOrNull { it.recordNumber } ?: 0, 0)
            // Rounds up to the next multiple of 100, so 237 becomes 300 while 400 stays 400.
            val ceiling = if (maxValue % 100 == 0) maxValue else maxValue + (100 - maxValue % 100)
            return ceiling.toFloat()
        }

        fun bindData(srcList: ArrayList<WristPeyDayDetailResult.PeyDayDetailData>) {
            val list = srcList
            chart.legend.setEnabled(false)

            // The axis and the chart are updated only when there are records.
            if (list.isNotEmpty()) {
                val axisLeft = chart.axisLeft
                val maxValue = maxRoundedValue(list)
                val halfValue = (maxValue / 2).toFloat()
                // Clears the lines from an earlier bind so that a recycled holder does not stack
                // them.
                axisLeft.removeAllLimitLines()
                // Two reference lines mark the rounded maximum and its half, for example 300 and
                // 150.
                val limitLine0 = ChartStyler.createLimitLine(context, maxValue, LimitLine.LimitLabelPosition.LEFT_TOP)
                val limitLine1 = ChartStyler.createLimitLine(context, halfValue, LimitLine.LimitLabelPosition.LEFT_TOP)
                axisLeft.addLimitLine(limitLine0)
                axisLeft.addLimitLine(limitLine1)
                // Measures the Float's string, which includes ".0". For example, 300f gives
                // "300.0" (length 5, step 50), while 0f gives "0.0" (length 3, step 1).
                if (maxValue.toString().length >= 4) {
                    axisLeft.setGranularity(50f)
                } else {
                    axisLeft.setGranularity(1f)
                }
                // The formatter gets the same two values that the limit lines are drawn at.
                axisLeft.setValueFormatter(ValueFormatter(arrayOf(maxValue, halfValue)))
                ChartStyler.updateSleepChart(context, list, chart, R.color.color_3aad76)

            }
        }

        override fun onValueSelected(e: Entry?, h: Highlight?) {
        }

        override fun onNothingSelected() {
        }
    }
   /**
    * Draws one sport entry as either a day header or a timed row.
    */
   inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.item_list_title_time_tv)
        private val timeView: TextView = itemView.findViewById(R.id.item_list_time_tv)
        private val stepTextView: TextView = itemView.findViewById(R.id.item_list_step_tv)

        private val arrowView: ImageView = itemView.findViewById(R.id.item_list_arrow_iv)
        private val dividerView: View = itemView.findViewById(R.id.item_list_divider)
        val listLayout: LinearLayout = itemView.findViewById(R.id.item_list)

       private fun makeBold(text: String): SpannableString {
           val sp = SpannableString(text)
           // The bold span covers the whole text, from index 0 to its length.
           sp.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
           return sp
       }
        private fun formatTime(time: String) = SleepFormatter.formatTime(time)

       // 格式化 title
        private fun formatTitle(time: String): String = SleepFormatter.formatDayTitle(context, time)


        /**
         * Title and arrow never show together: headers show the title and other rows show the
         * arrow.
         */
        private fun setTitleVisible(visible: Boolean) {
           if (visible) {
               titleView.visibility = View.VISIBLE
               arrowView.visibility = View.GONE

           } else {
               arrowView.visibility = View.VISIBLE
               titleView.visibility = View.GONE
           }
        }
       fun bindItem(data: WristHistoryDataResult.BraceletSportData) {
           // Header rows show the day title, a bold step label and the bold step count with its
           // unit.
           if (data.isGroupStart) {
               setTitleVisible(true)
               dividerView.visibility = View.VISIBLE
               titleView.text = formatTitle(data.dayString)
               timeView.text = makeBold(context.getString(R.string.step_num))
               stepTextView.text = makeBold("${data.stepNum}${context.getString(R.string.stepUnit)}")
           } else {
               setTitleVisible(false)
               // The last row of a group hides its divider but keeps the space, because INVISIBLE
               // still takes up layout room.
               if (data.isGroupEnd) {
                   dividerView.visibility = View.INVISIBLE
               } else {
                   dividerView.visibility = View.VISIBLE
               }
               // Non-header rows show the entry's formatted time and a plain step count.
               timeView.text = formatTime(data.dayString)
               stepTextView.text = "${data.stepNum}${context.getString(R.string.stepUnit)}"

           }
       }
    }
}
