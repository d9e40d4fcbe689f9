/*
 * Downloads a firmware archive into the cache directory, shows its progress, and then has the
 * presenter run the device update on that file, reporting the outcome through the view callbacks.
 * There are two paths. With forceUpdate set, the update starts as soon as the download finishes,
 * using curMac. Otherwise the activity sends wrist state 1012 and waits until CmdStateReceiver
 * reports that command type succeeded, then starts with WristUtils.getOTAMac(curMac). initViews
 * must read the extras and set filePath before initDownload runs, and onDestroy undoes that setup.
 */
package com.calnoto.foreign.wrist.dfu

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.ProgressBar
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base3.BasePresenterActivity
import com.dravanex.calnoto.R
import app.camera.WristCommands
import ui.dialog.TextDialog
import app.event.MainHandlerHolder
import app.file.FileUtils
import app.ble3.Logger
import app.network.ApiClient
import okhttp3.Call
import prefs.PreferenceHelper
import app.wrist.CmdStateReceiver
import app.wrist.repository.WristBandInfoRepository
import app.user2.UserSession
import toast.ToastUtils
import transfer.TransferListener
import views.ViewUtils
import app.health.util.WristUtils
import gardatro.GardaTroPresenter
import gardatro.GardaTroView
import java.io.File

/**
 * 下载手环固件并执行OTA升级
 */
class ErosGardaTroActivity : BasePresenterActivity<GardaTroPresenter, GardaTroView>(), GardaTroView {

    private val tag = "GardaTroActivity"
    lateinit var progressBar: ProgressBar
    lateinit var progressBarTv: TextView
    lateinit var progressTv: TextView
    lateinit var curVersion: String
    lateinit var curMac: String
    lateinit var curBleName: String
    lateinit var curUrl: String
    /**
     * Assigned from the download request in initDownload, and cancelled from onProgress once the
     * activity has been destroyed.
     */
    lateinit var call: Call
    /**
     * Read from the intent in initViews; it picks both the update path and whether the command
     * receiver is registered and later unregistered.
     */
    var forceUpdate = false
        private set

    /**
     * Set in initViews, then used as the download target, passed to startDfu and deleted in
     * onDestroy.
     */
    private lateinit var filePath: String
    private lateinit var gardaTroPresenter: GardaTroPresenter
    /**
     * Created on first access, which happens only when forceUpdate is false, both in initViews and
     * in onDestroy.
     */
    private val cmdStateReceiver: CmdStateReceiver by lazy {
        CmdStateReceiver()
    }

    companion object IntentBuilder {

        /**
         * The extra keys must match the ones initViews reads; the four strings are later unwrapped
         * with !!, so none of them may be null.
         */
        fun buildIntent(
            context: Context,
            version: String,
            mac: String,
            bleName: String,
            url: String,
            forceUpdate: Boolean,
        ): Intent {
            val intent = Intent(context, ErosGardaTroActivity::class.java)
            intent.putExtra("extra_cur_update_version", version)
            intent.putExtra("extra_cur_update_mac", mac)
            intent.putExtra("extra_cur_update_blename", bleName)
            intent.putExtra("extra_update_download_url", url)
            intent.putExtra("extra_force_update_state", forceUpdate)
            return intent
        }

        /** [buildIntent] under the names the setting presenter and the update prompt use. */
        fun newIntent(context: Context, version: String, mac: String, bleName: String, url: String, forceUpdate: Boolean): Intent =
            buildIntent(context, version, mac, bleName, url, forceUpdate)

        fun createIntent(context: Context, version: String, mac: String, bleName: String, url: String, forceUpdate: Boolean): Intent =
            buildIntent(context, version, mac, bleName, url, forceUpdate)

    }

    /**
     * Creates the presenter once and reuses it, so onCreate, startDfu and unregisterListener all
     * reach the same instance.
     */
    override fun getPresenter(): GardaTroPresenter {
        if (!::gardaTroPresenter.isInitialized) {
            gardaTroPresenter = GardaTroPresenter(this)
        }
        return gardaTroPresenter
    }

    /**
     * The value is shown as a percentage as it is, so 42 shows "42 %".
     */
    override fun updateProgress(i: Int) {
        progressBar.progress = i
        progressTv.text = "$i %"
    }

    /**
     * Replaces the download label with the upgrade label and resets progress to zero, then
     * unpauses MainHandlerHolder; hideProgress pauses it again.
     */
    override fun showDfuStarting() {
        ViewUtils.setTextRes(progressBarTv, R.string.upgradFirmware)
        progressTv.text = "0 %"
        progressBar.progress = 0
        MainHandlerHolder.setPaused(false)
    }

    /**
     * Called on success. On confirm it commits the new version to preferences synchronously,
     * records it in the repository for the current user, then finishes the activity.
     */
    override fun hideProgress() {
        val dialog = TextDialog.TextDialogBuilder()
            .setMessage(getString(R.string.updateSuccessed))
            .setPositiveText(getString(R.string.sure))
            .setContext(this@ErosGardaTroActivity)
            .setOnConfirm {
                val editor = PreferenceHelper.getInstance().edit()
                editor.putString("sp_wrist_band_version_new", curVersion)
                editor.commit()// 立刻写入
                Logger.logDebug("onCompleteOTA", curVersion)
                val userModel = UserSession.currentUser()
                WristBandInfoRepository.updateVersion(userModel!!.userId, curVersion)
                finish()
            }
            .build()
        // The dialog is shown only while the activity is alive, but the pause below runs either
        // way.
        if (!isFinishing && !isDestroyed) {
            dialog.show()
        }
        MainHandlerHolder.setPaused(true)
    }

