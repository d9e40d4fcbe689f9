/*
 * Lists the logged-in user's sleep records as of the current date. setListeners builds the tab bar
 * and list first, then asks the presenter for history. The presenter answers through
 * onSleepDataList, which fills the adapter. The chart icon in the tab bar opens the sleep
 * statistics screen.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.BaseActivity
import app.presenter.SleepHistoryPresenter
import app.wrist.callback.SleepDataListCallback

import bracelet.ui.BraceletSleepAdapter

import com.calnoto.foreign.wrist.bean.WristHistoryDataResult.BraceletSleepData
import com.dravanex.calnoto.R

import views.ViewUtils
import app.user2.UserSession
import decoration.HeartRateItemDecoration

import java.util.Date

class ErosBraceletSleepActivity : BaseActivity(),SleepDataListCallback {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ErosBraceletSleepActivity::class.java)
        }

        /** [createIntent] under the name the wristband presenters use. */
        fun newIntent(context: Context): Intent = createIntent(context)

    }



    /**
     * Assigned in setupScreenViews, which must run before onSleepDataList or these lateinit fields
     * throw.
     */
    private lateinit var mSleepRv: RecyclerView
    private lateinit var mAdapter: BraceletSleepAdapter

    private val presenter by lazy {
        SleepHistoryPresenter(this@ErosBraceletSleepActivity)
    }
    private var decoration: HeartRateItemDecoration? = null
    /**
     * Set from the logged-in user in setListeners.
     */
    private var userId = 0L

    override fun getLayoutId(): Int = R.layout.activity_bracelet_sleep

    override fun getViewContext(): Context = this

    private fun setupScreenViews() {
        tabBar?.let { bar ->
            bar.setBackground(
                bar.resources.getDrawable(R.color.color_284460)
            )
            bar.setTitle(getString(R.string.TabBar_wristband))
            ViewUtils.setTextColor(bar.getTitleTv(), Color.WHITE)
            ViewUtils.setImageResource(bar.getBackBtn(), R.drawable.btn_back)
            // The chart icon opens the sleep statistics screen.
            bar.configureRightIv(R.drawable.icon_chart) {
                bar.context.startActivity(ErosBraceletSleepStatisticalActivity.createIntent(bar.context))
            }
            bar.setBackClickAction { finish() }
        }

        mSleepRv = findViewById(R.id.sleep_rv)
        mSleepRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mAdapter = BraceletSleepAdapter(context, arrayListOf())
        mSleepRv.adapter = mAdapter
    }

    override fun onSleepDataList(list: ArrayList<BraceletSleepData>) {
        // The decoration is built from the first list only; later lists update the adapter but
        // keep that decoration.
        if (decoration==null){
            decoration  = HeartRateItemDecoration(context,list)
            mSleepRv.addItemDecoration(decoration!!)
        }
        mAdapter.replaceData(list)
    }

    override fun setListeners() {
        // Views must exist before the load, because onSleepDataList uses mSleepRv and mAdapter.
        setupScreenViews()
        // The non-null assertion throws if no user is logged in.
        val user = UserSession.loggedInUser()!!
        userId = user.userId
        // The history is requested for the current date and time.
        val date = Date()
        presenter.loadSleepHistory(userId,date)
    }
}
