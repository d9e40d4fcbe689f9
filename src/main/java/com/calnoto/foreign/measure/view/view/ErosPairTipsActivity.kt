/*
 * Scans over BLE for one scale, known by its mac, while a tip image bobs up and down, and opens
 * the net-scale pairing screen once a measurement finishes. initData reads the model from the
 * "extra_model" bundle, starts the scan presenter's scan and registers the BLE presenter.
 * onDeviceScanned hands only the matching device to the BLE presenter, and onDisconnected rescans
 * while that presenter still waits for the scale. A local finish broadcast closes the screen, and
 * Bluetooth turning off opens the exception screen.
 */
package com.calnoto.foreign.measure.view.view

import android.animation.ObjectAnimator
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.base3.BasePresenterActivity
import app.measure.ble.BlePresenter
import app.measure.ble.MeasureCallback
import app.measure.ble.ScanDevicePresenter
import util.DensityUtil
import ui.dialog.DfuDialog
import extension.setDrawable
import app.measure.view.MeasureView
import app.permission.PermissionChecks
import app.permission.PermissionUtils
import app.measure.DeviceMeasureBatch
import scan.device.ScanDevice

import com.calnoto.foreign.measure.model.TorraVelDeviceModel
import com.dravanex.calnoto.R

import rx.Observable

