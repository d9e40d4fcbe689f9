/*
 * Shows the heart-rate interval settings and closes once the wristband confirms a change. The
 * presenter starts after the broadcast receiver is registered and delivers items through
 * onItemList, which places a switch row ahead of them. A success reply for any command finishes
 * the screen, while a failure reply closes the loading dialog and shows a toast.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import bracelet.ui.HeartRateMaxAdapter
import broadcast.LocalBroadcast
import app.wrist.callback.ItemListCallback
import com.dravanex.calnoto.R
import app.wrist.model.HeartRateSwitchItem
import app.wrist.model.InfoItem
import app.presenter.HeartRateZonePresenter
import app.wrist.CmdStateReceiver
import toast.ToastUtils

class ErosNewHeartRateIntervalActivity : BaseActivity(), ItemListCallback {

    /**
     * Being lazy, it is built on first use in setupScreenViews, by which time presenter, declared
     * below it, has been initialized.
     */
    private val adapter: HeartRateMaxAdapter by lazy {
        HeartRateMaxAdapter(
            requireHostActivity(), getThemeColor(), presenter
        )
    }
    lateinit var recycleView: RecyclerView
    val presenter = HeartRateZonePresenter(this)

    private var timeoutHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }
    private val timeoutRunnable = Runnable { onTimeout(this) }

    private val cmdReceiver by lazy { CmdStateReceiver() }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ErosNewHeartRateIntervalActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_heart_rate_max
    }

    override fun initData() {
        setupScreenViews()

        cmdReceiver.setListener(object : CmdStateReceiver.CmdStateListener {
            override fun onCommandSucceeded(action: Int, payload: Intent?) {
                // The action code is not checked, so any success broadcast closes the screen.
                finish()
            }

            override fun onCommandFailed(action: Int) {
                onSetFailed(R.string.wristbandSetFail)
            }
        })
        val filter = IntentFilter("action_cmd_state")
        LocalBroadcast.getInstance(getContext()).registerReceiver(cmdReceiver, filter)
        // Started last, once the list has its adapter and the receiver is registered.
        presenter.start()
    }

    fun setupScreenViews() {
        getTitleBar()?.setTitle(getString(R.string.wristbandSetHeartRateInterval))
        recycleView = findViewById(R.id.heartRate_max_rv)
        recycleView.layoutManager = LinearLayoutManager(requireHostActivity())
        recycleView.adapter = adapter
    }

    override fun onItemList(models: List<InfoItem>) {
        // Row 0 is always the switch row, and the presenter's items follow in their given order.
        val displayList: MutableList<Any> = ArrayList()
        displayList.add(HeartRateSwitchItem())
        displayList.addAll(models)
        adapter.refresh(displayList)
    }

    override fun onDestroy() {
        LocalBroadcast.getInstance(getContext()).unregisterReceiver(cmdReceiver)
        super.onDestroy()
    }

    override fun requireHostActivity(): Context {
        return this
    }

    /**
     * Closes the dialog, cancels any pending timeout and shows msg.
     */
    private fun onSetFailed(msg: Int) {
        getLoadingDialog().dismiss()
        timeoutHandler.removeCallbacks(timeoutRunnable)
        ToastUtils.show(getContext(), msg)
    }

    /**
     * Shows the failure toast and closes the dialog, but the screen stays open.
     */
    private fun onTimeout(activity: ErosNewHeartRateIntervalActivity) {
        ToastUtils.show(activity, R.string.wristbandSetFail)
        activity.getLoadingDialog().dismiss()
    }
}
