/*
 * Runs a Bluetooth check. It scans for a scale, connects to it and opens a result page with a pass
 * or fail outcome. initViews starts the scan and a weigh-up animation. onDeviceDiscovered
 * connects, stops the scan and switches to a detecting animation. onConnected starts a 30-second
 * timer. A weight, a finished measurement or a device binding counts as a pass. A disconnect,
 * hideLoading, the timer or either timeout broadcast counts as a fail. The shared flag resultSent
 * makes sure only the first outcome opens a page.
 */
package com.calnoto.foreign.system.view.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import app.base.BaseActivity
import app.measure.ble.BlePresenter
import app.measure.ble.MeasureCallback
import app.measure.ble.ScanDevicePresenter
import com.calnoto.foreign.other.image.ImageUtils
import com.dravanex.calnoto.R
import app.devices.KingDeviceRepository
import ui.dialog.DfuDialog
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageResource
import broadcast.LocalBroadcast
import app.ble3.Logger
import app.measure.view.MeasureView
import app.model.DataItem
import app.permission.PermissionChecks
import app.permission.PermissionUtils
import scale.model.BodyRecord
import app.measure.DeviceMeasureBatch
import scan.device.ScanDevice
import app.user2.UserSession
import app.settings.EmptyPresenter
import util.FileLogger

class ErosBleDetectionActivity : BaseActivity(), DataItem, MeasureCallback, MeasureView {

    /**
     * Bound in initViews; reading these views before that throws, because they are lateinit.
     */
    lateinit var mBleDetectionStateTv: TextView
    lateinit var mBleDetectionStateIv: ImageView
    lateinit var mCircleIv: ImageView
    /**
     * Set by the first call to openResultPage, so every later outcome is ignored; it is cleared
     * again in onDestroy.
     */
    private var resultSent = false
    private var reportData: DeviceMeasureBatch? = null

    private val scanManager by lazy { EmptyPresenter(this) }
    /**
     * Configured once, when the activity is constructed, with a fixed scan id and a 20000 ms scan
     * timeout, which is shorter than the 30000 ms connection timer below.
     */
    private val bleController = ScanDevicePresenter(this).apply {
        setAllowNewDevices(false)
        setScanId("ble_detection_activity_scan")
        rescanDelayed = false
        scanTimeoutMillis = 20000L
    }
    private val connectionHelper by lazy { BlePresenter(this, this) }
    private val mTorraVelDeviceRepository by lazy { KingDeviceRepository() }
    /**
     * Bound to the looper of the thread that constructs the activity; it is used only to post and
     * cancel timeoutRunnable.
     */
    private val handler: Handler = Handler(Handler.Callback { false })
    private val timeoutMillis = 30_000L
    /**
     * Posted in onConnected. The success paths and onDestroy cancel it, so it reports a failure
     * only when nothing else has reported within 30 seconds.
     */
    private val timeoutRunnable by lazy {
        Runnable {
            Logger.logDebug("BleDetectionActivity", "异常      1")
            openResultPage(false)
        }
    }

    private lateinit var mDetectionBleBitmap: Bitmap
    private lateinit var mDetectionCircleBitmap: Bitmap

    /**
     * Queried again on every read and needs a master user; the `!!` throws when there is none.
     */
    private val userDevices: List<BodyRecord>
        get() {
            val localUser = UserSession.masterUser!!
            return mTorraVelDeviceRepository.listDevicesByUser(localUser.serverId)
        }

    override fun onScanStart() {}

    override fun createLocationDialog(dialogButtonClickListener: DfuDialog.ButtonListener): Dialog {
        return PermissionUtils.showLocationRequestDialog(this, dialogButtonClickListener)
    }

    override fun requestBlePermissions(): rx.Observable<Boolean> = PermissionChecks.requestBluetoothPermissions(this)

    override fun hasBlePermissions(): Boolean = PermissionChecks.hasBluetoothPermissions(this)

    override fun onBleClosed() {}

    override fun onConnecting() {}

    override fun showStandby() {}

    /**
     * The cast works only if anim_plz_weight inflates to an AnimationDrawable; any other drawable
     * throws ClassCastException here.
     */
    private fun showWeightUp() {
        mBleDetectionStateTv.text = getString(R.string.device_weightup_title)
        mBleDetectionStateIv.visibility = View.GONE
        mCircleIv.imageResource = R.drawable.anim_plz_weight
        val frameAnim: AnimationDrawable = mCircleIv.drawable as AnimationDrawable
        frameAnim.start()
    }

    override fun showMeasuring() {}

    /**
     * Any reading counts as a pass; the weight value itself is not checked.
     */
    override fun showWeight(weight: Float) {
        openResultPage(true)
        handler.removeCallbacks(timeoutRunnable)
    }

    override fun onMeasureFinished() {
        openResultPage(true)
        handler.removeCallbacks(timeoutRunnable)
    }

    override fun onScanStop() {}
    /**
     * If the user has bound devices with MACs A and B, a discovered device C is ignored and the
     * scan goes on, while A is connected. If the user has no bound devices, the first device that
     * connectScanDevice accepts is used. The scan stops only when connectScanDevice returns true.
     */
    override fun onDeviceDiscovered(scanDevice: ScanDevice) {
        if (userDevices.isNotEmpty()) {
            var hasKingDivice: BodyRecord? =
                userDevices.firstOrNull { it.mac == scanDevice.mac  }

            if (hasKingDivice != null) {
                if (connectionHelper.connectScanDevice(scanDevice)) {
                    bleController.stopBleScan()
                    showDetecting()
                }
            }

        } else {

            if (connectionHelper.connectScanDevice(scanDevice)) {
                bleController.stopBleScan()
                showDetecting()
            }
        }
    }

