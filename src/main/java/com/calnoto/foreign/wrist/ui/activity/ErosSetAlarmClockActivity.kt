/*
 * Lets the user edit one wristband alarm: its hour and minute through two number pickers, its
 * repeat days through seven toggle buttons, and its name through an input dialog. Day choices are
 * tracked twice, in a Sunday-first list stored as a comma string and in a Monday-first list that
 * becomes a bit mask; every toggle flips both lists so they stay in step. Saving writes the alarm
 * to preferences under keys suffixed with its index, then sends it as command 2005. A local
 * broadcast receiver registered in setupContent returns the edited model as the result and closes
 * the screen once a command succeeds.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import app.base.BaseActivity
import broadcast.LocalBroadcast
import com.calnoto.foreign.other.widget.numberpicker.NumberPicker
import com.calnoto.foreign.titlebar.TitleBar
import com.calnoto.foreign.wrist.bean.AlarmClockBean
import com.dravanex.calnoto.R
import com.dravanex.wrist.model.WristAlarm
import app.camera.WristCommands
import ui.dialog.InputDialog
import util.DensityUtil
import kotlin.math.pow
import app.ble3.Logger
import prefs.PreferenceHelper
import app.wrist.CmdStateReceiver
import toast.ToastUtils

class ErosSetAlarmClockActivity : BaseActivity(), View.OnClickListener {

    /**
     * Starts as an empty bean and is replaced in setupContent by the one passed through
     * createIntent. The pickers and the save path then change it in place, and it is handed back
     * as the activity result.
     */
    var model = AlarmClockBean()
        private set

    /**
     * One preference store serves both for writing the alarm in saveAlarm and for reading its
     * saved name in setupContent.
     */
    private val pref = PreferenceHelper.getInstance()

    // Index 0 is Sunday, 1..6 are Monday..Saturday
    private val dayState = intArrayOf(0, 0, 0, 0, 0, 0, 0)

    // Index 0 is Monday, 6 is Sunday
    private val flag = intArrayOf(0, 0, 0, 0, 0, 0, 0)

    private val localHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }
    private val timeOutRunnable = Runnable {
        ToastUtils.show(this@ErosSetAlarmClockActivity, R.string.wristbandSetFail)
        getLoadingDialog().dismiss()
    }

    lateinit var saveBtn: Button
    lateinit var pickerContainer: LinearLayout
    lateinit var togBtnSunday: ToggleButton
    lateinit var togBtnSaturday: ToggleButton
    lateinit var togBtnFriday: ToggleButton
    lateinit var togBtnThursday: ToggleButton
    lateinit var togBtnWednesday: ToggleButton
    lateinit var togBtnTuesday: ToggleButton
    lateinit var togBtnMonday: ToggleButton
    lateinit var alarmName: TextView
    lateinit var alarmNameRl: RelativeLayout

    /**
     * Looks up every view and routes the name row, the save button and the seven day toggles to
     * onClick.
     */
    private fun bindScreenViews() {
        saveBtn = findViewById(R.id.saveBtn)
        pickerContainer = findViewById(R.id.pickerContainer)
        togBtnSunday = findViewById(R.id.tog_btn_sunday)
        togBtnSaturday = findViewById(R.id.tog_btn_saturday)
        togBtnFriday = findViewById(R.id.tog_btn_friday)
        togBtnThursday = findViewById(R.id.tog_btn_thursday)
        togBtnWednesday = findViewById(R.id.tog_btn_wednesday)
        togBtnTuesday = findViewById(R.id.tog_btn_tuesday)
        togBtnMonday = findViewById(R.id.tog_btn_monday)
        alarmName = findViewById(R.id.alarmName)
        alarmNameRl = findViewById(R.id.alarmNameRl)

        alarmNameRl.setOnClickListener(this)
        saveBtn.setOnClickListener(this)
        togBtnSunday.setOnClickListener(this)
        togBtnSaturday.setOnClickListener(this)
        togBtnFriday.setOnClickListener(this)
        togBtnThursday.setOnClickListener(this)
        togBtnWednesday.setOnClickListener(this)
        togBtnTuesday.setOnClickListener(this)
        togBtnMonday.setOnClickListener(this)
    }

    /**
     * Joins the seven Sunday-first entries with commas and leaves no trailing comma, so Sunday and
     * Monday on gives "1,1,0,0,0,0,0". setupContent parses this same form back.
     */
    fun buildTimeString(): String {
        val sb = StringBuffer()
        dayState.forEachIndexed { index, i ->
            sb.append(i)
            if (index != 6) {
                sb.append(",")
            }
        }
        Logger.logDebug("SetAlarmClockActivity", sb.toString())
        return sb.toString()
    }

    // Weekday bits start at bit 1 (Monday) and end at bit 7 (Sunday)
    fun computeRepeatMask(): Int {
        // i is raised before each test, so flag[0] adds 2^1 and flag[6] adds 2^7. Monday plus
        // Sunday gives 2 + 128 = 130, and no day selected gives 0.
        var mask = 0
        var i = 0
        flag.forEach {
            i++
            if (it == 1) {
                mask += 2.0.pow(i.toDouble()).toInt()
            }
        }
        return mask
    }

    /**
     * Paints saveBtn with a rounded 5 dp rectangle in the theme color, and recolors the title bar
     * only when there is one.
     */
    override fun applyTheme() {
        getTitleBar()?.applyOriginThemeColor(getThemeColor())
        val background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = DensityUtil.dp2px(5f).toFloat()
            setColor(getThemeColor())
        }
        saveBtn.background = background
    }

    /**
     * Each key carries the alarm index as a suffix, so index 2 writes alarm_clock_hour2,
     * alarm_clock_status2 and so on. commit writes synchronously, so the values are stored before
     * the command is sent.
     */
    fun saveAlarm(index: Int, model: AlarmClockBean) {
        pref.edit().apply {
            putInt("alarm_clock_hour$index", model.hour)
            putInt("alarm_clock_minute$index", model.minute)
            putString("alarm_clock_report$index", model.time)
            putBoolean("alarm_clock_status$index", model.status)
            putString("alarm_clock_alarm_name$index", model.alarmName)
            commit()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.alarmNameRl -> {
                val name = alarmName.text.toString()
                InputDialog.InputDialogBuilder()
                        .setText(name)
                        .setCallback(object : InputDialog.InputCallback {
                            override fun onCancelClick(): Boolean {
                                return true
                            }

                            override fun onConfirmClick(text: String): Boolean {
                                alarmName.text = text
                                return true
                            }
                        })
                        .setContext(this)
                        .build()
                        .show()
            }
            R.id.saveBtn -> {
                // A save with no repeat day is refused with a toast, so nothing is stored or sent.
                if (dayState[0] == 0 && dayState[1] == 0 && dayState[2] == 0 && dayState[3] == 0
                        && dayState[4] == 0 && dayState[5] == 0 && dayState[6] == 0) {
                    ToastUtils.showText(this, getString(R.string.saveFail))
                    return
                }
                model.time = buildTimeString()
                // The same days as the band's mask, kept with the alarm for its switch in the list.
                model.weekFlag = computeRepeatMask()
                model.status = true
                model.alarmName = alarmName.text.toString()
                // The preference copy is written before any reply arrives, so it is kept even when
                // the command later fails.
                saveAlarm(model.index, model)

                val wristAlarm = WristAlarm().apply {
                    setHour(model.hour)
                    setEnable(model.status)
                    setMinute(model.minute)
                    // The number flag is the zero-based index plus one, so index 0 is sent as 1.
                    setNumFlag(model.index + 1)
                    setWeekFlag(computeRepeatMask())
                }
                Logger.logDebug("SetAlarmClockActivity", "确认编辑闹钟: $wristAlarm")
                // This only starts the command. The screen closes from the receiver's
                // onCommandSucceeded, not here.
                WristCommands.sendWristData(this, 2005, wristAlarm)
            }
            // Each day toggle flips its entry in both lists: Sunday is dayState[0] but flag[6],
            // and Saturday is dayState[6] but flag[5]. The arrays are flipped rather than read
            // from isChecked, so they match the buttons only while they start in step with them,
            // which setupContent ensures.
            R.id.tog_btn_sunday -> {
                if (dayState[0] == 0) dayState[0] = 1 else dayState[0] = 0
                if (flag[6] == 0) flag[6] = 1 else flag[6] = 0
            }
            R.id.tog_btn_saturday -> {
                if (dayState[6] == 0) dayState[6] = 1 else dayState[6] = 0
                if (flag[5] == 0) flag[5] = 1 else flag[5] = 0
            }
            R.id.tog_btn_friday -> {
                if (dayState[5] == 0) dayState[5] = 1 else dayState[5] = 0
                if (flag[4] == 0) flag[4] = 1 else flag[4] = 0
            }
            R.id.tog_btn_thursday -> {
                if (dayState[4] == 0) dayState[4] = 1 else dayState[4] = 0
                if (flag[3] == 0) flag[3] = 1 else flag[3] = 0
            }
            R.id.tog_btn_wednesday -> {
                if (dayState[3] == 0) dayState[3] = 1 else dayState[3] = 0
                if (flag[2] == 0) flag[2] = 1 else flag[2] = 0
            }
            R.id.tog_btn_tuesday -> {
                if (dayState[2] == 0) dayState[2] = 1 else dayState[2] = 0
                if (flag[1] == 0) flag[1] = 1 else flag[1] = 0
            }
            R.id.tog_btn_monday -> {
                if (dayState[1] == 0) dayState[1] = 1 else dayState[1] = 0
                if (flag[0] == 0) flag[0] = 1 else flag[0] = 0
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_set_alarm_clock

    /**
     * Created on first use, which is the setListener call in setupContent. The same instance is
     * unregistered in onDestroy.
     */
    private val receiver: CmdStateReceiver by lazy {
        CmdStateReceiver()
    }

    override fun onDestroy() {
        LocalBroadcast.getInstance(getContext()).unregister(receiver)
        super.onDestroy()
    }

    // The views are bound here, before applyTheme paints saveBtn; setupContent then fills them.
    override fun setupViews() = bindScreenViews()

    override fun setupContent() {
        // Any succeeded command code closes the screen, because cmdCode is not checked. A failure
        // leaves the screen open and changes nothing.
        receiver.setListener(object : CmdStateReceiver.CmdStateListener {
            override fun onCommandSucceeded(cmdCode: Int, bundle: Intent?) {
                val intent = Intent().apply {
                    putExtra("model", model)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onCommandFailed(cmdCode: Int) {}
        })
        // Only broadcasts with this action reach the receiver, through the app's local broadcast
        // channel rather than a system-wide one.
        val intentFilter = IntentFilter("action_cmd_state")
        LocalBroadcast.getInstance(getContext()).register(receiver, intentFilter)

        getTitleBar()?.setTitleText(getString(R.string.alarmSetTheTime))
        // Requires the extra put by createIntent; without it the !! throws.
        model = intent.getParcelableExtra<AlarmClockBean>("key_alarm_clock_model")!!
        // A time without a comma leaves every day off. Otherwise each entry is parsed into
        // dayState in Sunday-first order, and each entry of 1 checks its button and sets the
        // matching Monday-first flag. Setting isChecked in code does not call the click listener,
        // so the arrays are set here directly.
        if (model.time.contains(",")) {
            val split = model.time.split(",")
            split.forEachIndexed { index, s ->
                dayState[index] = s.toInt()
                if (dayState[index] == 1) {
                    when (index) {
                        0 -> {
                            togBtnSunday.isChecked = true
                            flag[6] = 1
                        }
                        1 -> {
                            togBtnMonday.isChecked = true
                            flag[0] = 1
                        }
                        2 -> {
                            togBtnTuesday.isChecked = true
                            flag[1] = 1
                        }
                        3 -> {
                            togBtnWednesday.isChecked = true
                            flag[2] = 1
                        }
                        4 -> {
                            togBtnThursday.isChecked = true
                            flag[3] = 1
                        }
                        5 -> {
                            togBtnFriday.isChecked = true
                            flag[4] = 1
                        }
                        6 -> {
                            togBtnSaturday.isChecked = true
                            flag[5] = 1
                        }
                    }
                }
            }
        }
        // The hour picker runs from 0 to 23 and the minute picker from 0 to 59. Both start at the
        // model's stored values.
        val hourNp = NumberPicker(getContext())
        val minuteNp = NumberPicker(getContext())
        hourNp.isFocusable = true
        hourNp.isFocusableInTouchMode = true
        hourNp.setLabel(getString(R.string.hour_small))
        hourNp.maxValue = 23
        hourNp.minValue = 0
        hourNp.setCurValue(model.hour)
        hourNp.applyThemeColor(getThemeColor())
        hourNp.setBackgroundID(0)
        // The pickers write straight into model, so the save path reads the current hour and
        // minute from it.
        hourNp.setOnValueChangedListener { picker, p1, newVal, text ->
            model.hour = newVal
        }

        minuteNp.isFocusable = true
        minuteNp.isFocusableInTouchMode = true
        minuteNp.setLabel(getString(R.string.minute))
        minuteNp.maxValue = 59
        minuteNp.minValue = 0
        minuteNp.setCurValue(model.minute)
        minuteNp.applyThemeColor(getThemeColor())
        minuteNp.setBackgroundID(0)
        minuteNp.setOnValueChangedListener { picker, p1, newVal, text ->
            model.minute = newVal
        }

        // A width of 0 with weight 1 on both pickers splits the container width evenly. The same
        // params object is shared by both.
        val params = LinearLayout.LayoutParams(0, DensityUtil.dp2px(200f)).apply { weight = 1f }
        hourNp.layoutParams = params
        minuteNp.layoutParams = params
        pickerContainer.addView(hourNp)
        pickerContainer.addView(minuteNp)
        // The shown name comes from preferences for this index and falls back to the default alarm
        // name string. It is not taken from the model.
        alarmName.text = pref.getString("alarm_clock_alarm_name${model.index}", getString(R.string.alarm_clock))
    }

    companion object {
        private const val KEY_ALARM_CLOCK_MODEL = "key_alarm_clock_model"
        /**
         * The extra key matches the one setupContent reads, so starting the screen this way
         * supplies the model it needs.
         */
        fun createIntent(context: Context, model: AlarmClockBean): Intent {
            return Intent(context, ErosSetAlarmClockActivity::class.java)
                .putExtra(KEY_ALARM_CLOCK_MODEL, model)
        }
    }
}
