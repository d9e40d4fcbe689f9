/*
 * Shows the detail of one night's sleep. It reads a sleep item from the intent extra, asks
 * SleepDataPresenter to load that day's record for the current user, and fills a columnar chart
 * and text views from the item the presenter hands back through onSleepData. Views must be bound
 * in initViews before the presenter can call back. The extra must be supplied through
 * createIntent, because initViews requires it.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.base.BaseActivity
import app.presenter.SleepDataPresenter
import app.sleep.chart.ChartStyler
import app.wrist.callback.SleepDataCallback
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult
import com.calnoto.foreign.wrist.widget.columnar.ColumnarChart
import com.dravanex.calnoto.R
import views.ViewUtils
import java.util.Date
import formatter.SleepFormatter

class ErosBraceletSleepDetailActivity : BaseActivity(), SleepDataCallback {

    /**
     * These lateinit views are assigned only in bindScreenViews, so bindSleepData must not run
     * before initViews has called it.
     */
    private lateinit var mColumnarChart: ColumnarChart
    private lateinit var mItemTimeTv: TextView
    private lateinit var mItemTimeRangeTv: TextView
    private lateinit var mItemTimeStartTv: TextView
    private lateinit var mItemTimeEndTv: TextView
    private lateinit var mSleepTimeTv: TextView
    private lateinit var mDeepSleepTv: TextView
    private lateinit var mLightSleepTv: TextView
    private lateinit var mWakeUpTv: TextView
    private lateinit var mDeepSleepDetailTv: TextView
    private lateinit var mLightSleepDetailTv: TextView
    private lateinit var mWakeUpDetailTv: TextView

    // Takes the first value of the second-to-last record (or of the only record) as the chart maximum
    private fun parseMaxValue(str: String): Int {
        // An empty record string gives a chart maximum of 0, and no parsing is done.
        if (str.isEmpty()) {
            return 0
        } else {
            val split = str.split(";")
            return if (split.size >= 2) {
                // For example, "5,1;7,2;3,0" splits into three records, and the second-to-last,
                // "7,2", yields 7. With a trailing ";" the last element is empty, so "5,1;7,2;"
                // also yields 7. A non-numeric first field throws NumberFormatException.
                split[split.size - 2].split(",")[0].toInt()
            } else split[0].split(",")[0].toInt()
        }
    }

    /**
     * Created on first use in initViews, with this activity as the callback that receives
     * onSleepData.
     */
    private val presenter by lazy { SleepDataPresenter(this) }

    override fun requireHostActivity(): Context = this

    override fun getLayoutId(): Int = R.layout.activity_bracelet_sleep_detail

    private fun bindScreenViews() {
        mColumnarChart = findViewById(R.id.item_chart)
        mItemTimeTv = findViewById(R.id.item_time)
        mItemTimeRangeTv = findViewById(R.id.item_time_range)
        mItemTimeStartTv = findViewById(R.id.item_chart_start_tv)
        mItemTimeEndTv = findViewById(R.id.item_chart_end_tv)
        mSleepTimeTv = findViewById(R.id.item_sleep_time_tv)
        mDeepSleepTv = findViewById(R.id.item_deep_sleep_desc_tv)
        mLightSleepTv = findViewById(R.id.item_light_sleep_desc_tv)
        mWakeUpTv = findViewById(R.id.item_wake_up_desc_tv)
        mDeepSleepDetailTv = findViewById(R.id.item_deep_sleep_detail_tv)
        mLightSleepDetailTv = findViewById(R.id.item_light_sleep_detail_tv)
        mWakeUpDetailTv = findViewById(R.id.item_wake_up_detail_tv)
    }

    fun bindSleepData(item: WristHistoryDataResult.BraceletSleepData) {
        mItemTimeTv.text = SleepFormatter.formatDay(item.dayString)
        // The range label stays hidden until a bar is tapped.
        mItemTimeRangeTv.visibility = View.GONE

        // 变成毫秒
        if (item.sleepStartTime.toString().length <= 10) {
            item.sleepStartTime = item.sleepStartTime * 1000
        }
        if (item.sleepEndTime.toString().length <= 10) {
            item.sleepEndTime = item.sleepEndTime * 1000
        }
        mItemTimeStartTv.text =
            DateUtils.formatWithGivenPattern(Date(item.sleepStartTime), DateUtils.hourMinutePattern)
        mItemTimeEndTv.text =
            DateUtils.formatWithGivenPattern(Date(item.sleepEndTime), DateUtils.hourMinutePattern)

        // 柱状图
        val columnarList =
            ChartStyler.buildColumnarList(context, item.sleepRecord, item.sleepStartTime, item.sleepEndTime)
        val maxValue = parseMaxValue(item.sleepRecord)
        mColumnarChart.max = maxValue
        mColumnarChart.list = columnarList
        // The listener keeps this columnarList, and position indexes into it, so the range shown
        // belongs to the list the chart was given here.
        mColumnarChart.setOnRectFClickListener { chart, rectF, position ->
            mItemTimeRangeTv.visibility = View.VISIBLE
            mItemTimeRangeTv.text = columnarList[position].sleepTimeRange
        }

        // 睡眠信息
        val hour = getString(R.string.hour_small)
        val minute = getString(R.string.minute)
        val deepSleep = getString(R.string.deep_sleep)
        val lightSleep = getString(R.string.light_sleep)
        val wakeAwake = getString(R.string.sober)
        // sleepTime is in milliseconds: 27,000,000 / 60000 = 450 minutes. Index 0 of the result is
        // used with the hour unit and index 1 with the minute unit.
        val sleepTimeStr = DateUtils.formatMinutesAsHm((item.sleepTime / 60000).toInt())
        mSleepTimeTv.text = ChartStyler.buildUnitSpan(sleepTimeStr[0], hour)
        mSleepTimeTv.append(ChartStyler.buildUnitSpan(sleepTimeStr[1], minute))
        // Stage times are in minutes and are scaled by 60 × 1000 so they share sleepTime's
        // millisecond unit. For example, 90 minutes becomes 5,400,000 against a total of
        // 27,000,000.
        mDeepSleepTv.text = ChartStyler.formatPercent(
            deepSleep,
            item.deepSleepTime * 60 * 1000,
            item.sleepTime
        )
        mLightSleepTv.text = ChartStyler.formatPercent(
            lightSleep,
            item.lightSleepTime * 60 * 1000,
            item.sleepTime
        )
        mWakeUpTv.text = ChartStyler.formatPercent(
            wakeAwake,
            item.soberTime * 60 * 1000,
            item.sleepTime
        )
        // The detail rows format the raw minute values directly, without the millisecond scaling
        // used for the shares.
        val deepStr = DateUtils.formatMinutesAsHm(item.deepSleepTime.toInt())
        mDeepSleepDetailTv.text = ChartStyler.buildUnitSpan(deepStr[0], hour)
        mDeepSleepDetailTv.append(ChartStyler.buildUnitSpan(deepStr[1], minute))
        val lightDeepStr = DateUtils.formatMinutesAsHm(item.lightSleepTime.toInt())
        mLightSleepDetailTv.text = ChartStyler.buildUnitSpan(lightDeepStr[0], hour)
        mLightSleepDetailTv.append(ChartStyler.buildUnitSpan(lightDeepStr[1], minute))
        val wakeWakeStr = DateUtils.formatMinutesAsHm(item.soberTime.toInt())
        mWakeUpDetailTv.text = ChartStyler.buildUnitSpan(wakeWakeStr[0], hour)
        mWakeUpDetailTv.append(ChartStyler.buildUnitSpan(wakeWakeStr[1], minute))
    }

    /**
     * Entry point from the presenter; each call rebinds every view and replaces the chart data and
     * click listener.
     */
    override fun onSleepData(sleepData: WristHistoryDataResult.BraceletSleepData) {
        bindSleepData(sleepData)
    }

    override fun initViews() {
        titleBar?.let {
            ViewUtils.setDrawable(it.backBtn, R.drawable.btn_back)
            it.background = it.resources.getDrawable(R.color.color_284460)
            val titleStr: String = getString(R.string.sleep_statistics)
            it.title = titleStr
            // -0x1 is the ARGB value 0xFFFFFFFF, opaque white.
            ViewUtils.setTextColor(it.titleTv, -0x1)
            it.setBackClickAction { finish() }
        }

        // 初始化布局
        bindScreenViews()

        // 解析数据
        val item: WristHistoryDataResult.BraceletSleepData = intent.getParcelableExtra(EXTRA_SLEEP_DETAIL)!!
        // 刷新数据
        presenter.loadSleepRecord(userManager.userInfo?.userId, item.dayString)
    }

    companion object LAUNCHER {
        /**
         * Shared key, written by createIntent and read in initViews.
         */
        private val EXTRA_SLEEP_DETAIL = "extra_sleep_detail"

        fun createIntent(
            context: Context, item: WristHistoryDataResult.BraceletSleepData
        ): Intent =
            Intent(context, ErosBraceletSleepDetailActivity::class.java).apply {
                putExtra(EXTRA_SLEEP_DETAIL, item)
            }
    }
}