    /**
     * Registered through the local broadcast instance in initViews and unregistered in onDestroy;
     * both actions it listens for lead to a fail result.
     */
    private val receiver: BroadcastReceiver =
        object: BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                intent?.let {
                    when (it.action) {
                        "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME" -> {
                            Logger.logDebug("BleDetectionActivity", "异常      2")
                            openResultPage(false)
                        }

                        "broadcast_scan_over_time" -> {
                            Logger.logDebug(javaClass.simpleName, "扫描超时")
                            Logger.logDebug("BleDetectionActivity", "异常      3")
                            openResultPage(false)
                        }
                    }
                }
            }
        }

    override fun startActivity2(intent: Intent) {}

    /**
     * A disconnect that comes after a pass still calls this, but openResultPage drops it because
     * resultSent is already set.
     */
    override fun onDisconnected() {
        Logger.logDebug("BleDetectionActivity", "异常      4")
        openResultPage(false)
    }

    /**
     * hideLoading is treated as a failure signal.
     */
    override fun hideLoading() {
        Logger.logDebug("BleDetectionActivity", "异常      5")
        openResultPage(false)
    }

    override fun getViewContext(): Context = this

    override fun getDevice(): DeviceMeasureBatch? = reportData

    /**
     * Binding counts as a pass; the batch passed in is not stored, so getDevice keeps returning
     * the field.
     */
    override fun bindDevice(reportData: DeviceMeasureBatch) {
        openResultPage(true)
        handler.removeCallbacks(timeoutRunnable)
    }

    override fun showBattery(i: Int) {}

    override fun getLayoutId(): Int = R.layout.activity_ble_detection

    /**
     * The receiver is registered before the scan starts, so a timeout broadcast cannot arrive
     * unheard. The bitmaps are loaded before the scan starts because a discovered device calls
     * showDetecting, which reads those lateinit bitmaps. The views are bound before showWeightUp
     * uses them.
     */
    override fun initViews() {
        FileLogger.setFileLogEnabled(true)
        val ifl = IntentFilter()
        ifl.addAction("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME")
        ifl.addAction("broadcast_scan_over_time")
        LocalBroadcast.getInstance(this).registerReceiver(receiver, ifl)
        getTitleBar()?.let { titleBar ->
            titleBar.backBtn.imageResource = R.drawable.icon_back_x
            titleBar.backBtn.setOnClickListener { view ->
                onBackClicked(
                    this,
                    view
                )
            }
        }
        mBleDetectionStateTv = findViewById(R.id.ble_detection_state_tv)
        mBleDetectionStateIv = findViewById(R.id.ble_detection_state_iv)
        mCircleIv = findViewById(R.id.circle_iv)

        loadBitmaps();
        bleController.onCreate()
        bleController.startBleScan()
        connectionHelper.register()
        showWeightUp()
    }

    companion object Launcher {
        fun createIntent(context: Context): Intent = Intent(context, ErosBleDetectionActivity::class.java)
    }

    /**
     * Closes the check with a fade-out transition instead of the default one.
     */
    private fun onBackClicked(activity: ErosBleDetectionActivity, ignoredView: View) {
        activity.finish()
        activity.overridePendingTransition(
            R.anim.anim_default_none,
            R.anim.alpha_out
        )
    }

    override fun onReweight() {}

    /**
     * 对布局文件中的图片变色
     */
    private fun loadBitmaps() {
        var sourceImage: Bitmap?
        sourceImage = BitmapFactory.decodeResource(resources, R.drawable.detection_ble)
        mDetectionBleBitmap = ImageUtils.replaceColorPixExceptWhite(sourceImage, getThemeColor())

        sourceImage = BitmapFactory.decodeResource(resources, R.drawable.detection_circle)
        mDetectionCircleBitmap = ImageUtils.replaceColorPixExceptWhite(sourceImage, getThemeColor())
    }

    /**
     * The lock on the activity lets only one caller through, even when a broadcast and the timer
     * race. For example, onMeasureFinished followed by onDisconnected opens only the pass page.
     */
    private fun openResultPage(pass: Boolean) {
        synchronized(this) {
            if (!resultSent) {
                resultSent = true
                openPage(ErosBleDetectionResultActivity.createIntent(this, pass))
            }
        }
    }

    /**
     * clearAnimation stops any running view animation before the static bitmap is swapped in and
     * the loading animation starts.
     */
    private fun showDetecting() {
        mBleDetectionStateTv.text = getString(R.string.detecting)
        mBleDetectionStateIv.visibility = View.VISIBLE
        mBleDetectionStateIv.imageBitmap = mDetectionBleBitmap
        mCircleIv.clearAnimation()
        mCircleIv.imageBitmap = mDetectionCircleBitmap
        mCircleIv.startAnimation(
            AnimationUtils.loadAnimation(
                getContext(),
                R.anim.loading_animation
            )
        )
    }

    override fun onMeasureError() {
    }

    /**
     * Calling onConnected a second time posts the runnable again. removeCallbacks clears every
     * pending copy.
     */
    override fun onConnected() {
        handler.postDelayed(timeoutRunnable, timeoutMillis)
    }

    /**
     * The timer is removed here so that it cannot fire after the activity is destroyed; file
     * logging is switched off as well.
     */
    override fun onDestroy() {
        FileLogger.setFileLogEnabled(false)
        resultSent = false
        handler.removeCallbacks(timeoutRunnable)
        scanManager.detach()
        bleController.onDestroy()
        connectionHelper.unregister()
        LocalBroadcast.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        bleController.onResume()
        connectionHelper.resume()
    }

    /**
     * The scanner is paused in onStop, not in onPause, so scanning continues while the activity is
     * partly hidden.
     */
    override fun onStop() {
        super.onStop()
        bleController.onPause()
    }
}
