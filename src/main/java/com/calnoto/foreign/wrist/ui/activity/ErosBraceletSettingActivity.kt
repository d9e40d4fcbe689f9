/*
 * Shows the wristband settings as a list and keeps its wrist-recognition switch in step with the
 * band. The presenter loads the current user's setting items and returns them through
 * onResultList, which replaces the list's item decoration and feeds the adapter. One local
 * receiver reloads the items on REFRESH_ACTION or reads a connection flag from "broadcast_refresh"
 * intents. A CmdStateReceiver closes the wait dialog when command 2010 reports back. A 5-second
 * timeout shares the handler and stored flag with the switch path: it undoes the stored switch
 * value if no result arrives. setListeners registers both receivers, and onDestroy unregisters
 * them and cancels the timeout.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.BaseActivity
import app.camera.AlarmStorage
import app.camera.WristCommands
import app.permission.PermissionState
import app.permission.PermissionUtils
import app.presenter.BraceletSettingPresenter
import app.wrist.CmdStateReceiver
import app.wrist.callback.ActivitySyncCallback

import bracelet.ui.BraceletSettingAdapter

import com.calnoto.foreign.wrist.bean.AlarmClockBean
import com.dravanex.calnoto.R

import prefs.PreferenceHelper
import util.ResourceUtils
import views.ViewUtils
import toast.ToastUtils
import app.decoration.HistoryItemDecoration as SettingItemDecoration

/**
 * name 手环设置
 */
class ErosBraceletSettingActivity : BaseActivity(),ActivitySyncCallback {

    companion object{
        val REFRESH_ACTION = "broadcast_refresh_setting"

        /** [REFRESH_ACTION] under the name the setting sub-screens use. */
        const val key_braceletsetactivity_action = "broadcast_refresh_setting"

        /** The action of the broadcast that makes this screen reload its items. */
        fun getUpdateAction(): String = REFRESH_ACTION

        /** The broadcast that makes this screen reload its items. */
        fun createIntent(): Intent = Intent(REFRESH_ACTION)

        /**
         * Opens this screen with a connection flag; setListeners reads the key_is_connect extra to
         * set the presenter's connection state.
         */
        fun createIntent(context: Context,isConnect:Boolean):Intent{
            return Intent(context, ErosBraceletSettingActivity::class.java).putExtra("key_is_connect",isConnect)
        }

        /** [createIntent] under the name the wristband tab uses. */
        fun newIntent(context: Context, isConnect: Boolean): Intent = createIntent(context, isConnect)

    }


    /**
     * Refilled from AlarmStorage on every onResume.
     */
    private val alarms = arrayListOf<AlarmClockBean>()
    private var recyclerView: RecyclerView? = null
    private val presenter by lazy {
        BraceletSettingPresenter(this)
    }

    /**
     * Holds the current item decoration, despite its name, so onResultList can remove it before
     * adding the next; without that, decorations would pile up on every reload.
     */
    private var listAdapter:SettingItemDecoration?=null