class ErosPairTipsActivity : BasePresenterActivity<ScanDevicePresenter, MeasureCallback>(),
    MeasureCallback, MeasureView {

    private lateinit var torraVelDeviceModel: TorraVelDeviceModel
    private lateinit var blePresenter: BlePresenter
    private lateinit var pairTipTv: TextView
    private lateinit var pairTipIv: ImageView
    private lateinit var tipsLl: LinearLayout
    private var reportData: DeviceMeasureBatch? = null
    private var wifiName = ""
    private var wifiPassword = ""

    /**
     * Lazy, so pairTipIv is read on first access; starting it before initViews assigns pairTipIv
     * throws UninitializedPropertyAccessException. It moves the image from 0 to 20dp down in
     * 300ms, then back, repeating without end.
     */
    private val tipAnimator by lazy {
        ObjectAnimator.ofFloat(
            pairTipIv, "translationY", 0f, 1f * DensityUtil.dpToPx(20f)
        ).apply {
            duration = 300
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
    }
    override fun getPresenter(): ScanDevicePresenter = presenter

    private val presenter = ScanDevicePresenter(this).apply {
        setAllowNewDevices(false)
        setScanId("pair_tips_activity_scan")
    }

    override fun getDevice(): DeviceMeasureBatch? {
        return reportData
    }

    override fun createDialog(dialogButtonClickListener: DfuDialog.ButtonListener): Dialog {
        return PermissionUtils.showLocationRequestDialog(
            this,
            dialogButtonClickListener
        )
    }

    override fun bindDevice(reportData: DeviceMeasureBatch) {
    }

    override fun showWeight(weight: Float) {
        Log.e("PairTips", "gotUnsteadyWeight")
    }

    override fun showHeartRate(heartRate: Int) {
    }

    override fun onMeasureStart() {
    }

    override fun checkBluetoothPermissions(): Boolean {
        return PermissionChecks.hasBluetoothPermissions(this)
    }

    override fun hideLoading() {
        Log.e("PairTips", "onError")
    }

    override fun getConnectionState(): Observable<Boolean> {
        return PermissionChecks.requestBluetoothPermissions(this)
    }

    override fun startActivity2(intent: Intent) {
        super<MeasureCallback>.startActivity2(intent)
    }

    override fun onMeasureCancel() {
    }

    /**
     * Passes on the same bundle this screen was started with; the !! throws if the activity was
     * launched without it, which createIntent always supplies.
     */
    override fun onMeasureFinished() {
        startActivity(
            ErosPairNetScaleActivity.createIntent(
                this,
                intent.getBundleExtra("extra_model")!!
            )
        )
    }

    override fun showStandby() {
    }

    override fun showPairTip() {
        pairTipTv.text = getString(R.string.weightunit_onbrightScale)
    }

    override fun onMeasureReset() {
    }

    override fun onMeasureError() {
    }

    override fun onTimeout() {
    }

    override fun onConnected() {
        Log.e("PairTips", "onConnected")
    }

    override fun showMeasuring() {
    }

    companion object {
        fun createIntent(context: Context, bundle: Bundle): Intent {
            return Intent(context, ErosPairTipsActivity::class.java)
                .putExtra("extra_model", bundle)
        }
    }

    /**
     * Expects initData and initViews to have run: blePresenter is lateinit, and both receivers are
     * unregistered here without a check that they were registered.
     */
    override fun onDestroy() {
        blePresenter.unregister()
        super.onDestroy()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(finishReceiver)
        unregisterReceiver(bluetoothStateReceiver)

    }

    /**
     * Registered through LocalBroadcastManager, so only in-process broadcasts reach it; the when
     * ignores any action but "broadcast_tip_finish".
     */
    private val finishReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            p1?.let {
                when (it.action) {
                    "broadcast_tip_finish" -> {
                        finish()
                    }

                }
            }
        }

    }

    private val bluetoothStateReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when (it.action) {
                    // The default of 0 for a missing EXTRA_STATE never equals STATE_OFF, so such
                    // an intent is ignored; STATE_TURNING_OFF does not trigger either.
                    BluetoothAdapter.ACTION_STATE_CHANGED -> {
                        // Bluetooth switched off while pairing
                        if (it.getIntExtra(
                                BluetoothAdapter.EXTRA_STATE,
                                0
                            ) == BluetoothAdapter.STATE_OFF
                        ) {
                            // This activity is not finished here, so it stays on the back stack
                            // under the exception screen.
                            startActivity(ErosPairExceptionActivity.createIntent(this@ErosPairTipsActivity))
                        }
                    }

                }
            }
        }

    }

    /**
     * Pending devices are dropped before any rescan; the scan only restarts while the BLE
     * presenter reports it is still waiting for the scale, otherwise nothing is scanned.
     */
    override fun onDisconnected() {
        Log.e("PairTips", "onDisconnected")
        presenter.clearPendingDevices()
        if (blePresenter.isWaitingForScale()) {
            presenter.startBleScan()
        }
    }

    /**
     * Resumes both presenters, while onStop pauses only the scan presenter, so the BLE presenter
     * is not paused on leaving the screen.
     */
    override fun onResume() {
        super.onResume()
        presenter.onResume()
        blePresenter.resume()
    }

    override fun onStop() {
        super.onStop()
        presenter.onPause()
    }

    /**
     * Exact, case-sensitive string match on the mac from the model; a device with another mac is
     * ignored. Scanning stops only when connectScanDevice returns true, so a refused connection
     * leaves the scan running for the next sighting.
     */
    override fun onDeviceScanned(scanDevice: ScanDevice) {
        if (scanDevice.mac == torraVelDeviceModel.mac) {
            if (blePresenter.connectScanDevice(scanDevice)) {
                presenter.stopBleScan()
            }
        }
    }

    override fun initData() {

        val extra = intent.getBundleExtra("extra_model")

        // The outer bundle carries the parcelable model under the same key "extra_model" that
        // wraps the bundle in the intent.
        torraVelDeviceModel = extra!!.getParcelable("extra_model")!!
        // toString on a missing value gives the text "null", so an absent "wifi_name" leaves
        // wifiName as "null", not empty.
        wifiName = extra.getString("wifi_name").toString()
        wifiPassword = extra.getString("wifi_psw").toString()

        blePresenter = BlePresenter(this, this)

        presenter.onCreate()

        presenter.startBleScan()

        blePresenter.register()

        tipAnimator.start()
    }

    override fun initViews() {
        setContentView(R.layout.activity_pair_tips)

        setTitleBar(findViewById(R.id.titleBar))

        titleBarOrCreate?.run {
            backBtn.setDrawable(R.drawable.icon_back_x)
            setBackClickAction { finish() }
        }

        pairTipTv = findViewById(R.id.pair_tip_tv)
        pairTipIv = findViewById(R.id.pair_tip_Iv)
        tipsLl = findViewById(R.id.tipsLl)

        // Registered here in initViews and unregistered in onDestroy, so the finish broadcast
        // closes this screen for as long as it exists, even while it is in the background.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            finishReceiver,
            IntentFilter("broadcast_tip_finish")
        )

        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothStateReceiver, filter)

    }

}
