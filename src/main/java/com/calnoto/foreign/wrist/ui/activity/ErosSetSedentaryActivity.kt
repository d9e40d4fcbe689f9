/*
 * Edits a wristband's sedentary-reminder setting: it loads the stored setting, shows it, and on
 * each change saves it and sends it to the band. In y1, loadSettings builds the model, either
 * parsed from preferences or a default, and fills weekFlags and the views; the listeners then
 * change the model or weekFlags and call saveAndNotify. saveAndNotify shows a wait dialog, arms a
 * 5-second timeout, saves the model and sends it as a WristSedentary. A command-state broadcast
 * ends the wait through finishSet; if the timeout fires first, onSetTimeout reports failure and,
 * after a switch change only, flips the status back.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.BaseActivity
import app.camera.WristCommands
import app.ble3.Logger
import app.ui.view.getBorderGrayColor
import app.ui.view.getWhiteColor
import app.wrist.CmdStateReceiver
import broadcast.LocalBroadcast
import com.calnoto.foreign.other.widget.datapicker.DataPicker
import com.calnoto.foreign.other.widget.switchbutton.SwitchButton
import com.calnoto.foreign.wrist.bean.WristBandSedentary
import com.calnoto.foreign.wrist.widget.BubbleSeekBar
import com.dravanex.calnoto.R
import com.dravanex.wrist.model.WristSedentary
import util.DensityUtil
import prefs.PreferenceHelper
import util.ResourceUtils
import toast.ToastUtils
import views.ViewUtils

/**
 * The model, weekFlags and statusChangePending are shared by all listeners and the timeout, and
 * every listener runs on the UI thread.
 */
class ErosSetSedentaryActivity : BaseActivity() {

    private var switchButton: SwitchButton? = null
    var setLayout: LinearLayout? = null
    private var seekBar: BubbleSeekBar? = null
    var progressTextView: TextView? = null
    private var startLayout: RelativeLayout? = null
    private var endLayout: RelativeLayout? = null
    var sunTextView: TextView? = null
    var monTextView: TextView? = null
    var tueTextView: TextView? = null
    var wedTextView: TextView? = null
    var thuTextView: TextView? = null
    var friTextView: TextView? = null
    var satTextView: TextView? = null
    private var startTextView: TextView? = null
    private var endTextView: TextView? = null
    private var startAndEndLayout: LinearLayout? = null
    /**
     * Assigned only in loadSettings, so any read before y1 runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: WristBandSedentary
    /**
     * One entry per day, Sunday at index 0 through Saturday at index 6, with 1 for selected and 0
     * for not; both the stored comma string and the sent bitmask are built from this array.
     */
    var weekFlags = intArrayOf(0, 0, 0, 0, 0, 0, 0)

