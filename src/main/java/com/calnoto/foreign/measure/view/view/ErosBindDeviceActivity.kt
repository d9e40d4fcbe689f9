/*
 * Drives the device-binding screen. A scan presenter, built with this activity as its callback,
 * reports found devices; they are posted into a wave view, and the user taps one to bind it.
 * initViews builds the view tree in code, and initData then reads the launch extra, registers a
 * local broadcast receiver and starts the presenter. initViews must therefore run first, because
 * initData touches the lateinit views. A tips layout with a bouncing foot covers the screen until
 * the first device arrives, then gives way once to the hint text and wave view, while scan
 * timeouts, rescans and close requests arrive as local broadcasts.
 */
package com.calnoto.foreign.measure.view.view

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base3.BasePresenterActivity
import app.ble3.BleAdapterUtil
import com.calnoto.foreign.base.dialog.ErosGlobalDialogActivity
import com.calnoto.foreign.main.view.activity.ErosMainActivity
import com.calnoto.foreign.system.view.activity.ErosBleDetectionDescActivity
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import com.umeng.analytics.MobclickAgent
import util.DensityUtil
import scan.device.ScanDevice
import ui.dialog.DfuDialog
import ui.dialog.TextDialog
import config.FeatureFlags
import app.ble3.Logger
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import app.permission.PermissionUtils
import prefs.PreferenceStore
import app.measure.ble.MeasureCallback
import app.measure.ble.ScanDevicePresenter
import app.ui.view.setTitleStyle
import toast.ToastUtils
import app.util.generateViewId
import popup.WaveView

class ErosBindDeviceActivity : BasePresenterActivity<ScanDevicePresenter, MeasureCallback>(), MeasureCallback {

    companion object {
        /**
         * The default of true makes back navigation reopen the main screen; pass false when back
         * should only close this screen.
         */
        fun createIntent(context: Context, isFromMain: Boolean = true): Intent =
            Intent(context, ErosBindDeviceActivity::class.java)
                .putExtra("key_is_from_main", isFromMain)

        /** [createIntent] under the name the wristband tab and the Wi-Fi setup screen use. */
        fun newIntent(context: Context, isFromMain: Boolean = true): Intent = createIntent(context, isFromMain)

        /** These launchers as a value, for the Java screens: intentFactory.newIntent(context, true). */
        @JvmField
        val intentFactory = this
    }

