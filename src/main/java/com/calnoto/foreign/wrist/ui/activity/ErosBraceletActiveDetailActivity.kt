/*
 * Shows one day's step detail, chosen by the BraceletSportData passed in the launch Intent.
 * initContent reads that extra, styles the bar chart and the title bar, then asks DetailPresenter
 * for that day's detail for the session user. Results come back through the two WristDataCallback
 * methods. onWristData fills the step, distance and calorie texts and shows the goal row when the
 * goal is reached. onHistory draws the bars with limit lines at the history maximum and half of
 * it. It relies on chart having been set in initContent.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chart.marker.ValueFormatter as LimitLineValueFormatter
import app.presenter.DetailPresenter
import app.base.BaseActivity
import app.wrist.callback.WristDataCallback
import app.wrist.model.WristPeyDayDetailResult
import app.sleep.chart.ChartStyler
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.wrist.bean.WristDataModel
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult.BraceletSportData
import com.dravanex.calnoto.R
import prefs.PreferenceHelper
import views.ViewUtils

class ErosBraceletActiveDetailActivity : BaseActivity(), WristDataCallback {

    private val presenter by lazy { DetailPresenter(this) }

    private lateinit var sportData: BraceletSportData

    private lateinit var chart: BarChart

    override fun onWristData(model: WristDataModel) {
        // Stored step goal, 5000 when unset, as a float so the Int step count compares against it.
        val goal = PreferenceHelper.instance.getInt("sp_key_goal_step", 5000).toFloat()

        val steps: Int = model.walkStep

        val llGoal = findViewById<LinearLayout>(R.id.one_day_goal_ll)

        // With the default goal, 4999 steps hides the goal row and 5000 or more shows it.
        if (steps < goal) {
            llGoal.visibility = View.GONE
        } else {
            llGoal.visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.item_chart_step).text =
            ChartStyler.buildUnitSpan(steps.toString(), getString(R.string.stepUnit))
        findViewById<TextView>(R.id.item_chart_distance).text =
            ChartStyler.buildUnitSpan(
                (model.distance / 1000f).toString(),
                getString(R.string.distancesUnit)
            )
        findViewById<TextView>(R.id.item_chart_calorie).text =
            ChartStyler.buildUnitSpan(model.burnCalories.toString(), getString(R.string.calorie))
    }

    override fun onHistory(history: ArrayList<WristPeyDayDetailResult.PeyDayDetailData>) {
        chart.legend.setEnabled(false)

        val leftAxis = chart.axisLeft

        val max = presenter.calculateMax(history)

        // Clears lines from an earlier call so repeated history results do not stack extra limit
        // lines.
        leftAxis.removeAllLimitLines()


        // Limit lines at the maximum and at half of it
        val ll1 = ChartStyler.createLimitLine(
            context,
            max, LimitLine.LimitLabelPosition.LEFT_TOP
        )

        val ll2 = ChartStyler.createLimitLine(
            context,
            max / 2, LimitLine.LimitLabelPosition.LEFT_TOP
        )

        leftAxis.addLimitLine(ll1)
        leftAxis.addLimitLine(ll2)

        // The character count of max's text form, not its size, picks the step. A max printing as
        // "999" gets granularity 1; one printing as "1000" gets 50.
        if (max.toString().length >= 4) {
            leftAxis.setGranularity(50f)
        } else {
            leftAxis.setGranularity(1f)
        }

        // Receives the same two values used for the limit lines.
        leftAxis.setValueFormatter(LimitLineValueFormatter(arrayOf(max, max / 2)))

        // Draws the history with the same green as the title bar.
        ChartStyler.updateSleepChart(context, history, chart, R.color.color_3aad76)
    }


    companion object Launcher {
        /**
         * Shared by createIntent and initContent, so both must use this key.
         */
        private const val EXTRA_DAY_KEY: String = "extra_day_string"

        fun createIntent(context: Context, data: BraceletSportData): Intent {
            val intent = Intent(context, ErosBraceletActiveDetailActivity::class.java)
            intent.putExtra(EXTRA_DAY_KEY, data)
            return intent
        }

        /** [createIntent] under the name the activity presenter uses. */
        fun start(context: Context, data: BraceletSportData): Intent = createIntent(context, data)
    }

    override fun getLayoutId(): Int = R.layout.activity_bracelet_active_detail

    override fun getViewContext(): Context = this

    override fun initContent() {
        findViewById<TextView>(R.id.item_day).visibility = View.GONE

        // The `!!` throws when the extra is missing, so the activity must be opened through
        // createIntent or start.
        sportData = intent.getParcelableExtra<BraceletSportData>(EXTRA_DAY_KEY)!!

        chart = findViewById<BarChart>(R.id.item_chart)

        ChartStyler.setupChart(context, chart, null)

        titleBar?.apply {
            setBackground(resources.getDrawable(R.color.color_3aad76))
            // dayString is parsed and reformatted as a short system date for the title.
            val parsedDate = DateUtils.parseDate(sportData.dayString)

            val formattedDate = DateUtils.toSystemDate(parsedDate, DateUtils.DateFormat_SHORT)

            setTitle(formattedDate)
            ViewUtils.setTextColor(titleTv, Color.WHITE)
            setBackClickAction { finish() }
            ViewUtils.setImageResource(backBtn, R.drawable.btn_back)
        }

        // The user id is nullable and passed as is when the session has no user.
        presenter.loadDetail(getUserSession().getUser()?.userId, sportData.dayString)
    }
}
