/*
 * Tells the user that a wristband firmware update is needed and starts it. Opening the screen
 * broadcasts DFU action 1, tapping the button broadcasts 2 and asks the server for a version, and
 * going back broadcasts 3. A usable reply, together with a stored wrist device address, opens the
 * update screen. If any of these is missing, this screen closes instead.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.health.util.WristUtils
import broadcast.LocalBroadcast
import com.calnoto.foreign.wrist.bean.WristVersionBean
import com.calnoto.foreign.wrist.dfu.ErosGardaTroActivity
import com.dravanex.calnoto.R
import app.ble3.Logger
import app.base.BaseActivity2
import prefs.PreferenceHelper
import app.devices.KingDeviceRepository
import app.ble2.DefaultSubscriber
import toast.ToastUtils
import wrist.WristDataService

class ErosRemindDFUActivity : BaseActivity2() {
    private val tag = "RemindDFUActivity"
    /**
     * Lazy, so the service is created only when the button is tapped.
     */
    private val dfuService by lazy { WristDataService() }

    companion object {
        /**
         * Both texts travel as extras and are shown unchanged in initData.
         */
        fun createIntent(ctx: Context, msg: String, btnStr: String): Intent {
            return Intent(ctx, ErosRemindDFUActivity::class.java)
                .putExtra("dialog_title_str", msg)
                .putExtra("dialog_btn_str", btnStr)
        }

        /** The same intent, under the name the main screen uses. */
        fun newIntent(ctx: Context, msg: String, btnStr: String): Intent = createIntent(ctx, msg, btnStr)
    }

    override fun initData() {
        val msg = intent.getStringExtra("dialog_title_str")
        val btnStr = intent.getStringExtra("dialog_btn_str")
        val ti = findViewById<TextView>(R.id.dfu_message)
        val btn = findViewById<TextView>(R.id.dfu_btn)
        // Sent as soon as the screen initializes, before the texts are set.
        sendDfuAction(1)
        ti.text = msg
        btn.text = btnStr
        btn.setOnClickListener { _: View? ->
            sendDfuAction(2)
            checkVersion()
        }
    }

    /**
     * All three states go out on the same local action, with the value 1, 2 or 3 carried in an
     * extra of the same name.
     */
    private fun sendDfuAction(i: Int) {
        val intent = Intent("action_wrist_dfu")
        intent.putExtra("action_wrist_dfu", i)
        LocalBroadcast.getInstance(this).sendBroadcast(intent)
    }

    private fun checkVersion() {
        val spStorage = PreferenceHelper.getInstance()
        // The saved internal model is sent with the query, and "0001" is used when none is stored.
        val model = spStorage.getString("key_wrist_internal_model", "0001")

        dfuService.getWristVersion("Yolanda", model, 1)
            .subscribe(object : DefaultSubscriber<WristVersionBean?>() {
                override fun onNext(wristVersionBean: WristVersionBean?) {
                    super.onNext(wristVersionBean)
                    // A null reply is treated as a network problem: a toast is shown, then the
                    // screen closes.
                    if (null == wristVersionBean) {
                        ToastUtils.show(this@ErosRemindDFUActivity, R.string.network_bad)
                        finish()
                        return
                    }
                    Logger.logDebug(tag, "startOTA:$wristVersionBean")
                    val downUrl = wristVersionBean.wristbandUpgrade.downloadUrl
                    val kingDeviceRepository = KingDeviceRepository()

                    val deviceInfoBean = kingDeviceRepository.findWristDevice()
                    val deviceAddress = deviceInfoBean?.address
                    // Without a device address or a download link there is nothing to flash, so
                    // the screen simply closes.
                    if (deviceAddress.isNullOrEmpty() || downUrl.isNullOrEmpty()) {
                        finish()
                        return
                    }
                    // The update screen receives the address returned by
                    // WristUtils.incrementLastByte rather than the stored one, along with the
                    // version, the name "DfuTarg", the link and true. The !! makes a null result
                    // throw.
                    val newAddress = WristUtils.incrementLastByte(deviceAddress)
                    startActivity(
                        ErosGardaTroActivity.createIntent(
                            this@ErosRemindDFUActivity,
                            wristVersionBean.wristbandUpgrade.version.toString(),
                            newAddress!!,
                            "DfuTarg",
                            downUrl,
                            true
                        )
                    )
                    // Closing after the update screen starts means going back from there skips
                    // this reminder.
                    finish()
                }
            })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Action 3 is broadcast after the default back handling.
        sendDfuAction(3)
    }

    override fun getLayoutId() = R.layout.remind_dfu_ativity
}
