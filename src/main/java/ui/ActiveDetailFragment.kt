/*
 * Lists wrist data records and switches between day, week and month views when the hosting
 * activity reports a bottom indicator click. createView reads the server id from the arguments,
 * builds the list and its adapter, then asks a presenter to load data for that id. The data comes
 * back through onWristDataBatch, which stores the batch and shows day mode. On each selection,
 * week and month lists are rebuilt from the stored records, so mDataBaseSourceList is the one
 * source all three modes share.
 */
package ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bracelet.ui.BraceletActiveDetailAdapter
import app.wrist.callback.WristDataBatchCallback
import com.calnoto.foreign.wrist.bean.WristDataModel
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletActiveStatisticalActivity
import com.dravanex.calnoto.R
import app.ble3.Logger
import app.ble2.BaseMvpFragment
import app.presenter.ActiveDetailPresenter

class ActiveDetailFragment : BaseMvpFragment<ActiveDetailPresenter, WristDataBatchCallback>(),
    WristDataBatchCallback,
    ErosBraceletActiveStatisticalActivity.BottomIndicatorClickListener {
    private lateinit var mDetailRv: RecyclerView
    private lateinit var mAdapter: BraceletActiveDetailAdapter
    /**
     * This stays 0 until createView reads it. If newInstance got a null id, the bundle has no key,
     * and getLong returns its default of 0.
     */
    private var serverId: Long = 0
    private var mDataBaseSourceList: ArrayList<WristDataModel> = ArrayList()

    // Every call creates a new presenter instance
    override fun getPresenter(): ActiveDetailPresenter = ActiveDetailPresenter(this)

    /**
     * Day mode shows the stored records unaggregated. mDataBaseSourceList stays empty until a
     * batch arrives.
     */
    override fun onDaySelected() {
        mAdapter.statType = dayMode
        mAdapter.setData(mDataBaseSourceList)
    }

    override fun onWeekSelected() {
        mAdapter.statType = weekMode
        val list = getPresenter().buildWeeklyRecords(mDataBaseSourceList)
        mAdapter.setData(list)
    }

    override fun onMonthSelected() {
        mAdapter.statType = monthMode
        val list = getPresenter().buildDailyRecords(mDataBaseSourceList)
        mAdapter.setData(list)
    }

    override fun onWristDataBatch(batch: ArrayList<WristDataModel>?) {
        Logger.logError("renderDayDetail", "$batch")
        // A null batch is ignored, so the stored records and the list stay as they were.
        batch?.let {
            mDataBaseSourceList = batch
            // A non-null batch always switches the adapter back to day mode, even if week or month
            // was selected.
            onDaySelected()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as ErosBraceletActiveStatisticalActivity).setOnBottomIndicatorClickListener(this)
    }

    override fun createView(context: Context, inflater: LayoutInflater): View {
        // This throws if arguments were never set. newInstance always sets a bundle, even an empty
        // one.
        serverId = arguments!!.getLong(extraServerIdKey)
        val root = LayoutInflater.from(context)
            .inflate(R.layout.fragment_bracelet_active_detail, null)
        mDetailRv = root.findViewById(R.id.active_detail_rv)
        mDetailRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mAdapter = BraceletActiveDetailAdapter(context, ArrayList())
        mDetailRv.adapter = mAdapter
        getPresenter().loadData(serverId)
        return root
    }

    /**
     * dayMode, weekMode and monthMode are the values written to the adapter's statType.
     * newInstance stores the id under extraServerIdKey, and createView reads it back.
     */
    companion object factory {
        val dayMode = 0
        val weekMode = 1
        val monthMode = 2
        private val extraServerIdKey = "extra_server_id"

        fun newInstance(serverId: Long?): ActiveDetailFragment {
            val fragment = ActiveDetailFragment()
            val bundle = Bundle()
            serverId?.let { bundle.putLong(extraServerIdKey, it) }
            fragment.arguments = bundle
            return fragment
        }
    }
}
