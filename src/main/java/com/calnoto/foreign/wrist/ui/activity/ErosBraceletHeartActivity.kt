/*
 * Shows the signed-in user's wristband heart-rate history as a vertical list. loadData takes the
 * user id from UserSession, builds the title bar and a RecyclerView with an empty adapter, then
 * asks the presenter to load history for that id. The presenter reports back through onHeartData,
 * which gives the same list to a new item decoration and to the adapter. The views must exist
 * before the request goes out, because onHeartData uses the lateinit view fields.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.presenter.HeartHistoryPresenter
import app.wrist.callback.HeartDataCallback
import bracelet.ui.HeartRateHistoryAdapter
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult.BraceletHeartData
import com.dravanex.calnoto.R
import views.ViewUtils
import app.user2.UserSession
import decoration.HeartRateItemDecoration

class ErosBraceletHeartActivity : BaseActivity(), HeartDataCallback {

    /**
     * Created on first access in loadData and given this activity, which implements
     * HeartDataCallback so results arrive in onHeartData.
     */
    private val presenter by lazy { HeartHistoryPresenter(this) }
    private var userId: Long = 0L
    private lateinit var mHeartRv: RecyclerView
    private lateinit var mAdapter: HeartRateHistoryAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_bracelet_heart
    }

    override fun loadData() {
        // The !! throws if no user is in the session, so this screen cannot open without one.
        val userInfo = UserSession.getCurrentUser()!!
        userId = userInfo.userId
        // Must run before the load request, because onHeartData touches mHeartRv and mAdapter,
        // which would throw if still uninitialised.
        initScreenViews()
        presenter.loadHeartHistory(userId)
    }

    override fun requireHostActivity(): Context {
        return this
    }

    private fun initScreenViews() {
        val toolbar = getTitleBar()
        if (toolbar!=null){
            toolbar.background = toolbar.resources.getDrawable(R.color.color_389691)
            toolbar.setTitle(getString(R.string.TabBar_wristband))
            ViewUtils.setTextColorRes(toolbar.titleTv, Color.WHITE)
            ViewUtils.setImageRes(toolbar.backBtn, R.drawable.btn_back)
            toolbar.setBackClickAction {
                finish()
            }
        }
        mHeartRv = findViewById(R.id.heart_rv)
        mHeartRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Starts with no rows; the list fills only when onHeartData calls setData.
        mAdapter = HeartRateHistoryAdapter(context, ArrayList())
        mHeartRv.adapter = mAdapter
    }

    override fun onHeartData(dstList: ArrayList<BraceletHeartData>) {
        mHeartRv.addItemDecoration(HeartRateItemDecoration(context, dstList))
        mAdapter.setData(dstList)
    }

    companion object {
        /**
         * Carries no extras; the activity looks up its own user in loadData.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ErosBraceletHeartActivity::class.java)
        }

        /** [createIntent] under the name the wristband presenters use. */
        fun newIntent(context: Context): Intent = createIntent(context)

    }
}
