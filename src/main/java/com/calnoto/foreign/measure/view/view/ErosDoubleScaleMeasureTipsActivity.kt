/*
 * Drives the screen shown while waiting for one saved scale, matched by MAC, to connect and send a
 * reading, then hands the user on to the measuring or result screen. initViews reads the device
 * model from the intent, registers the BLE presenter, connects straight away and arms a 15-second
 * timeout, then registers a local broadcast receiver. The first weight cancels the timeout and
 * opens the measuring screen, and every weight and broadcast data model is passed on to the
 * listener in MeasureListenerHolder. A timeout, disconnect or finished measurement opens the
 * result page, and onDestroy undoes the timeout, the presenter registration and the receiver.
 */
package com.calnoto.foreign.measure.view.view

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseActivity
import app.ble3.Logger
import app.measure.DeviceMeasureBatch
import app.measure.ble.BlePresenter
import app.measure.ble.MeasureCallback
import app.measure.ble.ScanDevicePresenter
import app.measure.view.MeasureView
import app.permission.PermissionChecks
import app.permission.PermissionUtils
import app.ble2.Presenter
import prefs.PreferenceStore
import click.relay.ClickRelayB as ClickRelay
import com.calnoto.foreign.main.view.activity.ErosMainActivity
import com.calnoto.foreign.measure.model.TorraVelDeviceModel
import com.calnoto.foreign.measure.model.MeasuredDataModel
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import views.ViewUtils
import app.units.MeasureListenerHolder
import toast.ToastUtils
import app.ble3.BleAdapterUtil
import rx.Observable
import scan.device.ScanDevice
import ui.dialog.DfuDialog
import ui.dialog.TextDialog

class ErosDoubleScaleMeasureTipsActivity : BaseActivity(), Presenter.ViewContract, MeasureCallback, MeasureView {
    /**
     * Built on first use; its only use here is stopping the scan once a matching device connects.
     */
    private val scanHelper: ScanDevicePresenter by lazy {
        ScanDevicePresenter(this).apply {
            setScanId("double_scale_measure_activity_scan")
            setAllowNewDevices(false)
        }
    }

    companion object {
        /**
         * The model goes under the same key that initViews reads back with a non-null assertion,
         * so the activity must be started through this method.
         */
        fun newIntent(context: Context, data: TorraVelDeviceModel): Intent =
            Intent(context, ErosDoubleScaleMeasureTipsActivity::class.java)
                .apply {
                    putExtra("key_double_scale_model", data)
                }
    }

    lateinit var tipsTv: TextView
    lateinit var tipsIv: ImageView
    lateinit var model: TorraVelDeviceModel
    /**
     * Set when the measuring screen is launched and cleared in initViews and onResume, so repeated
     * weight callbacks open at most one measuring screen per resume.
     */
    private var isReturning = false
    private var bleDialog : Dialog? = null
    /**
     * Read from preferences once in initViews; it decides what the title-bar back button does.
     */
    private var isFromMain = false
    private var reportData : DeviceMeasureBatch?  = null

    /**
     * Created on first access in initViews, where reconnect is also disabled before register is
     * called.
     */
    private val presenter: BlePresenter by lazy {
        BlePresenter(this, this).apply {
            setDispatchEnabled(false)
        }
    }
    /**
     * The callback always returns false, so the handler serves only to post the delayed connect
     * and timeout runnables.
     */
    private val handler = Handler(Handler.Callback { handleMessage(it) })

    override fun getLayoutId(): Int {
        return R.layout.activity_double_scale_measure_tips
    }

    override fun initViews() {
        // Throws if the activity was started without the extra.
        model = intent.getParcelableExtra("key_double_scale_model")!!
        isFromMain = PreferenceStore.DefaultPreferences.getBoolean("key_is_from_main",false)
        isReturning = false
        titleBar = findViewById(R.id.titleBar)
        titleBar.apply {
            setLeftText("")
            bottomLineView.visibility = View.GONE
            rightIv.visibility = View.GONE
            ViewUtils.setImageRes(backBtn, R.drawable.icon_back_x)
            // From the main screen, CLEAR_TOP reopens the main activity and drops the activities
            // above it. Otherwise this screen finishes and broadcasts so that other receivers of
            // that action can close too.
            backBtn.setOnClickListener(ClickRelay {
                // 判断从哪里来
                if (isFromMain) {
                    // 从首页来的
                    val intent = ErosMainActivity.newIntent(context)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }else {
                    finish()
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("broadcast_measure_tips_finish"))
                }
            })
        }

