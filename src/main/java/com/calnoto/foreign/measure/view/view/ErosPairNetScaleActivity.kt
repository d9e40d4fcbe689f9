package com.calnoto.foreign.measure.view.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseActivity
import app.ble3.Logger
import com.calnoto.foreign.measure.model.TorraVelDeviceModel
import com.dravanex.calnoto.R
import scaleota.ScaleOtaManager
import util.DensityUtil

/**
 * Last step of putting a dual-mode scale on Wi-Fi: sends the network chosen on
 * [ErosNativeVelveNorActivity] to the scale connected on [ErosPairTipsActivity], over Bluetooth,
 * and shows how the scale answers (its measuring states 20 to 25, 201 and 202).
 */
class ErosPairNetScaleActivity : BaseActivity() {

    companion object {
        private const val ACTION_CONNECTION_STATE = "com.dravanex.ble.BROADCAST_CONNECTION_STATE"
        private const val EXTRA_CONNECTION_STATE = "com.dravanex.ble.EXTRA_CONNECTION_STATE"

        /** Security numbers the scale knows: an open network, or one with a password. */
        const val SECURITY_OPEN = 0
        const val SECURITY_PROTECTED = 1

        /** The ordinary pairing mode. */
        const val MODE_STATION = 0

        /** [bundle] holds "wifi_name", "wifi_psw" and the device as "extra_model". */
        fun createIntent(context: Context, bundle: Bundle): Intent =
            Intent(context, ErosPairNetScaleActivity::class.java).putExtra("extra_model", bundle)
    }

    private lateinit var progressBar: ProgressBar
    private lateinit var stateTv: TextView
    private lateinit var actionBtn: Button

    private var wifiName = ""
    private var wifiPassword = ""
    private var deviceModel: TorraVelDeviceModel? = null

    /** True once the scale said it joined the network. */
    var paired = false
        private set

    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != ACTION_CONNECTION_STATE) return
            onScaleState(intent.getIntExtra(EXTRA_CONNECTION_STATE, 0))
        }
    }

    override fun initViews() {
        val pad = DensityUtil.dp(24f)
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(pad, pad * 3, pad, pad)
        }
        progressBar = ProgressBar(this)
        root.addView(progressBar)
        stateTv = TextView(this).apply {
            gravity = Gravity.CENTER
            textSize = 16f
            setPadding(0, pad, 0, pad)
        }
        root.addView(stateTv, LinearLayout.LayoutParams(-1, -2))
        actionBtn = Button(this).apply {
            visibility = View.GONE
            setTextColor(getAppValue())
        }
        root.addView(actionBtn, LinearLayout.LayoutParams(-1, -2))
        setContentView(root)
    }

    override fun initData() {
        val extra = intent.getBundleExtra("extra_model")
        wifiName = extra?.getString("wifi_name") ?: ""
        wifiPassword = extra?.getString("wifi_psw") ?: ""
        deviceModel = extra?.getParcelable("extra_model")
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(stateReceiver, IntentFilter(ACTION_CONNECTION_STATE))
        sendNetwork()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver)
    }

    /** Hands the network to the connected scale; without one, says so and offers a retry. */
    private fun sendNetwork() {
        showSending()
        val scale = ScaleOtaManager.getInstance().decoder
        if (scale == null) {
            showFailure(R.string.meas_pair_net_no_scale)
            return
        }
        val security = if (TextUtils.isEmpty(wifiPassword)) SECURITY_OPEN else SECURITY_PROTECTED
        Logger.logDebug("ErosPairNetScaleActivity", "configWifi ${deviceModel?.mac} $wifiName")
        // A refused start is reported as state 201 or 202 through the broadcast.
        scale.configWifi(wifiName, wifiPassword, security, MODE_STATION)
    }

    /**
     * 20 to 23: sending and waiting; 24: joined; 21 and 25: failed; 201: name too long; 202:
     * password of the wrong length; -1, 0 and 3: the scale went away.
     */
    private fun onScaleState(state: Int) {
        if (paired) return
        when (state) {
            24 -> showSuccess()
            21, 25 -> showFailure(R.string.meas_pair_net_failed)
            201 -> showFailure(R.string.meas_pair_net_ssid_too_long)
            202 -> showFailure(R.string.meas_pair_net_password_length)
            -1, 0, 3 -> showFailure(R.string.meas_pair_net_no_scale)
        }
    }

    private fun showSending() {
        progressBar.visibility = View.VISIBLE
        stateTv.setText(R.string.meas_pair_net_sending)
        actionBtn.visibility = View.GONE
    }

    private fun showFailure(messageRes: Int) {
        progressBar.visibility = View.GONE
        stateTv.setText(messageRes)
        actionBtn.setText(R.string.meas_pair_net_retry)
        actionBtn.setOnClickListener { sendNetwork() }
        actionBtn.visibility = View.VISIBLE
    }

    /** The tips screen behind this one is closed at once; the button closes this one. */
    private fun showSuccess() {
        paired = true
        progressBar.visibility = View.GONE
        stateTv.setText(R.string.meas_pair_net_success)
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("broadcast_tip_finish"))
        actionBtn.setText(R.string.sure)
        actionBtn.setOnClickListener { finish() }
        actionBtn.visibility = View.VISIBLE
    }
}
