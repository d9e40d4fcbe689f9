/*
 * Charts sleep records from wrist data and switches between day, week and month views when the
 * hosting activity reports a bottom indicator click. createView reads the server id from the
 * arguments, sets up the list and a chart adapter, then asks a presenter to load records for that
 * id. The records arrive in onWristDataList, which stores them and shows day mode. Week and month
 * charts are rebuilt from the stored records on each selection. Every mode change logs the record
 * count followed by the records.
 */
package ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bracelet.ui.SleepChartAdapter
import app.wrist.callback.WristDataListCallback
import com.calnoto.foreign.wrist.bean.WristDataModel
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletSleepStatisticalActivity
import com.dravanex.calnoto.R
import app.ble3.Logger
import app.ble2.BaseMvpFragment
import app.presenter.WristHistoryPresenter

class SleepStatisticalFragment : BaseMvpFragment<WristHistoryPresenter, WristDataListCallback>(),
    WristDataListCallback, ErosBraceletSleepStatisticalActivity.BottomIndicatorClickListener {
    private lateinit var mStatisticalRv: RecyclerView
    /**
     * This stays 0 until createView reads it. A null id passed to newInstance leaves no key, so
     * getLong returns 0.
     */
    private var serverId: Long = 0
    private lateinit var mAdapter: SleepChartAdapter
    private var mDataBaseSourceList: ArrayList<WristDataModel> = ArrayList()


    // Every call creates a new presenter instance
    override fun getPresenter(): WristHistoryPresenter = WristHistoryPresenter(this)

    override fun onWristDataList(list: ArrayList<WristDataModel>?) {
        // A null list is ignored and the current chart stays.
        list?.let {
            mDataBaseSourceList = it
            // A non-null list always resets the view to day mode, whichever mode was showing.
            onDaySelected()
        }
    }

    /**
     * Day mode charts the stored records directly. mDataBaseSourceList stays empty until
     * onWristDataList sets it.
     */
    override fun onDaySelected() {
        mAdapter.chartType = dayMode
        mAdapter.setData(mDataBaseSourceList)
        // The count and list are joined with no separator. For three records the message starts
        // with "3[".
        Logger.logError("onDayIndicatorClick", "${mDataBaseSourceList.size}$mDataBaseSourceList")
    }

    override fun onWeekSelected() {
        mAdapter.chartType = weekMode
        // Each week click builds a new list from the stored records. Nothing is cached between
        // clicks.
        val list = getPresenter().buildWeeklyRecords(mDataBaseSourceList)
        Logger.logError("onWeekIndicatorClick", "${list.size}$list")
        mAdapter.setData(list)
    }

    override fun onMonthSelected() {
        mAdapter.chartType = monthMode
        val list = getPresenter().buildDailyRecords(mDataBaseSourceList)
        Logger.logError("onMonthIndicatorClick", "${list.size}$list")
        mAdapter.setData(list)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as ErosBraceletSleepStatisticalActivity).setBottomIndicatorClickListener(this)
    }

    override fun createView(context: Context, inflater: LayoutInflater): View {
        // This throws if arguments were never set. newInstance always sets a bundle.
        serverId = arguments!!.getLong(extraServerIdKey)
        val root = LayoutInflater.from(context)
            .inflate(R.layout.fragment_bracelet_sleep_statistical, null)
        mStatisticalRv = root.findViewById(R.id.sleep_statistical_rv)
        mStatisticalRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mAdapter = SleepChartAdapter(context, ArrayList())
        mStatisticalRv.adapter = mAdapter
        getPresenter().loadData(serverId)
        return root
    }

    /**
     * The mode values are written to the adapter's chartType. monthMode is private, so only
     * dayMode and weekMode can be read outside this class.
     */
    companion object factory {
        val dayMode = 0
        val weekMode = 1
        private val monthMode = 2
        private val extraServerIdKey = "extra_server_id"

        fun newInstance(serverId: Long?): SleepStatisticalFragment {
            val fragment = SleepStatisticalFragment()
            val bundle = Bundle()
            serverId?.let { bundle.putLong(extraServerIdKey, it) }
            fragment.arguments = bundle
            return fragment
        }
    }
}