    /**
     * Shows the failure dialog, whose confirm button finishes the activity; it is reached from the
     * presenter or when command 1012 fails.
     */
    override fun showError() {
        val dialog = TextDialog.TextDialogBuilder()
            .setMessage(getString(R.string.upgradeFailed))
            .setPositiveText(getString(R.string.sure))
            .setContext(requireHostActivity())
            .setOnConfirm {
                finish()
            }
            .build()
        if (!isFinishing && !isDestroyed) {
            dialog.show()
        }
    }

    /**
     * 发送手环OTA的状态
     * @param state 4 下载中  5 退出ota界面
     */
    private fun sendDfuStatus(state: Int) {
        Logger.logError("OTA", "发送手环OTA的状态: $state")
        val intent = Intent()
        intent.action = "action_wrist_dfu"
        intent.putExtra("action_wrist_dfu", state)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    @SuppressLint("SetTextI18n")
    private fun initDownload() {
        call =
            ApiClient.getInstance().download(curUrl, filePath, object : TransferListener {
                override fun onFailure(error: Throwable) {
                    ToastUtils.showToast(
                        this@ErosGardaTroActivity,
                        getString(R.string.failedToDownloadFirmware)
                    )
                    finish()
                }

                override fun onProgress(progressByte: Long, totalByte: Long, done: Boolean) {
                    Logger.logDebug(
                        javaClass.simpleName,
                        "initData--downloadFile进度:",
                        progressByte,
                        "/",
                        totalByte
                    )
                    // The byte count is multiplied before dividing so the integer division keeps
                    // the percentage. For example, 512000 of 2048000 bytes gives 51200000 /
                    // 2048000 = 25.
                    val progress = ((progressByte * 100) / totalByte).toInt()
                    // Checked before any view is touched, so callbacks that arrive after
                    // destruction only cancel the request.
                    if (isDestroyed) {
                        //界面销毁不下载了,取消下载即可
                        call.cancel()
                        return
                    }
                    progressBar.progress = progress
                    ViewUtils.setTextRes(progressBarTv, R.string.downloadFirmware)
                    progressTv.text = "$progress %"
                    // The forced path skips the wrist command and starts the update straight away
                    // with the unconverted MAC.
                    if (forceUpdate && done) {
                        Logger.logDebug(
                            javaClass.simpleName,
                            "forceUpdate--deviceUpdate"
                        )
                        getPresenter().startDfu(curMac, curBleName, filePath)
                    } else if (done) {
                        // On the non-forced path, finishing the download only sends command 1012
                        // and shows the preparing state; the update itself waits for the receiver
                        // listener set up in initViews.
                        WristCommands.setWristState(
                            this@ErosGardaTroActivity,
                            1012
                        )
                        ViewUtils.setTextRes(progressBarTv, R.string.inPreparationForTheUpgrade)
                        progressTv.text = "..."
                        progressBar.progress = 100
                    }

                }
            })
    }

    override fun onDestroy() {
        // State 5 is broadcast on both paths, before any cleanup.
        sendDfuStatus(5)
        try {
            // Mirrors initViews: the receiver was registered only when forceUpdate is false.
            if (!forceUpdate)
                LocalBroadcastManager.getInstance(this).unregisterReceiver(cmdStateReceiver)
            val deleteFile = File(filePath)
            // Removes the downloaded archive so the next run starts from an empty target.
            if (deleteFile.exists()) deleteFile.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs before super.onDestroy so presenter callbacks stop while the activity is still
        // valid.
        getPresenter().unregisterListener()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        getPresenter().onCreate()

    }

    override fun initViews() {
        setContentView(R.layout.device_update_activity)
        titleBar = findViewById(R.id.titleBar)
        progressBar = findViewById(R.id.progressBar)
        progressBarTv = findViewById(R.id.progressBarTv)
        progressTv = findViewById(R.id.progressTv)
        titleBar.setThemeColor(getAppValue())
        titleBar.setTitle(getString(R.string.wrist_update))

        // These !! unwraps throw if the activity was started without buildIntent's extras.
        curVersion = intent.getStringExtra("extra_cur_update_version")!!
        curMac = intent.getStringExtra("extra_cur_update_mac")!!
        curBleName = intent.getStringExtra("extra_cur_update_blename")!!
        curUrl = intent.getStringExtra("extra_update_download_url")!!
        forceUpdate = intent.getBooleanExtra("extra_force_update_state", false)
        // A fixed file name, so each run reuses the same path in the cache directory.
        filePath = FileUtils.getCacheDirPath(this) + "/device_update.zip"
        // The downloading state is broadcast before the download request starts.
        sendDfuStatus(4)
        initDownload()
        if (!forceUpdate) {
            val filter = IntentFilter("action_cmd_state")
            LocalBroadcastManager.getInstance(this).registerReceiver(cmdStateReceiver, filter)
            // Only command type 1012 is acted on: success starts the update with the converted
            // MAC, failure shows the error dialog, and every other type is ignored.
            cmdStateReceiver.setListener(object : CmdStateReceiver.CmdStateListener {
                override fun onCommandSucceeded(cmdType: Int, response: Intent?) {
                    if (cmdType == 1012) {//接收到了进入ota超者的指令后开始执行升级
                        Logger.logDebug(tag, "onCMDSuccess--CMD_TYPE_PREPARE_OTA:$curMac")
                        Logger.logError("OTA", "$tag 收到了进入OTA指令回复命令")
                        getPresenter().startDfu(WristUtils.getOTAMac(curMac), curBleName, filePath)
                    }
                }

                override fun onCommandFailed(cmdType: Int) {
                    if (cmdType == 1012) {
                        showError()
                    }
                }
            })
        }

    }


}