    val containerBackground: GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor(Color.parseColor("#f4f4f4"))
            cornerRadius = 18f
        }
    }

    /**
     * A single drawable instance is set as the background of every unselected day view, so all of
     * those views share it.
     */
    val unselectedDayBackground: GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor(Color.parseColor("#DCDCDC"))
            cornerRadius = DensityUtil.dp2px(40f).toFloat()
        }
    }

    /**
     * The colour comes from v1() when the drawable is first used; the same instance is shared by
     * every selected day view.
     */
    val selectedDayBackground: GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor(v1())
            cornerRadius = DensityUtil.dp2px(40f).toFloat()
        }
    }

    /**
     * Used only to post and cancel dismissRunnable; handleMessage adds nothing to the base
     * Handler.
     */
    private val handler: Handler = MessageHandler()
    private val dismissRunnable = Runnable {
        onSetTimeout(this@ErosSetSedentaryActivity)
    }

    private val commandReceiver: CmdStateReceiver by lazy { CmdStateReceiver() }

    /**
     * Set only by the switch listener and cleared by finishSet or onSetTimeout; the timeout flips
     * the status back only while this is true.
     */
    private var statusChangePending = false

    override fun n1() {
        switchButton = findViewById<SwitchButton>(R.id.switchBtn)
        setLayout = findViewById<LinearLayout>(R.id.setLly)
        seekBar = findViewById<BubbleSeekBar>(R.id.seekBar)
        progressTextView = findViewById<TextView>(R.id.progressTv)
        startLayout = findViewById<RelativeLayout>(R.id.startRly)
        endLayout = findViewById<RelativeLayout>(R.id.endRly)
        sunTextView = findViewById<TextView>(R.id.sunTv)
        monTextView = findViewById<TextView>(R.id.monTv)
        tueTextView = findViewById<TextView>(R.id.tuesTv)
        wedTextView = findViewById<TextView>(R.id.wedTv)
        thuTextView = findViewById<TextView>(R.id.thusTv)
        friTextView = findViewById<TextView>(R.id.friTv)
        satTextView = findViewById<TextView>(R.id.satTv)
        startTextView = findViewById<TextView>(R.id.startTv)
        endTextView = findViewById<TextView>(R.id.endTv)
        startAndEndLayout = findViewById<LinearLayout>(R.id.startAndEndLl)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending timeout so onSetTimeout cannot run against the destroyed activity,
        // then unregisters the receiver registered in y1.
        handler.removeCallbacks(dismissRunnable)
        LocalBroadcast.getInstance(getContext()).unregisterReceiver(commandReceiver)
    }

    override fun y1() {
        // Must run first, because the code below reads model.
        loadSettings()

        // The state argument is not checked, so the first success or failure broadcast ends the
        // wait, whichever change it belongs to.
        commandReceiver.setListener(object : CmdStateReceiver.CmdStateListener {
            override fun onCommandSucceeded(state: Int, intent: Intent?) {
                finishSet(0)
            }

            override fun onCommandFailed(state: Int) {
                finishSet(R.string.wristbandSetFail)
            }
        })
        LocalBroadcast.getInstance(getContext()).registerReceiver(
            commandReceiver,
            IntentFilter("action_cmd_state")
        )

        if (model.status) {
            setLayout?.visibility = View.VISIBLE
        } else {
            setLayout?.visibility = View.GONE
        }

        switchButton?.setChangeListener(object : SwitchButton.SwitchListener {
            override fun onCheckChanged(isChecked: Boolean) {
                model.status = isChecked
                if (isChecked) {
                    setLayout?.visibility = View.VISIBLE
                } else {
                    setLayout?.visibility = View.GONE
                }
                // Marked before sending, so that a timeout for this send flips the status back.
                statusChangePending = true
                saveAndNotify()
                // Broadcasts the update action so the bracelet settings screen can refresh after
                // the status changes.
                val intent2 = Intent(ErosBraceletSettingActivity.getUpdateAction())
                LocalBroadcast.getInstance(getContext()).sendBroadcast(intent2)
            }

            override fun onTargetCheckChanged(index: Int, isChecked: Boolean) = Unit
        })

        seekBar?.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(seekBar: Int, progress: Float) {
                // Progress 0..100 maps to an interval of 15..180 minutes
                val step = 15 + seekBar * 165 / 100
                // Only the model and the label change while dragging; the setting is sent once,
                // when the touch is released.
                model.timeSpace = step
                progressTextView?.setText(
                    ResourceUtils.getFormattedString(
                        this@ErosSetSedentaryActivity,
                        R.string.sedentaryReminderTimeDescription,
                        model.timeSpace.toString()
                    )
                )
            }

            override fun onStopTrackingTouch(seekBar: Int, progress: Float) {
                saveAndNotify()
            }

            override fun onStartTrackingTouch(bubbleSeekBar: Int, progress: Float) = Unit
        })

        // Type 1 edits the start time and type 2 edits the end time; showTimePicker ignores any
        // other value.
        startLayout?.setOnClickListener { showTimePicker(model, 1) }
        endLayout?.setOnClickListener { showTimePicker(model, 2) }

        // Each day view follows the same pattern: flip its weekFlags entry, swap the shared
        // background, and send the whole setting again, so one tap gives one command.
        sunTextView?.setOnClickListener {
            if (weekFlags[0] == 0) {
                weekFlags[0] = 1
                sunTextView?.setBackground(selectedDayBackground)
            } else {
                weekFlags[0] = 0
                sunTextView?.setBackground(unselectedDayBackground)
            }
            saveAndNotify()
        }

        monTextView?.setOnClickListener {
            if (weekFlags[1] == 0) {
                weekFlags[1] = 1
                monTextView?.setBackground(selectedDayBackground)
            } else {
                weekFlags[1] = 0
                monTextView?.setBackground(unselectedDayBackground)
            }
            saveAndNotify()
        }

        tueTextView?.setOnClickListener {
            if (weekFlags[2] == 0) {
                weekFlags[2] = 1
                tueTextView?.setBackground(selectedDayBackground)
            } else {
                weekFlags[2] = 0
                tueTextView?.setBackground(unselectedDayBackground)
            }
            saveAndNotify()
        }

        wedTextView?.setOnClickListener {
            if (weekFlags[3] == 0) {
                weekFlags[3] = 1
                wedTextView?.setBackground(selectedDayBackground)
            } else {
                weekFlags[3] = 0
                wedTextView?.setBackground(unselectedDayBackground)
            }
            saveAndNotify()
        }

        thuTextView?.setOnClickListener {
            if (weekFlags[4] == 0) {
                weekFlags[4] = 1
                thuTextView?.setBackground(selectedDayBackground)
            } else {
                weekFlags[4] = 0
                thuTextView?.setBackground(unselectedDayBackground)
            }
            saveAndNotify()
        }

        friTextView?.setOnClickListener {
            if (weekFlags[5] == 0) {
                weekFlags[5] = 1
                friTextView?.setBackground(selectedDayBackground)
            } else {
                weekFlags[5] = 0
                friTextView?.setBackground(unselectedDayBackground)
            }
            saveAndNotify()
        }

        satTextView?.setOnClickListener {
            if (weekFlags[6] == 0) {
                weekFlags[6] = 1
                satTextView?.setBackground(selectedDayBackground)
            } else {
                weekFlags[6] = 0
                satTextView?.setBackground(unselectedDayBackground)
            }
            saveAndNotify()
        }
    }

    override fun u1(): Int = R.layout.activity_set_sedentary

    /**
     * An msgRes of 0 means success and shows no toast. removeCallbacks clears every posted copy of
     * the timeout, including those from earlier sends.
     */
    private fun finishSet(msgRes: Int) {
        t1().dismiss()
        handler.removeCallbacks(dismissRunnable)
        statusChangePending = false
        if (msgRes != 0) {
            ToastUtils.showToast(getContext(), msgRes)
        }
    }

    /**
     * The stored string must hold seven ';'-separated parts in the form that parseModel reads.
     */
    private fun loadSettings() {
        val jsonStr = PreferenceHelper.getInstance()
            .getString("key_wrist_band_set_sedentary", null)
        // An empty string, a missing string, or a wrong number of parts falls back to the default
        // model.
        if (ResourceUtils.isNotEmpty(jsonStr)) {
            val sedentary = parseModel(jsonStr!!)
            if (sedentary != null) {
                model = sedentary
            } else {
                model = WristBandSedentary.createDefault()
            }
        } else {
            model = WristBandSedentary.createDefault()
        }

        val weekDaysStr = model.repeatTime
        // Trailing empty items are dropped. More than seven numbers throws
        // ArrayIndexOutOfBoundsException, fewer leave the remaining days at 0, and a non-numeric
        // item throws NumberFormatException.
        val arrays = weekDaysStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (i in arrays.indices) {
            weekFlags[i] = Integer.valueOf(arrays[i])
        }

        w1()?.setCaption(getString(R.string.wristbandSetSedentaryReminder))

        progressTextView?.apply {
            ViewUtils.setTextColor(this, v1())
            textSize = 18f
            setText(
                ResourceUtils.getFormattedString(
                    this@ErosSetSedentaryActivity,
                    R.string.sedentaryReminderTimeDescription,
                    model.timeSpace.toString()
                )
            )
        }

        switchButton?.apply {
            this.setChecked(model.status)
            this.setThemeColor(v1())
        }

        seekBar?.apply {
            this.setBgColor(getBorderGrayColor(this.context))
            this.setThemeColor(v1())
            // The reverse of the seek-bar mapping in float arithmetic; for example, 97 minutes
            // gives 82 × 100 / 165 ≈ 49.7.
            val progress = (model.timeSpace - 15).toFloat() * 100f / 165f
            this.setProgress(progress)
        }

        startAndEndLayout?.setBackground(containerBackground)

        startTextView?.apply {
            ViewUtils.setTextColor(this, getWhiteColor(this.context))
            setText(model.getStartTimeText())
        }

        endTextView?.apply {
            ViewUtils.setTextColor(this, getWhiteColor(this.context))
            setText(model.getEndTimeText())
        }

        // Each day view's starting background comes from weekFlags, using the same indexes as the
        // click listeners in y1.
        sunTextView?.apply {
            if (weekFlags[0] == 1) {
                this.setBackground(selectedDayBackground)
            } else {
                this.setBackground(unselectedDayBackground)
            }
            ViewUtils.setTextColor(this, Color.WHITE)
            textSize = 16f
            this.setText(resources.getText(R.string.HistoryViewController_calendar_Sun))
            gravity = Gravity.CENTER.toInt()
        }

        monTextView?.apply {
            if (weekFlags[1] == 1) {
                this.setBackground(selectedDayBackground)
            } else {
                this.setBackground(unselectedDayBackground)
            }
            ViewUtils.setTextColor(this, Color.WHITE)
            textSize = 16f
            this.setText(resources.getText(R.string.HistoryViewController_calendar_Mon))
            gravity = Gravity.CENTER.toInt()
        }

        tueTextView?.apply {
            if (weekFlags[2] == 1) {
                this.setBackground(selectedDayBackground)
            } else {
                this.setBackground(unselectedDayBackground)
            }
            ViewUtils.setTextColor(this, Color.WHITE)
            textSize = 16f
            this.setText(resources.getText(R.string.HistoryViewController_calendar_Tues))
            gravity = Gravity.CENTER.toInt()
        }

        wedTextView?.apply {
            if (weekFlags[3] == 1) {
                this.setBackground(selectedDayBackground)
            } else {
                this.setBackground(unselectedDayBackground)
            }
            ViewUtils.setTextColor(this, Color.WHITE)
            textSize = 16f
            this.setText(resources.getText(R.string.HistoryViewController_calendar_Wed))
            gravity = Gravity.CENTER.toInt()
        }

        thuTextView?.apply {
            if (weekFlags[4] == 1) {
                this.setBackground(selectedDayBackground)
            } else {
                this.setBackground(unselectedDayBackground)
            }
            ViewUtils.setTextColor(this, Color.WHITE)
            textSize = 16f
            this.setText(resources.getText(R.string.HistoryViewController_calendar_Thur))
            gravity = Gravity.CENTER.toInt()
        }

        friTextView?.apply {
            if (weekFlags[5] == 1) {
                this.setBackground(selectedDayBackground)
            } else {
                this.setBackground(unselectedDayBackground)
            }
            ViewUtils.setTextColor(this, Color.WHITE)
            textSize = 16f
            this.setText(resources.getText(R.string.HistoryViewController_calendar_Fri))
            gravity = Gravity.CENTER.toInt()
        }

        satTextView?.apply {
            if (weekFlags[6] == 1) {
                this.setBackground(selectedDayBackground)
            } else {
                this.setBackground(unselectedDayBackground)
            }
            ViewUtils.setTextColor(this, Color.WHITE)
            textSize = 16f
            this.setText(resources.getText(R.string.HistoryViewController_calendar_Sat))
            gravity = Gravity.CENTER.toInt()
        }
    }

    private fun showWaitDialog() {
        t1().show()
        // Posts a timeout 5000 ms after each send. Overlapping sends queue several copies, and the
        // first reply cancels all of them.
        handler.postDelayed(dismissRunnable, 5000)
    }

    fun saveAndNotify() {
        showWaitDialog()
        // repeatTime is rebuilt from weekFlags before saving, so the stored string always matches
        // the day buttons.
        model.repeatTime = getWeekFlagsString()
        model.save()
        val sedentary = toWristSedentary(model)
        Logger.logError(
            ErosSetSedentaryActivity::class.java.simpleName,
            sedentary.toString()
        )
        // The converted setting is sent with command code 2004; success or failure comes back
        // later as the action_cmd_state broadcast.
        WristCommands.sendWristData(this, 2004, sedentary)
    }

    /**
     * The callback changes the model passed in, which is the activity's own model, so the label
     * and saveAndNotify both see the new hour and minute.
     */
    fun showTimePicker(model: WristBandSedentary, type: Int) {
        val picker = DataPicker.Builder()
            .setOnTimeSetListener { hour, minute ->
                when (type) {
                    1 -> {
                        model.startHour = hour
                        model.startMinute = minute
                        startTextView?.setText(model.getStartTimeText())
                        saveAndNotify()
                    }
                    2 -> {
                        model.endHour = hour
                        model.endMinute = minute
                        endTextView?.setText(model.getEndTimeText())
                        saveAndNotify()
                    }
                }
            }
            .setThemeColor(v1())
            .setContext(this@ErosSetSedentaryActivity)
            .build()
        picker.show()
    }

    /**
     * Expects "status;n;n;n;n;n;days": the five integers are passed in order to the constructor.
     * toBoolean gives true only for "true", ignoring case, and a non-integer part throws
     * NumberFormatException.
     */
    fun parseModel(item: String): WristBandSedentary? {
        val parts = item.split(";")
        if (parts.size != 7) return null
        val status = parts[0].toBoolean()
        val ints = (1..5).map { parts[it].toInt() }
        val repeatTime = parts[6]
        return WristBandSedentary(status, ints[0], ints[1], ints[2], ints[3], ints[4], repeatTime)
    }

    /**
     * The week flag is encoded from weekFlags rather than from sedentary.repeatTime; the two agree
     * because saveAndNotify sets repeatTime first.
     */
    private fun toWristSedentary(sedentary: WristBandSedentary): WristSedentary {
        val wristData = WristSedentary()
        wristData.setEnable(sedentary.status)
        wristData.setTimeSpace(sedentary.timeSpace)
        wristData.setStartHour(sedentary.startHour)
        wristData.setStartMinute(sedentary.startMinute)
        wristData.setEndHour(sedentary.endHour)
        wristData.setEndMinute(sedentary.endMinute)
        wristData.setWeekFlag(encodeWeekFlags())
        return wristData
    }

    // Sunday (index 0) is sent as bit 7, every other day as the bit of its index
    private fun encodeWeekFlags(): Int {
        // Bit 0 is never set. For example, Monday to Friday gives 2+4+8+16+32 = 62, and Sunday
        // plus Saturday gives 128+64 = 192.
        var flag = 0
        weekFlags.forEachIndexed { index, value ->
            if (index == 0) {
                if (value == 1) {
                    flag += Math.pow(2.0, 7.0).toInt()
                }
            } else {
                if (value == 1) {
                    flag += Math.pow(2.0, index.toDouble()).toInt()
                }
            }
        }
        return flag
    }

    /**
     * Produces seven comma-separated digits, Sunday first, for example "1,0,0,0,0,0,1", which
     * loadSettings splits back into weekFlags.
     */
    fun getWeekFlagsString(): String {
        val buffer = StringBuffer()
        for (i in weekFlags.indices) {
            buffer.append(weekFlags[i])
            if (i != 6) {
                buffer.append(",")
            }
        }
        return buffer.toString()
    }

    /**
     * On timeout after an unconfirmed switch change the status is flipped back, the switch and
     * detail layout are updated, and the flipped state is persisted.
     */
    private fun onSetTimeout(activity: ErosSetSedentaryActivity) {
        // The toast and the dismiss happen on every timeout, even when no switch change is
        // pending.
        ToastUtils.showToast(activity, R.string.wristbandSetFail)
        activity.t1().dismiss()
        // Changes to the interval, times or days are not undone on timeout; the model and
        // preferences keep them.
        if (!activity.statusChangePending) return
        activity.statusChangePending = false
        activity.model.status = !activity.model.status
        activity.switchButton?.setChecked(activity.model.status)
        // The flipped status is saved locally but is not sent to the band again.
        activity.model.save()
        if (activity.model.status) {
            activity.setLayout?.visibility = View.VISIBLE
        } else {
            activity.setLayout?.visibility = View.GONE
        }
    }

    class MessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    companion object {
        /**
         * Builds the explicit intent that opens this screen.
         */
        fun newIntent(context: Context): Intent = Intent(context, ErosSetSedentaryActivity::class.java)
    }
}
