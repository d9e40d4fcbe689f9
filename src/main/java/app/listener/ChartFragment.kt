/*
 * Shows one user's measurement records as a chart under a row of indicator tabs. createView builds
 * the tab row and the chart container and wires their listeners. showLatest reads the user's
 * records from the repository, maps each to a ChartRecord and hands them to the container; it runs
 * on every onVisible and on every tab change. The user and the friend flag come from the fragment
 * arguments, so whoever calls newInstance decides whose records appear, and without arguments the
 * session user is used.
 */
package app.listener

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ble2.BaseMvpFragment
import app.ble2.Presenter
import app.devicesync2.MeasuredDataRepository
import app.user2.UserSession
import chart2.ChartRecord
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.history.view.ErosNewHistoryActivity
import com.dravanex.calnoto.R
import com.calnoto.foreign.service.model.chart.ChartType
import com.calnoto.foreign.service.model.chart.DateType
import com.calnoto.foreign.service.widget.chart.ChartContainer
import com.calnoto.foreign.service.widget.chart.ChartTabView
import com.calnoto.foreign.service.widget.chart.ChartView
import util.DensityUtil
import java.util.Date

/**
 * The chart tab: six indicator tabs above the chart of one user's weighings. The main screen shows
 * the signed-in user's chart; a friend's chart is opened with newInstance(true, userId).
 */
class ChartFragment : BaseMvpFragment<Presenter<ChartFragment>, ChartFragment>() {

    private val chartPresenter: Presenter<ChartFragment> by lazy { Presenter(this) }

    lateinit var tabView: ChartTabView
    lateinit var chartContainer: ChartContainer

    val isFriend: Boolean
        get() = arguments?.getBoolean(KEY_IS_FRIEND, false) ?: false

    /** The user whose records are shown: the one passed in, else the session user. */
    val userId: Long
        get() {
            val args = arguments
            if (args != null && args.containsKey(KEY_USER_ID)) return args.getLong(KEY_USER_ID)
            // Without a session user this gives -1L, and showLatest then asks the repository for
            // that id.
            return UserSession.curUser?.userId ?: -1L
        }

    override fun getPresenter(): Presenter<ChartFragment> = chartPresenter

    override fun createView(context: Context, inflater: LayoutInflater): View {
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        tabView = ChartTabView(context, null)
        chartContainer = ChartContainer(context, null)
        chartContainer.setChartType(ChartType.WEIGHT)
        // The tab index picks the chart type by its position in ChartType, so the tabs must follow
        // the enum's order and there must be no more tabs than constants. The data is reloaded
        // after the type changes.
        tabView.setOnTabSelectedListener { index ->
            chartContainer.setChartType(ChartType.values()[index])
            showLatest()
        }
        // The selected point, tapped, opens its day in the history (a friend's marked as such).
        chartContainer.findViewById<ChartView>(R.id.chartView).setOnClickListener { v ->
            val day = DateUtils.dateToString((v as ChartView).selectedPoint.value.date)
            // Opens the history at the selected point's day for the same user, passing the friend
            // flag so a friend's history opens as such.
            startActivity(ErosNewHistoryActivity.newDateIntent(context, day, userId, isFriend))
        }
        root.addView(tabView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(60f)))
        // A height of 0 with weight 1 lets the chart fill whatever the 60 dp tab row leaves.
        root.addView(chartContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onVisible() {
        // Reloading on every visibility change picks up records stored while the tab was hidden.
        showLatest()
    }

    /** Charts the user's weighings by week, the latest one selected. */
    fun showLatest() {
        val records = MeasuredDataRepository.listAllByUser(userId).map { record ->
            val chartRecord = ChartRecord()
            // A record without a time stamp is placed at the epoch. Missing values below are
            // charted as 0.
            chartRecord.date = Date(record.timeStamp ?: 0L)
            chartRecord.weight = record.weight ?: 0f
            chartRecord.bmi = record.bmi ?: 0f
            chartRecord.bodyFat = record.bodyfat ?: 0f
            chartRecord.water = record.water ?: 0f
            chartRecord.muscle = record.muscle ?: 0f
            chartRecord.bmr = record.bmr ?: 0f
            chartRecord
        }
        chartContainer.setData(records, DateType.WEEK)
    }

    companion object {
        const val KEY_IS_FRIEND = "key_is_friend"
        const val KEY_USER_ID = "key_user_id"

        @JvmStatic
        fun newInstance(isFriend: Boolean, userId: Long): ChartFragment {
            val fragment = ChartFragment()
            val args = Bundle()
            args.putBoolean(KEY_IS_FRIEND, isFriend)
            args.putLong(KEY_USER_ID, userId)
            // Both keys are set, so userId returns the passed id rather than the session user.
            fragment.arguments = args
            return fragment
        }
    }
}
