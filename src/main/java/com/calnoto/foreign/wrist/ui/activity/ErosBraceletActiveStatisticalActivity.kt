/*
 * Hosts step statistics with day, week and month tabs above one ActiveDetailFragment. initContent
 * styles the title bar and wires the three tabs to onClick. It then reuses the fragment found
 * under its tag, or adds a new one for the session user. The day tab starts out selected. A tab
 * click restyles all three tabs so only the clicked one looks chosen. It then tells the
 * BottomIndicatorClickListener if one is set; with none, clicks only change the styling.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import app.base.BaseActivity
import com.dravanex.calnoto.R
import ui.ActiveDetailFragment
import views.ViewUtils

class ErosBraceletActiveStatisticalActivity : BaseActivity(),
    View.OnClickListener {

    companion object Launcher {
        fun createIntent(context: Context): Intent = Intent(context, ErosBraceletActiveStatisticalActivity::class.java)
    }
    private lateinit var dayView: TextView

    private lateinit var weekView: TextView

    private lateinit var monthView: TextView

    /**
     * The first argument is the selected tab and turns white; the other two turn grey. Callers
     * must pass the chosen tab first.
     */
    private fun updateTabStyles(
        selectedTab: TextView,
        secondary1: TextView,
        secondary2: TextView
    ) {
        ViewUtils.setTextColor(selectedTab, Color.WHITE)
        val colorC1C1C1 = resources.getColor(R.color.color_c1c1c1)

        ViewUtils.setTextColor(
            secondary1,
            colorC1C1C1
        )

        ViewUtils.setTextColor(
            secondary2,
            colorC1C1C1
        )
    }

    /**
     * Filled in initContent, either from the fragment manager by tag or as a new instance.
     */
    private var chartFragment: ActiveDetailFragment? = null

    override fun getLayoutId(): Int = R.layout.activity_bracelet_active_statistical

    /**
     * Optional and null by default; tab clicks check for null before calling it.
     */
    private var indicatorListener: BottomIndicatorClickListener? = null

    interface BottomIndicatorClickListener {
        fun onMonthSelected()
        fun onDaySelected()
        fun onWeekSelected()
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    fun setOnBottomIndicatorClickListener(listener: BottomIndicatorClickListener) {
        this.indicatorListener = listener
    }

    override fun initContent() {
        titleBar?.apply {
            setBackground(resources.getDrawable(R.color.color_3aad76))
            setTitle(getString(R.string.step_statistics))
            ViewUtils.setTextColor(titleTv, Color.WHITE)
            setBackClickAction { finish() }
            ViewUtils.setImageResource(backBtn, R.drawable.btn_back)
        }

        dayView = findViewById<TextView>(R.id.bracelet_day)
        weekView = findViewById<TextView>(R.id.bracelet_week)
        monthView = findViewById<TextView>(R.id.bracelet_month)

        dayView.setOnClickListener(this)
        weekView.setOnClickListener(this)
        monthView.setOnClickListener(this)


        // Looks up by the same tag used in add below, so a fragment the manager already holds is
        // reused instead of being added twice.
        if (chartFragment == null) {
            chartFragment = supportFragmentManager.findFragmentByTag("bracelet_active_detail") as? ActiveDetailFragment
        }
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // For a found fragment, show is applied as part of the check. When nothing is found, a new
        // fragment is made for the session user and added into bracelet_chart_content under the
        // tag.
        if (chartFragment == null || transaction.show(chartFragment!!) == null) {
            chartFragment = ActiveDetailFragment.newInstance(getUserSession().getUser()?.userId)
            transaction.add(
                R.id.bracelet_chart_content,
                chartFragment!!, "bracelet_active_detail"
            )
        }
        transaction.commit()

        // The initial state matches what a click on the day tab produces.
        updateTabStyles(dayView, weekView, monthView)


        // Each tab has its own pair of chosen and normal background drawables; the day tab starts
        // with its chosen one.
        dayView.background =
            (context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_chosen))
        weekView.background =
            (context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_normal))
        monthView.background =
            (context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_normal))

    }

    /**
     * Every branch resets all three backgrounds and text colours, so no earlier selection stays
     * highlighted. Views with other ids are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bracelet_day -> {
                dayView.background =
                    (context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_chosen))
                weekView.background =
                    (context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_normal))
                monthView.background =
                    (context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_normal))

                updateTabStyles(dayView, weekView, monthView)

                // The listener is called only after the tabs are restyled.
                indicatorListener?.onDaySelected()
            }

            R.id.bracelet_week -> {
                weekView.background =
                    (context.resources.getDrawable(R.drawable.shape_bracelet_active_chart_sleep_tv_bg_chosen))
                dayView.background =
                    (context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_normal))
                monthView.background =
                    (context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_normal))

                updateTabStyles(weekView, dayView, monthView)

                // As with day, week notifies the listener after its own styling is applied.
                indicatorListener?.onWeekSelected()
            }

            R.id.bracelet_month -> {
                monthView.background =
                    (context.resources.getDrawable(R.drawable.shape_bracelet_active_chart_heart_tv_bg_chosen))
                dayView.background =
                    (context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_normal))
                weekView.background =
                    (context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_normal))

                updateTabStyles(monthView, dayView, weekView)

                // The month tab uses its own chosen drawable, separate from the day and week ones.
                indicatorListener?.onMonthSelected()
            }
        }
    }

}
