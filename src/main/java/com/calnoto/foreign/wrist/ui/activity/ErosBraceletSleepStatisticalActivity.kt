/*
 * Hosts a sleep statistics chart fragment under day, week and month tabs. initViews sets up the
 * title bar and tab clicks, adds a SleepStatisticalFragment for the current user into the chart
 * container, and styles the day tab as selected. A tab click restyles all three tabs and then
 * notifies the registered TabSelectionListener. The listener is nullable: until
 * setBottomIndicatorClickListener is called, clicks only change styling.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.base.BaseActivity
import views.ViewUtils
import ui.SleepStatisticalFragment
import com.dravanex.calnoto.R

class ErosBraceletSleepStatisticalActivity : BaseActivity(), View.OnClickListener {
    private lateinit var itemDay: TextView
    private lateinit var itemWeek: TextView
    private lateinit var itemMonth: TextView
    /**
     * Held so initViews can decide whether to add a new fragment or show the one already held.
     */
    private var chartFragment: SleepStatisticalFragment? = null
    private var bottomIndicatorListener: TabSelectionListener? = null

    fun setBottomIndicatorClickListener(listener: TabSelectionListener) {
        this.bottomIndicatorListener = listener
    }

    override fun getLayoutId(): Int = R.layout.activity_bracelet_sleep_statistical

    /**
     * Each branch gives the tapped tab its chosen background and the other two their normal ones,
     * recolors the text, and only then notifies the listener. A view id matching none of the three
     * does nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.bracelet_day -> {
                itemDay.background = context.resources.getDrawable(R.drawable.shape_bracelet_sleep_chart_active_tv_bg_chosen)
                itemWeek.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_normal)
                itemMonth.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_normal)
                updateTabColors(itemDay, itemWeek, itemMonth)
                bottomIndicatorListener?.onDaySelected()
            }
            R.id.bracelet_week -> {
                itemWeek.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_chosen)
                itemDay.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_normal)
                itemMonth.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_normal)
                updateTabColors(itemWeek, itemDay, itemMonth)
                bottomIndicatorListener?.onWeekSelected()
            }
            R.id.bracelet_month -> {
                itemMonth.background = context.resources.getDrawable(R.drawable.shape_bracelet_sleep_chart_heart_tv_bg_chosen)
                itemDay.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_active_tv_bg_normal)
                itemWeek.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_normal)
                updateTabColors(itemMonth, itemDay, itemWeek)
                bottomIndicatorListener?.onMonthSelected()
            }
        }
    }

    // The selected tab gets white text, the other two the muted color
    private fun updateTabColors(selected: TextView, other: TextView, another: TextView) {
        // -0x1 is opaque white, 0xFFFFFFFF.
        ViewUtils.setTextColor(selected, -0x1)
        val color = resources.getColor(R.color.color_c1c1c1)
        ViewUtils.setTextColor(other, color)
        ViewUtils.setTextColor(another, color)
    }

    override fun initViews() {
        titleBar?.let {
            it.background = it.resources.getDrawable(R.color.color_284460)
            it.title = getString(R.string.sleep_statistics)
            ViewUtils.setTextColor(it.titleTv, -0x1)
            ViewUtils.setDrawable(it.backBtn, R.drawable.btn_back)
            it.setBackClickAction { finish() }
        }

        itemDay = findViewById(R.id.bracelet_day)
        itemWeek = findViewById(R.id.bracelet_week)
        itemMonth = findViewById(R.id.bracelet_month)
        itemDay.setOnClickListener(this)
        itemWeek.setOnClickListener(this)
        itemMonth.setOnClickListener(this)

        val transaction = supportFragmentManager.beginTransaction()
        // When no fragment is held, one is created with the possibly null user id and added under
        // a fixed tag. Otherwise show is called on the held fragment and nothing new is added.
        if (chartFragment == null || transaction.show(chartFragment!!) == null) {
            val fragment = SleepStatisticalFragment.newInstance(userManager.userInfo?.userId)
            chartFragment = fragment
            transaction.add(R.id.bracelet_chart_content, fragment, "bracelet_sleep_statistical_detail")
        }
        // The add or show takes effect only once this commit is processed.
        transaction.commit()

        // Applies the day tab's selected styling, matching the day branch of onClick, but does not
        // call the listener, so the initial state is not reported.
        updateTabColors(itemDay, itemWeek, itemMonth)
        itemDay.background = context.resources.getDrawable(R.drawable.shape_bracelet_sleep_chart_active_tv_bg_chosen)
        itemWeek.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_sleep_tv_bg_normal)
        itemMonth.background = context.resources.getDrawable(R.drawable.shape_bracelet_chart_heart_tv_bg_normal)
    }

    /**
     * One callback per tab, called after that tab's styling has been applied in onClick.
     */
    interface TabSelectionListener {
        fun onDaySelected()
        fun onWeekSelected()
        fun onMonthSelected()
    }

    /** The tab listener under the name the statistics fragment implements. */
    interface BottomIndicatorClickListener : TabSelectionListener

    companion object {
        /**
         * Carries no extras, since initViews reads only the current user from userManager.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ErosBraceletSleepStatisticalActivity::class.java)
        }
    }
}
