/*
 * Lets the user set a daily step goal and a sleep goal on two RulerView scales and sends them to
 * the wristband. initData reads the saved goals, builds both rulers and registers a
 * CmdStateReceiver for action_cmd_state. Moving a ruler only updates stepGoal or sleepGoal.
 * Releasing the step ruler shows a loading dialog, arms a 5-second timeout and passes both goals
 * to GoalPresenter.saveGoal. When command 2007 succeeds, the step goal is saved to preferences and
 * broadcast_refresh is sent; a failure is only logged, so the timeout is what closes the dialog
 * then.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import analytics.Analytics
import app.base.BaseActivity
import broadcast.LocalBroadcast
import app.wrist.callback.WristCallback
import com.calnoto.foreign.system.view.widget.RulerView
import com.dravanex.calnoto.R
import app.units.IndicatorValueFormatter
import app.ble3.Logger
import prefs.PreferenceHelper
import app.presenter.GoalPresenter
import app.wrist.CmdStateReceiver
import app.user2.UserSession
import toast.ToastUtils

class ErosWristSetGoalActivity : BaseActivity(), WristCallback {

    lateinit var sportGoalRv: RulerView
    lateinit var sleepGoalRv: RulerView

    private val presenter: GoalPresenter by lazy { GoalPresenter(this) }
    private val cmdReceiver: CmdStateReceiver by lazy { CmdStateReceiver() }

    /**
     * Both weights are passed to saveGoal unchanged; currentWeight stays 0 in this class.
     */
    private val defaultWeight = 60f
    private var currentWeight = 0f
    private var userId: Long = 0
    private var unitLabel = ""
    /**
     * Kept in steps, not thousands; other classes can read it, but only this class can set it.
     */
    var stepGoal = 5000f
        private set
    private var sleepGoal = 8f
    private var timeoutHandler: Handler = TimeoutHandler()

    /**
     * Only shows a failure toast and closes the dialog; the goal fields keep the values chosen on
     * the rulers.
     */
    private val timeoutRunnable = Runnable {
        ToastUtils.show(this, R.string.wristbandSetFail)
        loadingDialog().dismiss()
    }

    class TimeoutHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    /**
     * A resId of 0 means no toast; cancelling the timeout here stops a failure toast after a
     * success.
     */
    private fun dismissWithToast(resId: Int = 0) {
        loadingDialog().dismiss()
        timeoutHandler.removeCallbacks(timeoutRunnable)
        if (resId != 0) ToastUtils.show(context, resId)
    }

    private fun findRulerViews() {
        sportGoalRv = findViewById(R.id.sportGoalRv)
        sleepGoalRv = findViewById(R.id.sleepGoalRv)
    }

    private fun showLoading() {
        loadingDialog().show()
        timeoutHandler.postDelayed(timeoutRunnable, 5000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timeout and unregisters the receiver registered in initData.
        timeoutHandler.removeCallbacks(timeoutRunnable)
        LocalBroadcast.getInstance(context).unregisterReceiver(cmdReceiver)
    }

    override fun initData() {
        findRulerViews()
        titleBar()?.apply {
            titleTv.text = context.getString(R.string.goal_set)
        }

        cmdReceiver.setListener(object : CmdStateReceiver.CmdStateListener {
            override fun onCommandSucceeded(commandType: Int, intent: Intent?) {
                // 2007: the step goal command was accepted
                if (commandType == 2007) {
                    dismissWithToast()
                    // The step goal is saved only after the device accepts it, so a failed send
                    // leaves the stored value as it was.
                    PreferenceHelper.getInstance().editor
                        .putInt("sp_key_goal_step", stepGoal.toInt())
                        .commit()
                    LocalBroadcast.getInstance(context).sendBroadcast(Intent("broadcast_refresh"))
                }
            }

            override fun onCommandFailed(commandType: Int) {
                Logger.logDebug(javaClass.simpleName, "onCMDFailure:$commandType")
            }
        })

        LocalBroadcast.getInstance(context).registerReceiver(cmdReceiver, IntentFilter("action_cmd_state"))
        Analytics.logEvent(this, "set_weight_goal")

        // A signed-in user is required; the !! throws if getUser returns null.
        val user = UserSession.getUser()!!
        userId = user.userId
        unitLabel = IndicatorValueFormatter.getDisplayUnit(this)

        sportGoalRv.setThemeColor(themeColor())
        sleepGoalRv.setThemeColor(themeColor())

        // Missing keys fall back to 5000 steps and 8 hours.
        val savedSportSteps = PreferenceHelper.getInstance().getInt("sp_key_goal_step", 5000).toFloat()
        val savedSleepHours = PreferenceHelper.getInstance().getFloat("key_sleep_goal", 8f)

        // The step ruler works in thousands of steps
        val sportGoalK = if (savedSportSteps == 0f) 10f else savedSportSteps / 1000
        // A stored sleep goal of 0 falls back to 8 hours.
        val sleepGoalHours = if (savedSleepHours == 0f) 8f else savedSleepHours
        // For example, a stored 7500 puts the ruler at 7.5 and stepGoal at 7500, while a stored 0
        // gives 10 on the ruler and 10000 steps.
        stepGoal = sportGoalK * 1000
        sleepGoal = sleepGoalHours

        // The step scale runs from 1 to 80, in thousands of steps.
        sportGoalRv.setStartValue(1)
        sportGoalRv.setEndValue(80f)
        sportGoalRv.setUnit(context.resources.getString(R.string.stepUnit))
        sportGoalRv.setDefaultValue(sportGoalK)
        sportGoalRv.setMultiple(1000)
        sportGoalRv.setSmallPartitionCount(10)
        sportGoalRv.build()
        // For example, a ruler value of 12 sets stepGoal to 12000.
        sportGoalRv.setValueChangeListener { value -> stepGoal = value * 1000 }
        sportGoalRv.setOnActionUpListener {
            Logger.logError("sportGoalRv", "setOnActionUpListener$stepGoal")
            showLoading()
            // Both goals are sent together, so the current sleep goal goes out with each
            // step-ruler release.
            presenter.saveGoal(userId, defaultWeight, currentWeight, IndicatorValueFormatter.getUnitCode(), stepGoal, sleepGoal)
        }

        sleepGoalRv.setStartValue(0)
        sleepGoalRv.setEndValue(24f)
        sleepGoalRv.setUnit(context.resources.getString(R.string.hour_small))
        sleepGoalRv.setDefaultValue(sleepGoalHours)
        sleepGoalRv.setSmallPartitionCount(6)
        sleepGoalRv.build()
        // The sleep ruler has no release listener, so a new sleep value reaches the device only
        // with the next step-ruler release; this class never writes key_sleep_goal.
        sleepGoalRv.setValueChangeListener { value -> sleepGoal = value }
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ErosWristSetGoalActivity::class.java)

        /** [createIntent] under the name the wristband presenters use. */
        fun newIntent(context: Context): Intent = createIntent(context)

    }

    override fun getLayoutId(): Int = R.layout.activity_wrist_set_goal
    override fun requireHostActivity(): Context = this
}
