/*
 * Lists the wristband's stored alarms and keeps the phone's copy and the band in step. Alarms are
 * loaded into models at start, and refreshAdapter turns models into rows: a header string, every
 * alarm and, while below the limit, a Float add-row marker. Toggling an alarm stores it in
 * alarmClockData, shows a loading dialog, sends command 2005 and arms a 5-second timeout. The
 * broadcast reply for 2005 cancels the timeout and saves the alarm, while the timeout reverts the
 * toggle. Adding, deleting and editing in the child screen change models first, then storage, then
 * the rows.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import bracelet.ui.AlarmListAdapter
import broadcast.LocalBroadcast
import app.wrist.callback.AlarmClockCallback
import com.calnoto.foreign.other.widget.itemview.SwipeItemHelper
import com.calnoto.foreign.other.widget.itemview.SwipeItemView
import com.calnoto.foreign.wrist.bean.AlarmClockBean
import com.dravanex.calnoto.R
import com.dravanex.wrist.model.WristAlarm
import app.camera.AlarmStorage
import app.camera.WristCommands
import decoration.DecorationFactory
import dimension.DimensionUtils
import app.ble3.Logger
import prefs.PreferenceHelper
import presenter.AlarmPresenter
import app.wrist.CmdStateReceiver
import toast.ToastUtils

class ErosNewAlarmClockActivity : BaseActivity(), SwipeItemHelper.SwipeListener, AlarmClockCallback {
    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, ErosNewAlarmClockActivity::class.java)

        /** [createIntent] under the name the wristband presenters use. */
        fun newIntent(context: Context): Intent = createIntent(context)

    }

    private var recyclerView: RecyclerView? = null
    lateinit var alarmAdapter: AlarmListAdapter
    /**
     * It is added as the list's touch listener and also passed to the adapter, so the swiped rows
     * and this activity's delete callback share one helper.
     */
    private val swipeAdapter = SwipeItemHelper().apply { setSwipeListener(this@ErosNewAlarmClockActivity) }
    val alarmPresenter by lazy { AlarmPresenter(this@ErosNewAlarmClockActivity) }
    /**
     * Holds the alarm from the latest send, which the reply and timeout handlers read. Only one
     * send is tracked: a second toggle before the first finishes replaces it.
     */
    lateinit var alarmClockData: AlarmClockBean
    val models = ArrayList<AlarmClockBean>()
    /**
     * Holds the upper bound on the alarm count, read from preferences in initData. The add row
     * shows only while models.size is below it; for example, 10 alarms with the default of 10 hide
     * it.
     */
    private var alarmClockNum: Int = 10
    /**
     * The no-argument constructor ties it to the looper of the thread that creates the activity.
     * It is only used to post and remove timeoutRunnable.
     */
    private var timeoutHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }
    /**
     * Inside the lambda, this is the activity, so the timeout acts on this screen's alarmClockData
     * and models.
     */
    private val timeoutRunnable = Runnable { onSetTimeout(this) }

    private val cmdReceiver by lazy { CmdStateReceiver() }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_alarm_clock
    }

    override fun requireHostActivity(): Context = this

    override fun findViews() {
        recyclerView = findViewById(R.id.recyclerView)
    }

    override fun initData() {
        alarmClockData = AlarmClockBean()
        setupScreenViews()

        cmdReceiver.setListener(object : CmdStateReceiver.CmdStateListener {
            override fun onCommandSucceeded(action: Int, payload: Intent?) {
                // 2005 is the command code sendAlarmToWristband uses, and replies for other
                // actions are ignored. Called with no message, onSetResultError only dismisses the
                // dialog and cancels the pending timeout.
                if (2005 == action) {
                    onSetResultError()
                    // 同步闹钟数据
                    if (!TextUtils.isEmpty(alarmClockData.time)) {
                        alarmClockData.saveAlarm(alarmClockData.index, alarmClockData)
                        alarmClockData.let {
                            val indices = models.indices.filter { index ->
                                models[index].index == alarmClockData.index
                            }
                            indices.forEach { idx ->
                                models[idx] = alarmClockData
                            }
                        }
                    }
                }
            }

            override fun onCommandFailed(action: Int) {
            }
        })
        // onDestroy unregisters it, so replies only arrive while this screen exists.
        val filter = IntentFilter("action_cmd_state")
        LocalBroadcast.getInstance(getContext()).registerReceiver(cmdReceiver, filter)

        alarmAdapter = AlarmListAdapter(
            getContext(),
            ArrayList(),
            getThemeColor(),
            alarmPresenter,
            swipeAdapter
        )
        recyclerView?.adapter = alarmAdapter

        val spStorage = PreferenceHelper.getInstance()
        // The stored count falls back to 10 when the key is absent.
        alarmClockNum = spStorage.getInt("key_alarm_clock_num", 10)
        val displayList: MutableList<Any> = ArrayList()
        displayList.add(getString(R.string.smartAlarmRemindersDescription))
        // Fills models in place; the display list built below follows the same layout as
        // refreshAdapter.
        AlarmStorage.loadAlarms(getContext(), models)
        displayList.addAll(models)
        if (models.size < alarmClockNum) {
            displayList.add(1f)
        }
        alarmAdapter.refresh(displayList)
    }

    /**
     * Runs 5 seconds after a send that got no 2005 reply. The band is treated as unchanged, so the
     * status set by onAlarmClockSet is flipped back, saved unless the time is empty, copied into
     * models and redrawn, which returns the switch to its old position.
     */
    private fun onSetTimeout(activity: ErosNewAlarmClockActivity) {
        ToastUtils.show(activity, R.string.wristbandSetFail)
        activity.getLoadingDialog().dismiss()
        activity.apply {
            alarmClockData.status = !alarmClockData.status
            if (!TextUtils.isEmpty(alarmClockData.time)) {
                alarmClockData.saveAlarm(alarmClockData.index, alarmClockData)
            }
            alarmClockData.let {
                val indices = models.indices.filter { idx ->
                    models[idx].index == alarmClockData.index
                }
                indices.forEach { idx ->
                    models[idx] = alarmClockData
                }
                refreshAdapter()
            }
        }
    }

    /**
     * Rebuilds the whole row list from models, so callers must change models first. Row 0 is
     * always the description string and the trailing 1f marks the add row; for example, 3 alarms
     * with a limit of 10 give 5 rows.
     */
    fun refreshAdapter() {
        val displayList: MutableList<Any> = ArrayList()
        displayList.add(getString(R.string.smartAlarmRemindersDescription))
        displayList.addAll(models)

        if (models.size < alarmClockNum) {
            displayList.add(1f)
        }

        alarmAdapter.refresh(displayList)
    }

    /**
     * The default of zero means no toast; on success this only closes the dialog and cancels the
     * timeout.
     */
    private fun onSetResultError(msg: Int = 0) {
        getLoadingDialog().dismiss()
        timeoutHandler.removeCallbacks(timeoutRunnable)
        if (msg != 0) {
            ToastUtils.show(getContext(), msg)
        }
    }

    override fun onDestroy() {
        // Cancelling the pending timeout stops it from running against a destroyed screen.
        timeoutHandler.removeCallbacks(timeoutRunnable)
        LocalBroadcast.getInstance(getContext()).unregisterReceiver(cmdReceiver)
        super.onDestroy()
    }

    private fun setupScreenViews() {
        getTitleBar()?.setCaption(getString(R.string.alarm_clock))

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            addOnItemTouchListener(swipeAdapter)
            val dividerDecoration: RecyclerView.ItemDecoration = DecorationFactory.DefaultBuilder()
                .setPadding(DimensionUtils.dp2px(context, 20))
                .showTop(true)
                .showBottom(true)
                .setColor(context.resources.getColor(R.color.list_divider_color))
                .build()

            addItemDecoration(dividerDecoration)
        }
    }

    /**
     * Opens the editor with request code 200; the edited alarm comes back through
     * onActivityResult.
     */
    override fun onAlarmClock(alarmClockBean: AlarmClockBean) {
        startActivityForResult(
            ErosSetAlarmClockActivity.createIntent(this, alarmClockBean),
            200
        )
    }

    override fun onAlarmClockSet(alarmClockBean: AlarmClockBean, isChecked: Boolean) {
        alarmClockData = alarmClockBean
        // The switch state is applied to the bean before sending, so a timeout can flip it back.
        alarmClockData.status = isChecked
        sendAlarmToWristband(alarmClockBean, isChecked)
    }

    private fun sendAlarmToWristband(alarmClockBean: AlarmClockBean, isChecked: Boolean) {
        showLoadingWithTimeout()
        val wristClockModel = WristAlarm().apply {
            // The band numbers alarms from 1, so index 0 is sent as number 1.
            this.setNumFlag(alarmClockBean.index + 1)
            this.setMinute(alarmClockBean.minute)
            this.setHour(alarmClockBean.hour)
            this.setEnable(isChecked)
            this.setWeekFlag(alarmClockBean.weekFlag)
        }
        Logger.logDebug("switchAlarmClock", wristClockModel.toString())
        WristCommands.sendWristData(this, 2005, wristClockModel)
    }

    private fun showLoadingWithTimeout() {
        getLoadingDialog().show()
        timeoutHandler.postDelayed(timeoutRunnable, 5000)
    }

    /**
     * Adds a default alarm set to 8:00, switched off, with weekFlag 254. Its index is one past the
     * last alarm's index, not the largest one: indices 0 and 2 give 3, and an empty list gives 0.
     */
    override fun onAlarmClockRefreshed() {
        AlarmClockBean().apply {
            hour = 8
            minute = 0

            index = if (models.size == 0) 0 else {
                models[models.size - 1].index + 1
            }

            time = this.allWeekdaysString()
            status = false
            alarmName = getString(R.string.alarm_clock)
            weekFlag = 254

            models.add(this)
            // The new alarm is saved under its index at once, before any command reaches the band.
            saveAlarm(index, this)
            refreshAdapter()
        }
    }

    override fun onDeleteAlarm(item: SwipeItemView?, pos: Int) {
        // The row tag holds the alarm's index as text; pos is not used.
        val alarmIndex = item?.tag.toString().toInt()
        models.indices.filter {
            models[it].index == alarmIndex
        }.forEach { position ->
            models[position].let { targetClock ->
                models.remove(targetClock)
                if (targetClock.status) {
                    // An enabled alarm is switched off on the wristband before its stored copy is
                    // removed; its cleared time makes the reply and timeout handlers skip saving it again.
                    targetClock.time = ""
                    alarmClockData = targetClock
                    sendAlarmToWristband(targetClock, false)
                }
            }
        }
        // The stored copy is removed with commit, which writes synchronously, whether or not a
        // disable command was sent.
        PreferenceHelper.getInstance().edit().apply {
            remove("wrist_band_alarm_$alarmIndex")
            commit()
        }
        // The swiped row is closed before the rows are rebuilt.
        swipeAdapter.closeOpenItem()
        refreshAdapter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode and resultCode are not checked, so any result carrying a "model" extra is
        // applied. The returned alarm replaces entries with the same index, the rows are redrawn,
        // and the alarm is then saved under that index.
        super.onActivityResult(requestCode, resultCode, data)

        val result = data?.getParcelableExtra<AlarmClockBean>("model")
        result?.let { updatedAlarm ->
            val indices = models.indices.filter {
                models[it].index == updatedAlarm.index
            }
            indices.forEach { idx ->
                models[idx] = updatedAlarm
            }
            refreshAdapter()

            updatedAlarm.saveAlarm(updatedAlarm.index, updatedAlarm)

            updatedAlarm.let {
                models.indices.filter { idx ->
                    models[idx].index == updatedAlarm.index
                }.forEach { idx ->
                    models[idx] = updatedAlarm
                }
            }
        }
    }
}
