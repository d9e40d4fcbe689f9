/*
 * Lets the user turn the wristband's anti-loss and find-phone features on or off, open the
 * heart-rate interval screen and reboot the device. Flipping a switch shows a loading dialog,
 * records the switch in pendingIndex, asks AntiLostPresenter to send the change and arms a
 * 5-second timeout. Results arrive as local broadcasts on action_cmd_state through
 * CmdStateReceiver. Success closes the dialog and cancels the timeout. A failure or a timeout goes
 * through onSetResult, which reverses the stored preference and the switch. Initial switch states
 * arrive through onFlagsReceived after presenter.refresh() in initData.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.widget.RelativeLayout
import app.base.BaseActivity
import broadcast.LocalBroadcast
import app.wrist.callback.FlagsCallback
import app.camera.WristCommands
import com.calnoto.foreign.other.widget.switchbutton.SwitchButton
import com.dravanex.calnoto.R
import ui.dialog.DfuDialog
import ui.dialog.TextDialog
import prefs.PreferenceHelper
import app.presenter.AntiLostPresenter
import app.wrist.CmdStateReceiver
import toast.ToastUtils

class ErosSetMoreActivity : BaseActivity(), FlagsCallback {

    private var antiLossSwitch: SwitchButton? = null
    private var findPhoneSwitch: SwitchButton? = null
    /**
     * Lazy, so the presenter is first built when initData calls refresh or when a switch is
     * flipped.
     */
    private val presenter: AntiLostPresenter by lazy { AntiLostPresenter(this) }
    /**
     * Holds 0 for the anti-loss switch and 1 for find-phone while a change is pending, and -1
     * before any flip; onTimeout maps it to the command codes 2011 and 2012.
     */
    private var pendingIndex = -1
    private var heartRangeRl: RelativeLayout? = null
    private var timeoutHandler: Handler = TimeoutHandler()
    private var rebootRl: RelativeLayout? = null

    /**
     * Both the success and failure paths come here, so the pending timeout is cancelled and cannot
     * report a failure after the device has answered; a resId of 0 means no toast.
     */
    private fun dismissWithToast(resId: Int = 0) {
        loadingDialog().dismiss()
        timeoutHandler.removeCallbacks(timeoutRunnable)
        if (resId != 0) ToastUtils.show(context, resId)
    }

    private fun setupScreenViews(){
        titleBar()?.apply {
            val string = context.resources.getString(R.string.wristbandSetMore)
            setCaption(string)
        }

        antiLossSwitch?.apply {
            setThemeColor(themeColor())
            setChangeListener(object : SwitchButton.SwitchListener {
                override fun onCheckChanged(isChecked: Boolean) {
                    showLoading()
                    // Set before the command is sent, so a timeout knows which switch to put back.
                    pendingIndex = 0
                    presenter.setFeatureEnabled(0, isChecked)
                }

                override fun onTargetCheckChanged(index: Int, isChecked: Boolean) {}
            })
        }

        findPhoneSwitch?.apply {
            setThemeColor(themeColor())
            setChangeListener(object : SwitchButton.SwitchListener {
                override fun onCheckChanged(isChecked: Boolean) {
                    showLoading()
                    pendingIndex = 1
                    presenter.setFeatureEnabled(1, isChecked)
                }

                override fun onTargetCheckChanged(index: Int, isChecked: Boolean) {}
            })
        }

        heartRangeRl?.setOnClickListener {
            startActivity(ErosNewHeartRateIntervalActivity.createIntent(context))
        }

        rebootRl?.setOnClickListener { showRebootDialog() }
    }

    private fun showRebootDialog() {
        val textDialog =
            TextDialog.TextDialogBuilder()
                .setMessage(context.resources.getString(R.string.rebootDeviceAlerts))
                .setButtonTexts(
                    context.resources.getString(R.string.cancel),
                    context.resources.getString(R.string.wristbandSetRebootTheDevice)
                )
                .setActionListener(object : DfuDialog.DialogActionListener() {
                    override fun onConfirm() {
                        // The key is set to true before the reboot command is sent; 1007 is also
                        // the code onSetResult answers with a failure toast.
                        val editor = PreferenceHelper.getInstance().editor
                        editor.putBoolean("key_cur_device_update_suc", true)
                        editor.commit()
                        WristCommands.setWristEnabled(this@ErosSetMoreActivity,
                            1007,true)
                    }

                }).setContext(context).build()
        textDialog.show()
    }

    /**
     * Registered in initData and unregistered in onDestroy; its listener is set before
     * registration.
     */
    private val cmdReceiver: CmdStateReceiver by lazy { CmdStateReceiver() }

    class TimeoutHandler : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    // Reverts the stored setting and its switch after a failed command
    private fun onSetResult(index: Int) {
        // Reads the values stored now and writes their opposites for the failed code. For example,
        // with key_set_anti_lost_reminder stored as true, a 2011 failure stores false and unchecks
        // the anti-loss switch. A 1007 failure only shows a toast, and any other code changes
        // nothing.
        val oldAntiLost = PreferenceHelper.getInstance().preferences.getBoolean("key_set_anti_lost_reminder", false)
        val oldFindPhone = PreferenceHelper.getInstance().preferences.getBoolean("key_set_find_phone", false)
        val editor = PreferenceHelper.getInstance().editor
        when (index) {
            1007 ->{
                ToastUtils.show(context, R.string.wristbandSetFail)
            }
            2011 -> {
                editor.putBoolean("key_set_anti_lost_reminder", !oldAntiLost)
                antiLossSwitch?.setChecked(!oldAntiLost)
            }
            2012 -> {
                editor.putBoolean("key_set_find_phone", !oldFindPhone)
                findPhoneSwitch?.setChecked(!oldFindPhone)
            }
        }
        // Runs for every code, including those that put nothing into the editor.
        editor.commit()
    }

    override fun initViews() {
        antiLossSwitch = findViewById(R.id.anti_loss_switch)
        findPhoneSwitch = findViewById(R.id.find_phone_switch)
        heartRangeRl = findViewById(R.id.heart_range_rl)
        rebootRl = findViewById(R.id.reboot_rl)
    }

    override fun onDestroy() {
        // Cancels the timeout before teardown, so the runnable cannot reach the dialog or switches
        // of a destroyed screen.
        timeoutHandler.removeCallbacks(timeoutRunnable)
        LocalBroadcast.getInstance(context).unregisterReceiver(cmdReceiver)
        super.onDestroy()
    }

    /**
     * flags[0] drives the anti-loss switch and flags[1] drives find-phone, so the array needs at
     * least two entries.
     */
    override fun onFlagsReceived(flags: BooleanArray) {
        antiLossSwitch?.setChecked(flags[0])
        findPhoneSwitch?.setChecked(flags[1])
    }

    override fun initData() {
        setupScreenViews()
        cmdReceiver.setListener(object : CmdStateReceiver.CmdStateListener {
            override fun onCommandSucceeded(commandType: Int, intent: Intent?) {
                dismissWithToast()
            }

            override fun onCommandFailed(commandType: Int) {
                dismissWithToast(R.string.wristbandSetFail)
                // The broadcast's command code goes straight to onSetResult, so only 1007, 2011
                // and 2012 change anything.
                onSetResult(commandType)
            }

        })
        val filter = IntentFilter("action_cmd_state")
        LocalBroadcast.getInstance(context).registerReceiver(cmdReceiver, filter)
        // Runs after the receiver is registered, so the command results that follow the refresh
        // can be received.
        presenter.refresh()
    }

    private fun showLoading(){
        loadingDialog().show()
        // If no result has arrived after 5000 ms, onTimeout runs on the main thread.
        timeoutHandler.postDelayed(timeoutRunnable, 5000L)
    }

    private val timeoutRunnable = Runnable { onTimeout() }

    private fun onTimeout() {
        ToastUtils.show(this, R.string.wristbandSetFail)
        loadingDialog().dismiss()
        // Turns the pending switch into the code onSetResult expects. For example, pendingIndex 1
        // becomes 2012 and reverts find-phone, while -1 passes through and matches no branch.
        onSetResult(when (pendingIndex) { 0 -> 2011; 1 -> 2012; else -> pendingIndex })
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ErosSetMoreActivity::class.java)
        }

        /** [createIntent] under the name the wristband presenters use. */
        fun newIntent(context: Context): Intent = createIntent(context)

    }

    override fun getLayoutId(): Int = R.layout.activity_set_more

    override fun requireHostActivity(): Context = this
}
