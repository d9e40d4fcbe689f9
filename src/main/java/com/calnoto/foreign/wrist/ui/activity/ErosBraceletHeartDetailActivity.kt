/*
 * Shows one day of wristband heart data as a line chart plus five heart-rate zones, each with a
 * range label and a progress bar. Callers build the intent with createIntent, which parcels a
 * BraceletHeartData under a private key. loadData unpacks that record, titles the toolbar with its
 * date, configures the chart, reads zone thresholds from preferences and writes the range labels.
 * HeartChartHelper then draws the chart and returns per-zone values that feed the five bars.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.base.BaseActivity
import app.sleep.chart.HeartRateChart as HeartChartHelper
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import bracelet.ui.HeartRateHistoryAdapter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult.BraceletHeartData
import com.calnoto.foreign.wrist.widget.numprogress.NumberProgressBar
import com.dravanex.calnoto.R
import prefs.PreferenceHelper
import app.chart.marker.HeartXAxisFormatter
import views.ViewUtils
import com.github.mikephil.charting.highlight.Highlight

class ErosBraceletHeartDetailActivity : BaseActivity(), OnChartValueSelectedListener {
    /**
     * Empty, as is onNothingSelected, so tapping a chart point changes no other view.
     */
    override fun onValueSelected(entry: Entry?, highlight: Highlight?) {

    }

    override fun onNothingSelected() {

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_bracelet_heart_detail
    }

    /**
     * All views below are bound in loadData; reading one before that throws.
     */
    lateinit var itemLineChart: LineChart
    private lateinit var itemLineDate: TextView
    lateinit var warmUpHeartTv: TextView
    lateinit var fatBurnHeartTv: TextView
    lateinit var aerobicHeartTv: TextView
    lateinit var anAerobicHeartTv: TextView
    lateinit var limitHeartTv: TextView
    lateinit var warmUpHeartPb: NumberProgressBar
    lateinit var fatBurnHeartPb: NumberProgressBar
    lateinit var aerobicHeartPb: NumberProgressBar
    lateinit var anAerobicHeartPb: NumberProgressBar
    lateinit var limitHeartPb: NumberProgressBar

    override fun loadData() {
        // The !! throws if the activity was started without the extra that createIntent adds.
        val bean = intent.getParcelableExtra<BraceletHeartData>(EXTRA_KEY)!!
        val toolbar = getTitleBar()
        if (toolbar!=null){
            ViewUtils.setImageRes(toolbar.backBtn, R.drawable.btn_back)
            // dayString is parsed and reformatted as a short system date for the title.
            val title = DateUtils.toSystemDate(DateUtils.parseDate(bean.dayString), DateUtils.DateFormat_SHORT)
            toolbar.setTitle(title)
            toolbar.background = toolbar.resources.getDrawable(R.color.color_389691)
            ViewUtils.setTextColorRes(toolbar.titleTv, Color.WHITE)
            toolbar.setBackClickAction {
                finish()
            }
        }
        itemLineChart = findViewById(R.id.item_line_chart)
        itemLineDate = findViewById(R.id.item_line_date)
        // Hidden here because the toolbar title already shows the date.
        itemLineDate.visibility = View.GONE

        warmUpHeartTv = findViewById(R.id.item_heart_warm_up_tv)
        fatBurnHeartTv = findViewById(R.id.item_heart_fat_burn_tv)
        aerobicHeartTv = findViewById(R.id.item_heart_aerobic_tv)
        anAerobicHeartTv = findViewById(R.id.item_heart_anaerobic_tv)
        limitHeartTv = findViewById(R.id.item_heart_limit_tv)
        warmUpHeartPb = findViewById(R.id.item_heart_warm_up_pb)
        fatBurnHeartPb = findViewById(R.id.item_heart_fat_burn_pb)
        aerobicHeartPb = findViewById(R.id.item_heart_aerobic_pb)
        anAerobicHeartPb = findViewById(R.id.item_heart_anaerobic_pb)
        limitHeartPb = findViewById(R.id.item_heart_limit_pb)

        // Passes this activity as the listener, so chart selections reach the empty handlers
        // above.
        HeartChartHelper.setupChart(context, itemLineChart, this)
        // A top space of 0 removes the headroom above the highest value on the left axis.
        itemLineChart.axisLeft.setSpaceTop(0f)
        itemLineChart.getXAxis().setValueFormatter(HeartXAxisFormatter())

        val preferenceHelper = PreferenceHelper.getInstance()
        // The top of the extremity range, 150 when unset, and the base for every zone default
        // below.
        val maxHeart = preferenceHelper.getInt("key_define_heart_rate_interval_value", 150)

        // Zone thresholds default to fractions of the configured maximum heart rate
        val warmUpMax = preferenceHelper.getInt(
            "key_heart_rate_warm_up",
            (maxHeart * 0.5).toInt()
        )
        // Each stored threshold overrides its default; the defaults rise by tenths of maxHeart,
        // from 0.5 up to 0.9.
        val fatBurnMax = preferenceHelper.getInt(
            "key_heart_rate_fat_burn",
            (maxHeart * 0.6).toInt()
        )
        val aerobicMax = preferenceHelper.getInt(
            "key_heart_rate_aerobic",
            (maxHeart * 0.7).toInt()
        )
        val anaerobicMax = preferenceHelper.getInt(
            "key_heart_rate_anaerobic",
            (maxHeart * 0.8).toInt()
        )
        // toInt drops the fraction, so a maxHeart of 155 gives a default of 139, not 139.5.
        val limitMax = preferenceHelper.getInt(
            "key_heart_rate_limit",
            (maxHeart * 0.9).toInt()
        )

        // With all defaults and maxHeart 150, the thresholds are 75/90/105/120/135. The labels
        // then read warm-up 75-90, fat burn 91-105, aerobic 106-120, anaerobic 121-135 and
        // extremity 136-150. Every range after the first starts one above the previous upper
        // bound.
        warmUpHeartTv.text = "${context.getString(R.string.warmUp)}($warmUpMax-${fatBurnMax}${context.getString(R.string.heartRateUnit)})"
        fatBurnHeartTv.text = "${context.getString(R.string.burning)}(${fatBurnMax+1}-${aerobicMax}${context.getString(R.string.heartRateUnit)})"
        aerobicHeartTv.text = "${context.getString(R.string.aerobic)}(${aerobicMax+1}-${anaerobicMax}${context.getString(R.string.heartRateUnit)})"
        anAerobicHeartTv.text = "${context.getString(R.string.anaerobic)}(${anaerobicMax+1}-${limitMax}${context.getString(R.string.heartRateUnit)})"
        limitHeartTv.text= "${context.getString(R.string.extremity)}(${limitMax+1}-${maxHeart}${context.getString(R.string.heartRateUnit)})"

        // Draws the day's data into the chart and returns a map keyed by the HeartChartHelper zone
        // keys. Each !! lookup below throws if a key is missing.
        val resultMap = HeartChartHelper.buildChartData(context, itemLineChart, bean)

        // Each bar gets PROGRESS_OFFSET from HeartRateHistoryAdapter, and its progress is its zone
        // value raised by that same offset.
        warmUpHeartPb.setProgressOffset(HeartRateHistoryAdapter.PROGRESS_OFFSET)
        warmUpHeartPb.setProgress(resultMap[HeartChartHelper.warmUpKey]!! + HeartRateHistoryAdapter.PROGRESS_OFFSET)
        fatBurnHeartPb.setProgressOffset(HeartRateHistoryAdapter.PROGRESS_OFFSET)
        fatBurnHeartPb.setProgress(resultMap[HeartChartHelper.fatBurnKey]!! + HeartRateHistoryAdapter.PROGRESS_OFFSET)
        aerobicHeartPb.setProgressOffset(HeartRateHistoryAdapter.PROGRESS_OFFSET)
        aerobicHeartPb.setProgress(resultMap[HeartChartHelper.aerobicKey]!! + HeartRateHistoryAdapter.PROGRESS_OFFSET)
        anAerobicHeartPb.setProgressOffset(HeartRateHistoryAdapter.PROGRESS_OFFSET)
        anAerobicHeartPb.setProgress(resultMap[HeartChartHelper.anaerobicKey]!! + HeartRateHistoryAdapter.PROGRESS_OFFSET)
        limitHeartPb.setProgressOffset(HeartRateHistoryAdapter.PROGRESS_OFFSET)
        limitHeartPb.setProgress(resultMap[HeartChartHelper.limitKey]!! + HeartRateHistoryAdapter.PROGRESS_OFFSET)
    }

    companion object {
        /**
         * Only createIntent writes this key and only loadData reads it, so the two must stay in
         * step.
         */
        private val EXTRA_KEY = "extra_heart_detail"

        fun createIntent(context: Context, data: BraceletHeartData): Intent {
            return Intent(context, ErosBraceletHeartDetailActivity::class.java).apply {
                putExtra(EXTRA_KEY, data)
            }
        }
    }
}
