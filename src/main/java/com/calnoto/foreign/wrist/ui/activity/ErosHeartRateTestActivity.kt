/*
 * Offers a choice between automatic (mode 0) and manual (mode 1) heart-rate detection and sends
 * the chosen mode through WristCommands. A tap selects the mode and saves it under
 * key_heart_rate_detection at once. It also shows the loading dialog and arms a 5-second timeout.
 * A command-success callback from CmdStateReceiver on action_cmd_state ends the wait; if the
 * timeout fires first, it flips the stored mode back and reports failure. onIntValue only updates
 * the check marks. The receiver is registered in initData and released in onDestroy together with
 * the pending timeout.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.base.BaseActivity
import broadcast.LocalBroadcast
import app.wrist.callback.IntValueCallback
import com.calnoto.foreign.other.image.ImageUtils
import com.dravanex.calnoto.R
import app.camera.WristCommands
import presenter.HeartRateManager
import app.wrist.CmdStateReceiver
import prefs.PreferenceHelper
import toast.ToastUtils

class ErosHeartRateTestActivity : BaseActivity(), IntValueCallback {

    companion object Launcher {

        /**
         * Builds the explicit intent that opens this screen.
         */
        fun createIntent(context: Context) = Intent(context, ErosHeartRateTestActivity::class.java)

        /** [createIntent] under the name the wristband presenters use. */
        fun newIntent(context: Context): Intent = createIntent(context)


    }

    private var autoChoiceView: ImageView? = null
    private var manualChoiceView: ImageView? = null
    private var autoLayout: RelativeLayout? = null
    private var manualLayout: RelativeLayout? = null
    /**
     * Last mode picked: 0 is auto and any other value is manual. onTimeout does not change it.
     */
    private var workMode = 0

    private val manager: HeartRateManager by lazy { HeartRateManager(this) }

    /**
     * Handler() with no argument binds to the looper of the thread that creates the activity. It
     * is only used to schedule and cancel timeoutTask.
     */
    private class TimeoutHandler : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }

    }

    private var timeoutHandler: Handler = TimeoutHandler()

    private val timeoutTask = Runnable {
        onTimeout()
    }

    override fun initViews() {
        autoChoiceView = findViewById(R.id.auto_choose_iv)
        manualChoiceView = findViewById(R.id.manual_choose_iv)
        autoLayout = findViewById(R.id.auto_rly)
        manualLayout = findViewById(R.id.manual_rly)
    }

    private val receiver: CmdStateReceiver by lazy { CmdStateReceiver() }

    /**
     * The pending timeout is removed here, so onTimeout cannot fire after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        timeoutHandler.removeCallbacks(timeoutTask)
        LocalBroadcast.getInstance(context).unregister(receiver)
        super.onDestroy()
    }

    private fun setupScreenViews() {
        titleBar?.apply {
            var pr =context.resources
            var hr =pr.getString(R.string.wristbandSetHeartRateTest)
            setTitle(hr)
        }
        autoLayout?.setOnClickListener(this::onAutoClicked)
        manualLayout?.setOnClickListener(this::onManualClicked)
        // Both check marks get the same drawable recoloured to the primary colour, and selectMode
        // decides which one is visible.
        autoChoiceView?.apply {
            setImageBitmap(ImageUtils.replaceColorPix(context,R.drawable.system_persinalize_themecolor_cricle_red, getPrimaryColor()))
        }
        manualChoiceView?.apply {
            setImageBitmap(ImageUtils.replaceColorPix(context,R.drawable.system_persinalize_themecolor_cricle_red, getPrimaryColor()))
        }
    }

    private fun onAutoClicked(view: View) {
        selectMode(0, true)
    }

    private fun onManualClicked(view: View) {
        selectMode(1, true)
    }

    /**
     * Passes test = false, so only the check marks change: nothing is sent, timed or saved.
     */
    override fun onIntValue(i: Int) {
        selectMode(i, false)
    }

    private fun selectMode(mode: Int, test: Boolean) {
        workMode = mode
        val autoEnabled = mode == 0
        if (autoEnabled) {
            autoChoiceView?.visibility = View.VISIBLE
            manualChoiceView?.visibility = View.GONE
        } else {
            autoChoiceView?.visibility = View.GONE
            manualChoiceView?.visibility = View.VISIBLE
        }
        // The timeout is armed before the command goes out. A reply that arrived before
        // postDelayed would find nothing to cancel and still end in a false failure. The mode is
        // saved before the device confirms it, and onTimeout relies on that to work out what to
        // revert to.
        if (test) {
            startDetection()
            WristCommands.setWristEnabled(this, 2009, autoEnabled)
            PreferenceHelper.getInstance()
                .getEditor()
                .putInt("key_heart_rate_detection", mode)
                .apply()
        }
    }

    private fun startDetection() {
        getLoadingDialog().show()
        timeoutHandler.postDelayed(timeoutTask, 5000)
    }

    private fun finishTest(result: Int) {
        getLoadingDialog().dismiss()
        timeoutHandler.removeCallbacks(timeoutTask)
        // 0 means success with no message, and any non-zero value is passed to ToastUtils.show.
        if (result != 0) {
            ToastUtils.show(context, result)
        }
    }

    override fun initData() {
        setupScreenViews()
        receiver.setListener(object : CmdStateReceiver.CmdStateListener {

            // Runs for any command code, since cmd is not checked.
            override fun onCommandSucceeded(cmd: Int, data: Intent?) {
                finishTest(0)
                LocalBroadcast.getInstance(context).send(Intent(ErosBraceletSettingActivity.key_braceletsetactivity_action))
            }

            override fun onCommandFailed(cmd: Int) {}

        })
        // This registration is undone in onDestroy.
        val filter = IntentFilter("action_cmd_state")
        LocalBroadcast.getInstance(context).register(receiver, filter)
        manager.loadHeartRateMode()
    }

    private fun onTimeout() {
        ToastUtils.show(this, R.string.wristbandSetFail)
        getLoadingDialog().dismiss()
        // Revert to the other mode, since the bracelet did not confirm the change
        var newMode = PreferenceHelper.getInstance().getPreferences().getInt("key_heart_rate_detection", 0)
        // For example, a tap on manual stored 1, so after the timeout 0 is shown and stored again.
        if (newMode == 0) {
            newMode = 1
        } else {
            newMode = 0
        }
        if (newMode == 0) {
            autoChoiceView?.visibility = View.VISIBLE
            manualChoiceView?.visibility = View.GONE
        } else {
            autoChoiceView?.visibility = View.GONE
            manualChoiceView?.visibility = View.VISIBLE
        }
        PreferenceHelper.getInstance().getEditor()
            .putInt("key_heart_rate_detection", newMode)
            .apply()
        // Tells listeners that the stored mode changed, as the success path does.
        LocalBroadcast.getInstance(context).send(Intent(ErosBraceletSettingActivity.key_braceletsetactivity_action))
    }

    override fun getViewContext(): Context = this

    override fun getLayoutId(): Int = R.layout.activity_heart_rate_test
}