    lateinit var bleWaveView: WaveView
    lateinit var bleWaveViewRly: RelativeLayout
    lateinit var tipsLy: RelativeLayout
    lateinit var footImageView: ImageView
    /**
     * Created on first use, so it binds to whatever footImageView holds at that moment and must
     * not be read before initViews. One cycle moves the foot down 25 dp and back to 0 over 1500
     * ms, and REVERSE with INFINITE repeats keeps the bounce going until updateTipsVisibility ends
     * it.
     */
    private val footAnimator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(
            footImageView, "translationY",
            0f, DensityUtil.dp(25f).toFloat(), 0f
        )
            .apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                duration = 1500
            }
    }
    /**
     * Set once the tips layout has been swapped out, so later device finds skip the view changes
     * and the log line.
     */
    private var tipsHidden = false
    lateinit var tipsTv: TextView
    override fun getPresenter(): ScanDevicePresenter = presenter

    /**
     * Built with this activity as its MeasureCallback; rescanDelayed starts false and is switched
     * to true by onDeviceFound.
     */
    private val presenter: ScanDevicePresenter =
        ScanDevicePresenter(this).apply {
            // 允许发现新设备
            setAllowNewDevices(true)
            setScanId("bind_device_activity_scan")
            rescanDelayed = false
        }
    /**
     * Read from the launch extra in initData; decides whether back navigation reopens the main
     * screen.
     */
    var fromMain = true
        private set

    override fun clearDevices() {
        bleWaveView.devices.clear()
    }


    /**
     * Supplies the location permission prompt with its buttons wired to the given listener;
     * showing it is left to the caller.
     */
    override fun createDialog(dialogButtonClickListener: DfuDialog.ButtonListener): Dialog {
        val hintDialog = PermissionUtils.showLocationRequestDialog(
            this,
            dialogButtonClickListener
        )
        return hintDialog
    }

    /**
     * Built on the first Bluetooth-off report and reused afterwards, so repeated reports never
     * stack up dialogs.
     */
    private var powerOffDialog: Dialog? = null


    /**
     * Tab index 0 with CLEAR_TOP brings the main screen forward at its first tab, and finish
     * closes this screen even when there was no main screen in the stack to clear down to.
     */
    override fun openMainActivity() {
        startActivity(
            ErosMainActivity.createTabIntent(this, 0).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        finish()
    }

    override fun startBleWave(){
        bleWaveView.startWaves()
    }

    /**
     * With no Bluetooth adapter at all, only a toast appears and the waves keep running. Otherwise
     * the shared dialog is shown unless it is already on screen, and the wave animation is
     * stopped.
     */
    override fun showBluetoothPowerDialog() {
        if(BleAdapterUtil.getBluetoothAdapter(this) == null){
            ToastUtils.showToast(this, R.string.current_device_not_support_bluetooth);
            return
        }
        if (powerOffDialog == null) {
            powerOffDialog = TextDialog.TextDialogBuilder()
                .setMessageResId(R.string.BLEPoweredOff)
                .setButtons(R.string.cancel, R.string.sure)
                .setContext(requireHostActivity())
                // button clicks need no handling here
                .setButtonListener { }
                .build()
        }
        powerOffDialog?.run {
            if (isShowing.not()) powerOffDialog?.show()
        }
        bleWaveView.stopWaves()
    }

    /**
     * Every found device goes to the wave view. The first call also hides the tips, while later
     * calls find tipsHidden set and leave the layout alone.
     */
    override fun onDeviceFound(scanDevice: ScanDevice) {
        Logger.logDebug("BindDeviceActivity","搜索到设备")
        updateTipsVisibility(false)
        presenter.rescanDelayed = true

        bleWaveView.postDevice(scanDevice)
    }

    /**
     * True shows the tips layout and starts the foot bounce while hiding the hint text and wave
     * view. False does the reverse, but only once, because tipsHidden then stays set. Example:
     * initData passes true, the first onDeviceFound passes false and swaps the views, and a second
     * onDeviceFound changes nothing here; only a later true call clears tipsHidden again.
     */
    private fun updateTipsVisibility(isFirstFound: Boolean) {

        if(isFirstFound){
            // The isStarted check keeps a repeated true call from starting the animator a second
            // time.
            if(footAnimator.isStarted.not()) footAnimator.start()
            tipsHidden = false
            Logger.logDebug("BindDeviceActivity","开始提示")
            tipsLy.visibility = View.VISIBLE
            bleWaveViewRly.visibility = View.GONE
            tipsTv.visibility = View.GONE

        }else if(tipsHidden.not()){
            Logger.logDebug("BindDeviceActivity","隐藏提示")
            if(footAnimator.isStarted) footAnimator.end()
            tipsLy.visibility = View.GONE
            tipsTv.visibility = View.VISIBLE
            bleWaveViewRly.visibility = View.VISIBLE
           tipsHidden = true
        }
    }

    override fun initData() {
        // A missing extra counts as coming from main; the value is also stored in PreferenceStore
        // under the same key.
        fromMain = intent.getBooleanExtra("key_is_from_main", true)
        PreferenceStore.putBoolean("key_is_from_main", fromMain);
        val filter = IntentFilter().apply {
            addAction("broadcast_scan_over_time")
            addAction("broadcast_re_search")
            addAction("broadcast_ble_detection")
            addAction("broadcast_ble_finish")
            addAction("broadcast_measure_tips_finish")
            addAction("broadcast_measure_finish")
        }
        // Registered on the local manager, so only actions sent through this app's
        // LocalBroadcastManager arrive; it is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter)

        presenter.onCreate()
        titleBar.apply {
            backgroundColor = getAppValue()
            applyThemeColor(Color.WHITE)
            backBtn.imageResource = R.drawable.btn_back
            setCaption(context.resources.getString(R.string.bind_device), Color.WHITE)
        }
        // When FeatureFlags disables BLE this passes false, so the tips never show and the wave
        // view is visible from the start.
        updateTipsVisibility(isBleAvailable())
    }

    /**
     * Maps each broadcast action to navigation. A timeout opens the global dialog screen, a
     * re-search request restarts the presenter's scan, a detection request swaps this screen for
     * the detection description, and the three finish actions just close it. A null intent and any
     * other action are ignored.
     */
    private val actionReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            when (intent.action) {
                "broadcast_scan_over_time" -> {
                    launchIntent(ErosGlobalDialogActivity.createIntent(this@ErosBindDeviceActivity, 2))
                }
                "broadcast_re_search" -> {
                    presenter.startBleScan()
                }
                "broadcast_ble_detection" -> {
                    launchIntent(ErosBleDetectionDescActivity.createIntent(this@ErosBindDeviceActivity))
                    finish()
                }
                "broadcast_ble_finish",
                "broadcast_measure_tips_finish",
                "broadcast_measure_finish" -> {
                    finish()
                }
            }
        }
    }

    /**
     * Under the default Activity behaviour, super already finishes the screen. When it was opened
     * from main, the main screen is then started with CLEAR_TOP so the user lands back there;
     * otherwise finish is called.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if(fromMain){
            val intent = ErosMainActivity.createIntent(this@ErosBindDeviceActivity).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
        }else{
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in initData, so broadcasts stop reaching this screen once it
        // is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver)
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
        MobclickAgent.c("BindDeviceActivity")
        MobclickAgent.e(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.d("BindDeviceActivity")
        MobclickAgent.h(this)
        presenter.onResume()
    }

    /**
     * True unless FeatureFlags reports BLE as disabled.
     */
    fun isBleAvailable() =
        FeatureFlags.isBleDisabled().not()


    /**
     * Builds the whole view tree and fills every lateinit view field; it has to run before
     * initData and before footAnimator is first read.
     */
    override fun initViews() {
        val activity = this@ErosBindDeviceActivity

        // tipsLy is added after the wave container and also fills the area below the title bar, so
        // it covers the hint text and waves until updateTipsVisibility hides it.
        activity.relativeLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            titleBar = titleBar {
                // Unlike onBackPressed, the title back button opens the main screen with tab index
                // -1 and always calls finish itself.
                setBackClickAction {
                    if (fromMain) {
                        startActivity(
                            ErosMainActivity.createTabIntent(context, -1).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                    }
                    finish()
                }
            }.lparams(matchParent, wrapContent)
            backgroundColor = Color.WHITE
            tipsTv =  textView {
                id = generateViewId()
                text = getString(R.string.step_or_light)
                setTitleStyle(this)
                gravity = Gravity.CENTER_HORIZONTAL
            }.lparams(matchParent, wrapContent) {
                below(titleBar)
                topMargin = dip(20)
                marginStart = dip(5)
                marginEnd = dip(5)
                bottomMargin = dip(10)
            }

            // wave view showing the found devices
            bleWaveViewRly = relativeLayout {
                id = generateViewId()

                bleWaveView = WaveView(context, getAppValue()).apply {
                    layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
                }
                // Tapping a device in the wave view hands it to the presenter to bind.
                bleWaveView.clickListener = {
                    presenter.bindScannedDevice(it)
                }
                addView(bleWaveView)
            }.lparams(matchParent, matchParent) {
                alignParentBottom()
                below(tipsTv)
            }

            // Child top margins are measured from this layout's top: title text at 100 dp, foot at
            // 160 dp and scale image at 280 dp, all centred horizontally.
            tipsLy = relativeLayout {
                id = generateViewId()
                background = resources.getDrawable(R.drawable.main_bg)
                textView {
                    text = context.getString(R.string.device_weightup_title)
                    textSize = 30f
                    textColor = resources.getColor(R.color.color1)
                }.lparams { topMargin = DensityUtil.dp(100f); centerHorizontally() }

                footImageView = imageView() {
                    id = generateViewId()
                    imageResource = R.drawable.foot
                }.lparams { topMargin = DensityUtil.dp(160f); centerHorizontally() }

                imageView() {
                    // an id is generated here but not assigned to the view
                    generateViewId()
                    imageResource = R.drawable.scale
                }.lparams { topMargin = DensityUtil.dp(280f); centerHorizontally() }

            }.lparams(matchParent, matchParent) {
                below(titleBar)
            }
        }
    }
}