        tipsTv = findViewById(R.id.tipsTv)
        tipsIv = findViewById(R.id.tipsIv)

        // The presenter must be registered before startScan, which calls connectScanDevice on it.
        presenter.setReconnectEnabled(false)
        presenter.register()

        startScan()

        showConnecting()
        Logger.logError("BROADCAST_DOUBLE_SCALE_DATA","注册数据接收广播")
        // Carries both scale data and the finish action; it is unregistered in onDestroy.
        val intentFilter = IntentFilter(BlePresenter.scaleDataAction)
        intentFilter.addAction("broadcast_measure_finish")
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter)
    }

    private val receiver = object :BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            when (intent.action) {
                BlePresenter.scaleDataAction -> {
                    // The extra must be a MeasuredDataModel, or the cast throws; if no listener is
                    // set, the data is dropped.
                    val model = intent.getParcelableExtra<Parcelable>(BlePresenter.scaleDataExtraKey)!! as MeasuredDataModel
                    Logger.logError("BROADCAST_DOUBLE_SCALE_DATA", model.weight)
                    MeasureListenerHolder.getListener()?.onData(model)
                }
                "broadcast_measure_finish" -> {
                    finish()
                }

            }
        }

    }


    override fun checkBluetoothState() {
        val isOpenBle =
            PreferenceStore.DefaultPreferences.getBoolean("key_ble_is_open", false)
        Logger.logDebug("DoubleScaleMeasureTipsActivity","蓝牙未开启:isOpenBle:---------$isOpenBle")
        // The flag is set to true before the adapter check, so the toast or dialog shows at most
        // once until something else clears the flag.
        if (!isOpenBle) {
            PreferenceStore.DefaultPreferences.put("key_ble_is_open", true)
            if (BleAdapterUtil.getAdapter(requireHostActivity()) == null) {
                ToastUtils.showToast(
                    requireHostActivity(),
                    R.string.current_device_not_support_bluetooth
                )
            } else {
                Logger.logDebug("DoubleScaleMeasureTipsActivity","蓝牙未开启:isOpenBle:" + PreferenceStore.DefaultPreferences.getBoolean("key_ble_is_open",false))
                // The dialog is built once and reused, and it is only shown if it is not already
                // on screen.
                if (bleDialog == null){
                    bleDialog = TextDialog.TextDialogBuilder()
                        .setMessageResId(R.string.BLEPoweredOff)
                        .setButtonResId(R.string.sure)
                        .setContext(requireHostActivity())
                        .setButtonListener { dismissBleDialog(it) }
                        .build()
                }
                if (bleDialog != null && !bleDialog!!.isShowing) {
                    bleDialog!!.show()
                }

            }
        }
    }

    override fun requireHostActivity(): Context {
        return this
    }

    private fun dismissBleDialog(i: Int) {

    }

    override fun onScanStart() {

    }

    override fun onScanStop() {

    }

    override fun onLowPower() {

    }

    override fun startActivity2(intent: Intent) {
        startActivity(intent)
    }

    override fun createDialog(dialogButtonClickListener: DfuDialog.ButtonListener): Dialog {
        return PermissionUtils.showLocationRequestDialog(this,dialogButtonClickListener)
    }

    override fun needsLocationPermission(): Boolean {
        return PermissionChecks.hasBluetoothPermissions(this)
    }

    override fun observeBluetoothState(): Observable<Boolean> {
        return PermissionChecks.requestBluetoothPermissions(this)
    }

    override fun showBattery(p0: Int) {

    }

    override fun showMeasuring() {

    }

    /**
     * Any weight, steady or not, means the device is talking, so the timeout is cancelled before
     * anything else.
     */
    override fun showWeight(p0: Float) {
        // 停止超时计时
        handler.removeCallbacks(timeoutRunnable)
        Logger.logError("${ErosDoubleScaleMeasureTipsActivity::class.java.simpleName}-gotUnsteadyWeight",p0)
        if (!isReturning) {
            isReturning = true
            startActivity(ErosDoubleScaleMeasureActivity.newIntent(this, model))
        }

        MeasureListenerHolder.getListener()?.onWeight(p0)
    }

    override fun onConnecting() {

    }

    override fun showStandby() {

    }

    /**
     * Overridden without calling super, so the system back key does nothing; the title-bar button
     * is the only way out.
     */
    override fun onBackPressed() {

    }

    override fun onConnected() {
        MeasureListenerHolder.getListener()?.onConnected()
    }

     override fun onDestroy() {
        super.onDestroy()
         handler.removeCallbacks(timeoutRunnable)
         presenter.unregister()
         // Must mirror the register call in initViews, or the receiver would outlive the activity.
         LocalBroadcastManager.getInstance(this@ErosDoubleScaleMeasureTipsActivity).unregisterReceiver(receiver)
    }


    /**
     * A drop before or during measurement also ends the wait: the timeout is cancelled, the UI is
     * reset, the listener is notified and the result page opens.
     */
    override fun onDisconnected() {
        handler.removeCallbacks(timeoutRunnable)
        showConnecting()
        MeasureListenerHolder.getListener()?.onDisconnected()
        openResultPage()
    }
    override fun onStartInteracting() {

    }

    override fun onMeasureError() {

    }

    override fun getDevice(): DeviceMeasureBatch? {
        return reportData
    }

    override fun bindDevice(reportData: DeviceMeasureBatch) {

    }

    override fun onMeasureFinished() {
        // Listeners get onDisconnected here as well, so they see a finished measurement the same
        // way as a dropped connection.
        MeasureListenerHolder.getListener()?.onDisconnected()
        openResultPage()
    }

    override fun onResume() {
        super.onResume()
        // Clearing the guard lets a later weight open the measuring screen again after the user
        // comes back.
        isReturning = false
        presenter.resume()
    }

    override fun onStop() {
        super.onStop()
    }

     override fun onDeviceScanned(scanDevice: ScanDevice) {
         // Scan results for any other device are ignored.
         if (scanDevice.mac != model.mac) {
             return
         }

         // Each matching result posts its own delayed attempt. Only a successful connect resets
         // the UI and stops scanning.
         handler.postDelayed({
             if (presenter.connectScanDevice(scanDevice)) {
                 showConnecting()
                 scanHelper.stopBleScan()
             }
         }, 200)
     }

    private fun handleMessage(message: Message): Boolean {
        return false
    }

    /**
     * Runs unless a weight or disconnect cancels it first: the presenter is paused and the result
     * page opens, while this activity stays in the back stack.
     */
    private val timeoutRunnable = Runnable {
        presenter.pause()
        openResultPage()
    }

    /**
     * 15000 ms, so the wait lasts 15 seconds from startScan.
     */
    private val timeoutMillis: Long = 15000

    private fun startScan() {
        // The target is rebuilt from the saved model and marked as bound, so the connect can start
        // without waiting for a scan result.
        val scanDevice = ScanDevice()
        scanDevice.mac = model.mac
        scanDevice.internalModel = model.internalModel
        scanDevice.scaleName = model.scaleName
        scanDevice.scaleType = model.scaleType
        scanDevice.deviceInfo = model.deviceInfo
        scanDevice.hasBind = true




        // 开始连接
        presenter.connectScanDevice(scanDevice)
        // 15秒后超时
        handler.postDelayed(timeoutRunnable, timeoutMillis)


    }

    private fun openResultPage() {


        // Called from the timeout, disconnect and finish paths, and each call starts a new result
        // activity.
        val intent = ErosDoubleScaleMeasureResultActivity.newIntent(getContext(), 2, model)
        startActivity(intent)

    }

    private fun showConnecting() {
        tipsTv.text = getString(R.string.measurefragment_connecting)
        // Any running animation is stopped before the icon is swapped, so the connecting image is
        // shown still.
        tipsIv.clearAnimation()
        tipsIv.setImageResource(R.drawable.icon_measure_connecting)
    }

}