    /**
     * On REFRESH_ACTION it reloads the items. The only other registered action is
     * "broadcast_refresh", which updates the connection state only when it carries key_is_connect.
     */
    private val receiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == REFRESH_ACTION){
                // The non-null assertion throws if no user is logged in.
                val user = userStore.currentUser()!!
                presenter.loadSettingItems(user.userId)
            }else{
                intent?.let {
                    if (intent.hasExtra("key_is_connect")){
                        presenter.setConnected(intent.getBooleanExtra("key_is_connect",false))
                    }
                }
            }
        }
    }

    /**
     * Starts with an empty list; onResultList fills it once the presenter answers.
     */
    private val adapter by lazy {
        BraceletSettingAdapter(context,arrayListOf(),getScreenSkinColor())
            .apply {
                setPresenter(presenter)
            }
    }

    override fun getLayoutId(): Int = R.layout.activity_bracelet_setting

    override fun bindViews() {
        recyclerView = findViewById(R.id.bracelet_setting_rv)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending timeout so it cannot toast or touch the adapter after the screen is
        // gone.
        handler.removeCallbacks(timeoutTask)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(cmdReceiver)
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so changes made on sub-screens show once the list is
        // redrawn.
        AlarmStorage.loadAlarms(context, alarms)
        adapter.refresh()
    }

    override fun setListeners() {
        intent?.let {
            // The key_is_connect extra is optional; without it the presenter's connection state is
            // left unchanged.
            if (intent.hasExtra("key_is_connect")){
                presenter.setConnected(intent.getBooleanExtra("key_is_connect",false))
            }
        }

        // 1. 解析 CMD 协议执行结果
        cmdReceiver.setListener(object : CmdStateReceiver.Listener {
            override fun onCmdResult(cmd: Int, intent: Intent?) {
                // 2010 is the command code onSwitchChanged sends; other codes are ignored, and a
                // code of 0 closes the dialog without a toast.
                if (cmd== 2010) {
                    dismissWaitDialog()
                }
            }

            // A failure leaves the wait dialog open until the 5-second timeout fires.
            override fun onCmdFailed(cmd: Int) {
            }
        })
        LocalBroadcastManager.getInstance(context).registerReceiver(cmdReceiver, IntentFilter("action_cmd_state"))

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter().apply {
            addAction(REFRESH_ACTION)
            addAction("broadcast_refresh")
        })
        tabBar?.let {
            ViewUtils.applyThemeColor(it,getScreenSkinColor())
            it.getBackBtn()?.let { backBtn -> ViewUtils.setImageResource(backBtn, R.drawable.btn_back) }
        }

        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.adapter = adapter

        // First load of the items; the non-null assertion throws if no user is logged in.
        val user = userStore.currentUser()!!
        presenter.loadSettingItems(user.userId)
    }

    override fun getViewContext(): Context = this

    /**
     * Each result builds a new decoration from the new list, so the decoration and the adapter
     * always describe the same items.
     */
    override fun onResultList(list: ArrayList<Any>) {
        listAdapter?.let {
            recyclerView?.removeItemDecoration(it)
        }

        listAdapter = SettingItemDecoration(context,list)
        listAdapter?.let {
            recyclerView?.addItemDecoration(it)
        }
        adapter.updateList(list)
    }

    override fun onSwitchChanged(checked: Boolean) {
        showWaitDialog()
        // The flag is stored before the command is sent so the timeout can revert it. For example,
        // checking the switch stores true; with no 2010 result within 5000 ms, timeoutTask reads
        // true and stores false.
        PreferenceHelper.getDefault().editor.putBoolean("key_wrist_recognition",checked).apply()
        WristCommands.setWristEnabled(this@ErosBraceletSettingActivity,2010,checked)
    }

    override fun onSyncStarted() {
        // Starting a sync closes this screen.
        finish()
    }

    override fun onSyncFinished() {
        // The message is resolved up front so the permission callback can show it if access is
        // denied.
        val permissionMsg = ResourceUtils.getString(this, R.string.android_permission_request_camera)
        if (PermissionUtils.isPermissionGranted(this, "android.permission.CAMERA")) {
            startActivity(Intent(this, ErosCameraActivity::class.java))
        } else {
            PermissionUtils.requestPermission(this, this, "android.permission.CAMERA")
                .subscribe { permissionAlertShow(permissionMsg, it) }
        }
    }

    private fun permissionAlertShow(tips: String, permissionState: PermissionState) {
        // A granted permission opens the camera screen; otherwise the user is sent to a dialog for
        // opening the app settings.
        if (permissionState.isGranted) {
            startActivity(Intent(this, ErosCameraActivity::class.java))
        } else {
            PermissionUtils.showOpenSettingsDialog(this, tips)
        }
    }

    /**
     * Adds nothing to Handler; it exists only to post and cancel timeoutTask.
     */
    private class DelayHandler : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    private fun showWaitDialog(){
        loadingDialog.show()
        // Starts the 5000 ms timeout; dismissWaitDialog or onDestroy cancels it.
        handler.postDelayed(timeoutTask,5000)
    }

    /**
     * A non-zero code is shown as a toast; the default 0 closes the dialog silently.
     */
    private fun dismissWaitDialog(code:Int = 0){
        loadingDialog.dismiss()
        handler.removeCallbacks(timeoutTask)
        if (code!=0){
            ToastUtils.show(context,code)
        }
    }

    private var handler: Handler = DelayHandler()
    /**
     * Runs only if command 2010 got no result within 5000 ms: it reports failure and flips the
     * stored flag back so the refreshed switch matches the band again.
     */
    private val timeoutTask: Runnable = Runnable {
        ToastUtils.show(this@ErosBraceletSettingActivity,R.string.wristbandSetFail)
        loadingDialog.dismiss()
        val checked = PreferenceHelper.getDefault().prefs.getBoolean("key_wrist_recognition",false)
        PreferenceHelper.getDefault().editor.putBoolean("key_wrist_recognition",!checked).apply()
        adapter.refresh()
    }


    // 指令状态广播
    private val cmdReceiver by lazy { CmdStateReceiver() }
}
