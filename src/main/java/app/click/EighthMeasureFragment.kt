/*
 * Shows the current user's latest scale measurement: a header with the weight, the weight and
 * body-fat goals and the difference from an earlier stored record, above a honeycomb grid of
 * indicator cells. Two presenters feed it. ScanDevicePresenter and BlePresenter report scanning,
 * connection, battery and weight events, and NewMeasurePresenter (viewHelper) hands over a
 * finished DeviceMeasureBatch through showCompareResult. A new report is shown through
 * refreshList, which first calls refreshHeader and then replaces the grid items, so curReportData
 * is the state the header, the diff row and the menu all read. A local broadcast receiver reacts
 * to theme, unit, user, history and comparison-choice changes. The vsMode flag decides whether the
 * diff row and menu use compareResultData or the user-picked dataVS.
 */
package app.click

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.calnoto.foreign.domain.other.data.getCustomDate
import com.calnoto.foreign.domain.other.data.getCustomTime
import com.calnoto.foreign.history.view.ErosNewHistoryActivity
import com.calnoto.foreign.measure.model.DeviceInfoModel
import com.calnoto.foreign.measure.model.MeasuredDataModel
import com.calnoto.foreign.measure.result.UnKnownData
import com.calnoto.foreign.measure.view.activity.ErosUnKnownMeasureDataActivity
import com.calnoto.foreign.measure.view.activity.ErosAddDataActivity
import com.calnoto.foreign.measure.view.activity.ErosCompareDataActivity
import com.calnoto.foreign.measure.view.layoutmanager.BeehiveLayoutManager
import com.calnoto.foreign.measure.view.view.ErosBindDeviceActivity
import com.calnoto.foreign.measure.view.view.ErosMyDeviceActivity
import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.system.model.VoiceDataModel
import com.calnoto.foreign.system.view.activity.ErosSetGoalActivity
import com.calnoto.foreign.system.view.behaviour.LanguageView
import com.calnoto.foreign.titlebar.TitleBar
import com.calnoto.foreign.user.model.UserModel
import com.umeng.analytics.MobclickAgent
import com.dravanex.calnoto.R
import analytics.Analytics
import app.ble2.BaseMvpFragment
import app.ble3.BleAdapterUtil
import app.units.IndicatorValueFormatter
import app.compare.CompareBeehiveAdapter
import app.compare.CompareResultData
import drawable.ShapeDrawableFactory
import app.health.isNewLayout
import app.ble3.Logger
import app.math.convertToKg
import app.math.formatValue
import app.math.formatWeightText
import app.math.roundOne
import app.measure.DeviceMeasureBatch
import app.measure.IndicatorItem
import app.devicesync2.MeasuredDataRepository
import app.measure.mapper.MeasuredDataMapper
import app.measure.view.MeasureView
import app.measure.ble.BlePresenter
import app.measure.ble.MeasureCallback
import app.measure.ble.NewMeasurePresenter
import app.measure.view.NewMeasureView
import app.measure.ble.ScanDevicePresenter
import connection.ConnectionChecker
import app.permission.PermissionUtils
import picker.OptionPicker
import app.popup.ReportPopupHelper
import scale.model.MeasureRecord
import scan.device.ScanDevice
import prefs.PreferenceStore
import toast.ToastUtils
import ui.dialog.DfuDialog as CommonDialog
import ui.dialog.TextDialog
import app.ui.view.setNumericSpans
import app.ui.view.setTextSizeAndColor
import app.ui.view.setValueWithUnit
import app.user2.UserSession as CurUser
import util.DensityUtil
import app.view.setImageBitmapSafe
import app.view.setLeftText
import app.view.tintTitleBar
import java.util.ArrayList
import java.util.Date
import kotlin.math.abs

class EighthMeasureFragment : BaseMvpFragment<NewMeasurePresenter, NewMeasureView>(), NewMeasureView, MeasureView, MeasureCallback {

    private val TAG = "EighthMeasureFragment"

    /**
     * Created on first use. showReportData uses its check() result to choose between showing the
     * report directly and asking viewHelper to refresh.
     */
    private val settings: ConnectionChecker by lazy {
        ConnectionChecker()
    }

    /**
     * Stores true under the same key that checkBleState and onTimeout test, which stops those
     * methods from showing the Bluetooth-off dialog.
     */
    override fun showMeasuring() {
        Logger.logDebug("zhao", "蓝牙已开启")
        PreferenceStore.put("key_ble_is_open", true)
    }

    /**
     * The batch now on screen. It is null until the first report arrives, and while it is null the
     * header shows "--" and the grid shows disabled placeholder cells.
     */
    override var curReportData: DeviceMeasureBatch? = null

    /**
     * Looks up the comparison record for this batch's measure date. The key
     * "key_measure_fragment_vs_timestamp" is stored per user and defaults to 0L. The record is
     * turned into diffs only when one is found and the batch has valid body fat; otherwise an
     * empty CompareResultData is passed on. Voice playback is started whichever display branch
     * runs.
     */
    fun showReportData(reportData: DeviceMeasureBatch) {
        val lastMd =
            MeasuredDataRepository.findForDate(
                CurUser.curUser!!.userId,
                reportData.md.measureDate,
                PreferenceStore.getLong(
                    "key_measure_fragment_vs_timestamp",
                    0L,
                    CurUser.curUser!!.userId
                )
            )
        var data1 = CompareResultData()
        if (lastMd != null && reportData.md.isValidBodyfat) {
            data1 = createCompareData(lastMd, reportData)
        }

        // When check() passes, the batch and diff are shown at once through showCompareResult and
        // refreshList; otherwise viewHelper.refresh() is asked to supply them.
        if (settings.check()) {
            showCompareResult(reportData, data1)
        } else {
            viewHelper.refresh()
        }

        VoiceDataModel.startVoicePlay(context)
    }

    override fun onScanStart() {
    }

    /** The report shown: BlePresenter compares a new weight with it before saving. */
    override fun getDevice(): DeviceMeasureBatch? = curReportData

    /**
     * Entry point for a new batch: it logs the "measure_weight" event, renders the batch and then
     * broadcasts ACTION_NEW_MEASURE_DATA locally so other registered receivers can reload.
     */
    override fun bindDevice(reportData: DeviceMeasureBatch) {
        Analytics.logEvent(requireHostActivity(), "measure_weight")
        showReportData(reportData)

        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(NewMeasurePresenter.ACTION_NEW_MEASURE_DATA))
    }

    /**
     * The dialog is shown only while the stored "key_ble_is_open" value is false. The value is set
     * to true before the dialog, so later calls skip it until false is stored again. Unlike
     * onTimeout, this method keeps one TextDialog in bleOffDialog and reuses it, and it checks
     * isShowing so the same dialog is not shown twice.
     */
    override fun checkBleState() {
        val iSHow = PreferenceStore.getBoolean("key_ble_is_open", false)
        Logger.logDebug(TAG, "蓝牙未开启:isOpenBle:---------$iSHow")
        if (!iSHow) {
            PreferenceStore.put("key_ble_is_open", true)
            val mBtAdapter =
                BleAdapterUtil.getBluetoothAdapter(requireHostActivity())
            // A null adapter means the device has no Bluetooth, so a toast replaces the dialog and
            // the method returns.
            if (mBtAdapter == null) {
                ToastUtils.show(requireHostActivity(), R.string.current_device_not_support_bluetooth)
                return
            }
            val isOpenBle =
                PreferenceStore.getBoolean("key_ble_is_open", false)
            Logger.logDebug(TAG, "蓝牙未开启:isOpenBle:$isOpenBle")
            if (bleOffDialog == null) {
                bleOffDialog =
                    TextDialog.Builder().setMessageResId(R.string.BLEPoweredOff).setButtonResId(
                        R.string.sure
                    ).setContext(requireHostActivity()).setOnButtonClick {
                        onBleDialogSure(
                            it
                        )
                    }.build()
            }
            if (bleOffDialog!=null) {
                if (!bleOffDialog!!.isShowing) {
                    bleOffDialog?.show()
                }
            }
        }
    }

    /**
     * Only scans that BlePresenter recognises as the current device are passed to the scan
     * presenter. Other devices are ignored here.
     */
    override fun onDeviceScanned(scanDevice: ScanDevice) {
        // 处理设备扫描到的逻辑
        if (blePresenter.isCurrentDevice(scanDevice)) {
            presenter.onDeviceScanned()
        }
    }

    /**
     * Assigned in onViewCreated. onVisible, onInvisible, onDisconnected and onDestroy call it, so
     * none of them may run before the view is created.
     */
    lateinit var blePresenter: BlePresenter

    /**
     * The MVP base class gets viewHelper as the presenter for this view.
     */
    override fun getPresenter(): NewMeasurePresenter {
        return viewHelper
    }

    override fun createPermissionDialog(dialogButtonClickListener: CommonDialog.ButtonListener): Dialog? {
        Logger.logDebug("NewMeasureFragment", "权限申请")
        return PermissionUtils.showLocationRequestDialog(context, dialogButtonClickListener)
    }

    /**
     * Read once on first access and kept. refreshUserName uses this copy, while other methods read
     * CurUser.curUser again on every call.
     */
    val curUser: UserModel? by lazy {
        CurUser.curUser
    }

    /**
     * Diff shown in normal mode. It is set by showCompareResult and read by refreshHeader and
     * showMoreMenu.
     */
    lateinit var compareResultData: CompareResultData

    /**
     * Diff against the record the user picked. It is set only by the
     * "action_measure_fragment_vs_item_change" broadcast and read only while vsMode is true.
     */
    lateinit var dataVS: CompareResultData

    /**
     * While true, refreshHeader leaves the diff row alone and the menu uses dataVS. Deleting
     * history or changing user sets it back to false.
     */
    private var vsMode: Boolean = false

    lateinit var titleBar: TitleBar
    lateinit var indicatorRly: RecyclerView

    lateinit var mRelativeLayout: RelativeLayout

    lateinit var headerBgImage: ImageView
    lateinit var curWeightTv: TextView
    private var bleIcon: ImageView? = null
    private var batteryIcon: ImageView? = null
    lateinit var circleLayout: RelativeLayout
    lateinit var goalText: TextView
    lateinit var bodyFatGoalText: TextView

    lateinit var lastMeasureDataRly: RelativeLayout

    lateinit var lastMeasureTimeTv: TextView
    lateinit var lastMdLayout: LinearLayout
    /**
     * Index 0 is weight, 1 is body fat and 2 is BMI. createView fills them in that order, and
     * bindCompareData writes to them by index.
     */
    private val valueTvs: ArrayList<TextView> = ArrayList()
    private val nameViews: ArrayList<TextView> = ArrayList()

    /**
     * Text size used for the pound weight. smallTextSize (33) is used for the "--" placeholder and
     * for the non-pound weight.
     */
    private val bigTextSize=28
    private val smallTextSize=bigTextSize+5

    /**
     * The 9 passed here matches the position % 9 used in the click handler to find a cell's place
     * in the honeycomb pattern.
     */
    private val beehiveLayoutManager: Lazy<BeehiveLayoutManager> =kotlin. lazy {
        BeehiveLayoutManager(9,context)
    }
    private val adapter: Lazy<CompareBeehiveAdapter> = kotlin.lazy {
        CompareBeehiveAdapter(context)
    }

    private val beehive:BeehiveLayoutManager
        get() {
            return  beehiveLayoutManager.value
        }

    /**
     * Spacing is reset and recomputed before the layout manager is attached. The adapter is given
     * 41 cells and a reference to the same layout manager that the RecyclerView uses.
     */
    private fun initRecyclerView() {
        beehive.resetSpacing()
        beehive.computeRowSpacing()

        adapter.value.setCellCount(41)
        adapter.value.layoutManager = beehive
        indicatorRly.layoutManager=beehive
        indicatorRly.adapter = adapter.value

        adapter.value.clickListener = object : CompareBeehiveAdapter.OnItemClickListener {
            @SuppressLint("UseRequireInsteadOfGet")
            override fun onItemClick(view: View, position: Int, data: IndicatorItem) {
                // Maps a cell's place in its 9-cell group to a popup position. Places 1, 2, 3, 6
                // and 7 become 0, 1, 2, 4 and 5, and every other place becomes 1. For example,
                // position 16 gives 16 % 9 = 7, which maps to 5.
                var location = position % 9
                if (location == 1) {
                    location = 0
                } else if (location == 2) {
                    location = 1
                } else if (location == 3) {
                    location = 2
                } else if (location == 6) {
                    location = 4
                } else if (location == 7) {
                    location = 5
                } else {
                    location = 1
                }
                // Arabic swaps the left and right positions
                if (PreferenceStore.getString("sp_key_language","")== LanguageView.LanguageType.ARABIC_TRAD_TYPE.des){
                    // Positions 0 and 2 swap, 4 and 5 swap, and 1 stays. So the position-16
                    // example becomes 4 when the stored language is Arabic.
                    when (location) {
                        0 -> location  = 2
                        1 -> location = 1
                        2 -> location  = 0
                        4 -> location = 5
                        5 -> location=  4
                        else -> location = 1
                    }
                }
                val contentView = LayoutInflater.from(context)
                    .inflate(R.layout.eighth_measure_popupwindow_layout, null, false)
                val popupWindow = ReportPopupHelper.createPopup(
                    activity!!,
                    themeColor(),
                    contentView,
                    location,
                    data,
                    view
                )

                // The offset array is then overwritten with the clicked cell's screen coordinates,
                // so the popup is placed at the cell's on-screen position.
                val tempLocation =ReportPopupHelper.calculatePopupOffset(view, contentView)

                view.getLocationOnScreen(tempLocation)

                popupWindow.showAtLocation(
                    contentView,
                    android.view.Gravity.NO_GRAVITY,
                    tempLocation[0], tempLocation[1]
                )
            }
        }

        indicatorRly.setHasFixedSize(true)
        indicatorRly.isNestedScrollingEnabled = false

        // Runs 400 ms later and reads beehive.lowerHeight at that time. It makes the grid exactly
        // tall enough for its rows plus 10 dp, and together with the disabled nested scrolling
        // this leaves the grid without scrolling of its own.
        indicatorRly.postDelayed(Runnable {
            val params = indicatorRly.getLayoutParams()
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height =beehive.lowerHeight+ DensityUtil.dpToPx(10.0f)
            indicatorRly.setLayoutParams(params)
        }, 400)
        mRelativeLayout.setBackground(ShapeDrawableFactory.createReplacedColor(context, R.drawable.headerbg, themeColor()))
        // Header height is anchorHeight plus about 0.2887 of the first cell size, truncated. For
        // example, a 120 px cell adds 34 px. It is applied 100 ms after setup, using values read
        // at that time.
        mRelativeLayout.postDelayed(Runnable {
            val params = mRelativeLayout.getLayoutParams()
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = beehive.anchorHeight + (Math.sqrt(0.08333333333333333) * beehive.cellSizes[0]).toInt()
            mRelativeLayout.setLayoutParams(params)
        }, 100)
    }

    /**
     * Builds the diff between the current batch and an earlier record. Item 2 is treated as
     * weight, 3 as BMI and 4 as body fat. lastWeight is taken from the stored record and thisWeight
     * from the new batch; every diff is current minus stored, so a gain shows "+". Body fat and
     * BMI diffs are rounded to one decimal.
     */
    private fun createCompareData(
        lastMd: MeasureRecord?,
        data: DeviceMeasureBatch
    ): CompareResultData {
        val data1 = CompareResultData()
        if (lastMd != null) {
            data1.hasLastMd = true
            data1.lastData = lastMd
            data1.lastDate = Date(lastMd.timeStamp)
            data1.lastWeight = lastMd.weight.toFloat()
            // findItem is used here without a null check, so the batch must contain items 2, 3 and
            // 4.
            data1.thisWeight = data.findItem(2).value
            data1.weightDif = data1.thisWeight - data1.lastWeight
            data1.bodyFatDif = roundOne(
                data.findItem(4).value - lastMd.bodyfat.toFloat()
            )
            // Both BMI values are rounded to one decimal before subtracting, and the difference is
            // rounded again. For example, 22.46 against 21.93 gives 22.5 − 21.9 = 0.6.
            data1.bmiDif = roundOne(
                roundOne(
                    data.findItem(3).value
                )
                        - roundOne(lastMd.bmi.toFloat())
            )
        } else {
            data1.hasLastMd = false
        }
        return data1
    }

    fun isVsMode(): Boolean {
        return vsMode
    }

    fun setVsMode(flag: Boolean) {
        vsMode = flag
    }

    override fun showStandby() {
    }

    override fun onDataLoaded() {
    }

    /**
     * The unknown-data screen opens only when the flag is true. The list is passed on unchanged.
     */
    override fun onUnknownDataReceived(z: Boolean, unknownList: ArrayList<UnKnownData>) {
        if (z) startActivity(ErosUnKnownMeasureDataActivity.createIntent(requireContext(), unknownList))
    }

    override fun hideLoading() {
    }

    /**
     * Assigned in init, because it is declared here without an initializer.
     */
    private val presenter: ScanDevicePresenter

    /**
     * Built when the fragment is constructed, before any view exists. It is the presenter handed
     * to the base class and the one asked to refresh after user or history changes.
     */
    private val viewHelper: NewMeasurePresenter = NewMeasurePresenter(this)

    /**
     * Index 0 is full and index 3 is low. showBattery indexes this array directly, so its argument
     * must be 0 to 3.
     */
    private val batteryIconIds: Lazy<IntArray> = kotlin.lazy {
        intArrayOf(
            R.drawable.battery_full, R.drawable.battery_stand, R.drawable.battery_center, R.drawable.battery_low
        )
    }

    private var bleOffDialog: Dialog? = null

    /**
     * Holds the weight of the last displayed batch. refreshHeader writes it whenever weight item 2
     * is present.
     */
    private var lastWeight: Float = 0.0f

    /**
     * Registered in onViewCreated for the six listed actions and unregistered in onDestroy. The
     * unit broadcast only needs refreshList, because the header and diff are reformatted from
     * stored values.
     */
    private val actionReceiver: BroadcastReceiver =object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.getAction() == "action_red_dog") {
                intent?.getBooleanExtra("key_red_dog_flag", false)
            }else if (intent?.getAction() == "action_themecolor") {
                onThemeChanged()
            } else if (intent?.getAction() == "action_weight_unit") {
                refreshList()
            } else if (intent?.getAction() == "action_delete_history_data") {
                setVsMode(false)
                viewHelper.setVsMode(false)
                viewHelper.refresh()
            } else if (intent?.getAction() == "action_change_user") {
                setVsMode(false)
                viewHelper.setVsMode(false)
                titleBar.setCaption(CurUser.curUser!!.showName)
                onUserChanged()
                viewHelper.refresh()
                Logger.logDebug(TAG, "measure--ACTION_CHANGE_USER")
            } else if (intent?.getAction() == "action_measure_fragment_vs_item_change") {
                setVsMode(true)
                val lastMd = MeasuredDataRepository.findForDate(
                    CurUser.curUser!!.userId,
                    curReportData!!.md.measureDate,
                    PreferenceStore.getLong(
                        "key_measure_fragment_vs_timestamp",
                        0L,
                        CurUser.curUser!!.userId
                    )
                )
                dataVS = createCompareData(lastMd, curReportData!!)
                if (isVsMode()) {
                    bindCompareData(dataVS)
                }
            }
        }
    }

    init {
        // Scanning is limited to known devices from the start, before any view exists.
        presenter = ScanDevicePresenter(this)
        presenter.setAllowNewDevices(false)
    }

    /**
     * When this fragment becomes visible, the BLE presenter and scanner are resumed. They are
     * paused again when it becomes invisible.
     */
    override fun onVisible() {
        super.onVisible()
        MobclickAgent.c("NewMeasureFragment")
        presenter.onResume()
        blePresenter.resume()
    }

    /**
     * Pauses in the reverse order of onVisible: BlePresenter first, then the scan presenter.
     */
    override fun onInvisible() {
        super.onInvisible()
        MobclickAgent.d("NewMeasureFragment")
        blePresenter.pause()
        presenter.onPause()
    }

    private fun onBleStateReset() {
    }

    /**
     * Uses the same once-until-false rule as checkBleState, but builds a new dialog on every
     * qualifying call instead of reusing bleOffDialog. onBleStateReset runs whether or not a
     * dialog was shown.
     */
    override fun onTimeout() {
        val isOpenBle = PreferenceStore.getBoolean("key_ble_is_open", false)
        Logger.logDebug("zhao", "蓝牙已断开-------:isOpenBle:$isOpenBle")
        if (!isOpenBle) {
            PreferenceStore.put("key_ble_is_open", true)
            val mBtAdapter = BleAdapterUtil.getBluetoothAdapter(context)
            if (mBtAdapter == null) {
                ToastUtils.show(context, R.string.current_device_not_support_bluetooth)
                return
            }
            Logger.logDebug("zhao", "蓝牙已断开:isOpenBle:$isOpenBle")
            TextDialog.Builder().setMessageResId(R.string.BLEPoweredOff).setButtonResId(
                R.string.sure
            ).setContext(context).setOnButtonClick {
                onBleDialogDismiss(it)
            }.build().show()
        }

        onBleStateReset()
    }

    /**
     * Decodes the chosen battery drawable, recolours it with the theme colour through ImageUtils
     * and shows it. The recolouring is done on every call, so a theme change shows up at the next
     * battery update.
     */
    override fun showBattery(i: Int) { // 更新电池图标
        val decodeResource = BitmapFactory.decodeResource(resources, batteryIconIds.value[i])
        val replaceColorPixExceptWhite = ImageUtils.replaceColorPixExceptWhite(
            decodeResource,
            themeColor()
        )
        if (batteryIcon != null) {
            setImageBitmapSafe(batteryIcon!!, replaceColorPixExceptWhite)
        }
        batteryIcon?.visibility=View.VISIBLE
    }

    override fun hideBattery() {
        batteryIcon?.visibility = View.GONE
    }

    /**
     * onMeasureFinished runs first, and then the live weight is written straight to the header
     * without touching the grid or the diff row.
     */
    override fun showWeight(i: Float) {
        onMeasureFinished()
        showWeight2(i)
    }

    override fun onMeasureError() {
    }

    override fun onMeasureFinished() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 matches the one used by onCompareClick when it opens the history screen.
        if (requestCode == 0) {
            Logger.logDebug("he", "选择了对比的数据，返回")
        }
    }

    override fun onConnected() {
        bleIcon?.visibility = View.VISIBLE
        indicatorRly.q1(0)
    }

    /**
     * Releases both presenters and unregisters the receiver. This happens in onDestroy, not
     * onDestroyView, because onViewCreated registered it.
     */
    override fun onDestroy() {
        super.onDestroy()
        blePresenter.destroy()
        presenter.release()
        LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver)
    }

    /**
     * The scan is always stopped, and a new one starts only if the fragment is visible and
     * BlePresenter asks for a rescan. The list is redrawn afterwards.
     */
    override fun onDisconnected() {
        bleIcon?.visibility = View.GONE
        presenter.stopScan()
        if (isVisible && blePresenter.shouldRescan()) {
            presenter.startScan()
        }
        refreshList()
        onBleStateReset()
    }

    /**
     * Runs after createView, so the views exist. blePresenter must be created before register()
     * and before onVisible calls resume(). refreshHeader at the end draws the header before any
     * report has arrived.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        blePresenter = BlePresenter(this, activity!!)
        presenter.setPermissionHint("measure_fragment_scan")
        refreshUserName()

        viewHelper.onCreate()
        blePresenter.register()
        presenter.onCreate()

        val filter: IntentFilter = IntentFilter()
        filter.addAction("action_themecolor")
        filter.addAction("action_weight_unit")
        filter.addAction("action_delete_history_data")
        filter.addAction("action_change_user")
        filter.addAction("action_measure_fragment_vs_item_change")
        filter.addAction("action_red_dog")
        LocalBroadcastManager.getInstance(context).registerReceiver(
            actionReceiver,
            filter
        )

        refreshHeader()
    }

    /**
     * Inflates without a parent, then caches the views and applies text sizes and colours. Both
     * goal labels open the goal-setting screen. The three diff labels get their names in weight,
     * body fat, BMI order, and the grid is configured last.
     */
    override fun createView(context: Context, inflater: LayoutInflater): View {
        val inflate: View = inflater.inflate(R.layout.eighth_measure_fragment, null)
        titleBar =inflate. findViewById(R.id.titleBar)
        indicatorRly = inflate.findViewById(R.id.recyclerview)
        mRelativeLayout = inflate.findViewById(R.id.eighth_measure_header)

        headerBgImage = inflate.findViewById(R.id.eighth_measure_header_bg)
        curWeightTv = inflate.findViewById(R.id.curWeightTv)
        curWeightTv.setTextSizeAndColor(35.0f, Color.WHITE)
        bleIcon = inflate.findViewById(R.id.bleIv)
        batteryIcon = inflate.findViewById(R.id.batteryIv)
        circleLayout =inflate. findViewById(R.id.circleRly)
        goalText = inflate.findViewById(R.id.goalText)
        goalText.setTextSizeAndColor(14.0f, Color.WHITE)
        goalText.setOnClickListener {
            context.startActivity(Intent(context, ErosSetGoalActivity::class.java))
        }
        bodyFatGoalText = inflate.findViewById(R.id.bodyFatGoalText)
        bodyFatGoalText.setTextSizeAndColor(14.0f, Color.WHITE)
        bodyFatGoalText.setOnClickListener {
            context.startActivity(Intent(context, ErosSetGoalActivity::class.java))
        }
        val nameArr = arrayOf(
            context.resources.getString(R.string.weight),
            context.resources.getString(R.string.bodyfat),
            context.resources.getString(R.string.bmi)
        ).toList()
        lastMeasureDataRly = inflate.findViewById(R.id.lastMeasureDataRly)
        lastMeasureTimeTv = inflate.findViewById(R.id.lastMeasureTimeTv)
        lastMeasureTimeTv.setTextSizeAndColor(13.0f, Color.WHITE)
        lastMdLayout = inflate.findViewById(R.id.lastMdLinearLayout)
        val weightValueText: TextView = inflate.findViewById(R.id.weightValueTv)
        val bodyFatValueText: TextView = inflate.findViewById(R.id.bodyFatValueTv)
        val bmiValueText: TextView = inflate.findViewById(R.id.bmiValueTv)
        val weightNameText: TextView = inflate.findViewById(R.id.weightNameTv)
        val bodyFatNameText: TextView = inflate.findViewById(R.id.bodyFatNameTv)
        val bmiNameText: TextView = inflate.findViewById(R.id.bmiNameTv)

        valueTvs.clear()
        valueTvs.add(weightValueText)
        valueTvs.add(bodyFatValueText)
        valueTvs.add(bmiValueText)
        for (item in valueTvs) item.setTextSizeAndColor(20.0f, Color.WHITE)

        nameViews.clear()
        nameViews.add(weightNameText)
        nameViews.add(bodyFatNameText)
        nameViews.add(bmiNameText)
        nameViews.forEachIndexed { index, textView ->
            textView.text = nameArr[index]
            textView.setTextSizeAndColor(13.0f, Color.WHITE)
        }

        initRecyclerView()

        return inflate
    }

    private fun onBleDialogSure(i: Int) {
    }

    private fun onBleDialogDismiss(i: Int) {
    }

    /**
     * In pounds, the formatter's text, which already carries its unit, is drawn with numeric
     * spans. Otherwise the weight goes through toDisplayWeight and formatWeightNoUnit and is drawn
     * with the unit text from unitText.
     */
    fun showWeight2(i: Float) {
        if (IndicatorValueFormatter.isLbUnit()){
            curWeightTv.setNumericSpans(IndicatorValueFormatter.formatWeightWithUnit(i,context), bigTextSize, Color.WHITE, 18)
        }else {
            curWeightTv.setValueWithUnit(IndicatorValueFormatter.formatWeightNoUnit(IndicatorValueFormatter.toDisplayWeight(i)), smallTextSize,Color.WHITE,
                IndicatorValueFormatter.unitText(context), 18)
        }
    }

    /**
     * Only works when a comparison record exists. It opens the history screen with the stored
     * record mapped to a model, the current batch's data and the record owner's id, using request
     * code 0.
     */
    private fun onCompareClick(view: View, compareResultData: CompareResultData) {
        if (compareResultData.hasLastMd) {
            activity!!.startActivityForResult(
                ErosNewHistoryActivity.newBasicIntent(
                    this.context,
                    MeasuredDataMapper().toModel(compareResultData.lastData)!!,
                    curReportData!!.md,
                    compareResultData.lastData!!.userId
                ), 0
            )
        }
    }

    /**
     * Stores the batch and diff first, because refreshList and refreshHeader read both fields.
     */
    override fun showCompareResult(
        md: DeviceMeasureBatch?,
        compareResultData: CompareResultData
    ) {
        curReportData = md
        this.compareResultData = compareResultData
        refreshList()
    }

    /**
     * With no report, thirteen indicator flags are set to 1 on a placeholder DeviceInfoModel, so
     * an empty MeasuredDataModel produces a full set of cells. All of them are disabled so they
     * render as placeholders.
     */
    fun refreshList() {
        val report = curReportData
        refreshHeader()
        val data = ArrayList<IndicatorItem>()
        if (report == null) {
            val model = DeviceInfoModel().apply {
                weight = 1
                bmi = 1
                bodyfat = 1
                ffm = 1
                visfat = 1
                subfat = 1
                water = 1
                muscle = 1
                protein = 1
                bone = 1
                skeletalMuscle = 1
                bmr = 1
                bodyage = 1
            }

            val umdm= MeasuredDataModel()
            data.addAll(DeviceMeasureBatch(umdm, model, context)
                .list.onEach {
                    it.enabled = false
                })
        } else {
            data.addAll(report.list)
        }
        val currentUser = CurUser.curUser
        // For users under 18, cells whose label matches one of the six listed strings are
        // disabled. Cells with a null label stay enabled. This runs only when a real report
        // exists.
        if (currentUser != null && report != null) {
            if (currentUser.age < 18) {
                val hiddenList = listOf(
                    context.resources.getString(R.string.visfat),
                    context.resources.getString(R.string.muscle),
                    context.resources.getString(R.string.sinew),
                    context.resources.getString(R.string.bone),
                    context.resources.getString(R.string.protein),
                    context.resources.getString(R.string.bodyage)
                )
                for (item in data) {
                    val label = item.label
                    item.enabled = label == null || !hiddenList.contains(label)
                }
            }
        }
       adapter.value.setItems(data)
    }

    fun refreshUserName() {
        setLeftText(titleBar.titleTv, -1)
        titleBar.setCaption(curUser!!.showName)
    }

    override fun onUserChanged() {
        titleBar.setCaption(CurUser.curUser!!.showName)
        refreshHeader()
    }

    /**
     * Rebuilds the title bar, goal labels, weight and diff row from current state. The right-click
     * action set here is replaced at the end by showMoreMenu, so the menu is what a tap finally
     * opens.
     */
    fun refreshHeader() {
        titleBar.setRightIconRes(R.drawable.measure_add_device)
        titleBar.setCaption(CurUser.curUser!!.showName)
        titleBar.setRightClickAction {
            if (viewHelper.isCurrentDevice()) {
                titleBar.context.startActivity(ErosMyDeviceActivity.newBasicIntent(titleBar.context))
            } else {
                titleBar.context.startActivity(ErosBindDeviceActivity.createIntent(titleBar.context))
            }
        }
        titleBar.applyThemeColor(Color.WHITE)
        tintTitleBar(titleBar, themeColor())

        val weightGoalPrefix = context.resources.getString(R.string.weight_goal)

        val currentUser = CurUser.curUser
        // Compound drawables are cleared on every refresh, so a goal-met icon from an earlier
        // report does not stay once the goal is no longer met.
        goalText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        if (currentUser != null) {
            var text = ""
            // muscleRate is used as the weight goal, and 0 means no goal is set. In that case only
            // the prefix is shown, on the goal background.
            val goalWeight=currentUser.muscleRate
            if (goalWeight == 0f) {
                text = weightGoalPrefix
                goalText.setText(text)
                goalText.background = context.resources.getDrawable(R.drawable.eighth_goal_bg)
            } else {
                // The new layout puts the goal on its own line, while the old one uses " : ". In
                // pounds, formatWeightText replaces the formatter's text.
                if (isNewLayout()) {
                    text = "$weightGoalPrefix\n" + IndicatorValueFormatter.formatWeightWithUnit(currentUser.muscleRate,context)
                    if (IndicatorValueFormatter.isLbUnit()) {
                        text = "$weightGoalPrefix\n" + formatWeightText(currentUser.muscleRate)
                    }
                } else {
                    text = "$weightGoalPrefix : " + IndicatorValueFormatter.formatWeightWithUnit(currentUser.muscleRate,context)
                    if (IndicatorValueFormatter.isLbUnit()) {
                        text = "$weightGoalPrefix : " + formatWeightText(currentUser.muscleRate)
                    }
                }
                goalText.setText(text)
                goalText.background = null
            }
        }

        bodyFatGoalText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        val bodyFatUser = CurUser.curUser
        if (bodyFatUser != null) {
            val bodyFat = bodyFatUser.bodyfat_goal
            // An empty value or the exact text "0.0" counts as no body-fat goal. Any other value
            // is shown followed by "%".
            if (TextUtils.isEmpty(bodyFat) || bodyFat.toString() == "0.0") {
                bodyFatGoalText.setText(context.resources.getString(R.string.bodyfat_goal))
                bodyFatGoalText.background = context.resources.getDrawable(R.drawable.eighth_goal_bg)
            } else {
                bodyFatGoalText.setText(context.resources.getString(R.string.bodyfat_goal) + "\n" + bodyFat + "%")
                bodyFatGoalText.background = null
            }
        }

        val report = curReportData
        if (report == null) {
            curWeightTv.setValueWithUnit(
                "--",
                smallTextSize,
                Color.WHITE,
                "",// 重量单位不传
                18
            )
        } else {
            val weightItem = report.findItem(2)
            if (weightItem != null) {
                lastWeight = weightItem.value
                showWeight2(weightItem.value)
            } else {
                curWeightTv.setValueWithUnit(
                    "--",
                    smallTextSize,
                    Color.WHITE,
                    "",
                    18
                )
            }
            val weightGoal =
                if (CurUser.curUser == null) 0f else CurUser.curUser!!.muscleRate
            // The goal is counted as met within 0.5 of the measured weight. For example, a goal of
            // 60.0 is met by 60.4. If item 2 is absent, the goal is not checked.
            if (weightGoal != 0f && weightItem != null && abs(weightItem.value - weightGoal) <= 0.5) {
                goalText.setText(context.resources.getString(R.string.weight_goal_complete))
                goalText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.set_goal,
                    0
                )
            }

            // Uses the same ±0.5 rule as the weight goal, applied to item 4. bodyfat_goal is
            // parsed with parseFloat when it is not empty, so it must hold a number.
            val bodyFatItem = report.findItem(4)
            var bodyFatGoal = 0f
            if (CurUser.curUser != null) {
                bodyFatGoal =
                    java.lang.Float.parseFloat(
                        if (TextUtils.isEmpty(CurUser.curUser!!.bodyfat_goal)) "0" else CurUser.curUser!!.bodyfat_goal
                    )
            }
            if (bodyFatGoal != 0f && bodyFatItem != null && abs(bodyFatItem.value - bodyFatGoal) <= 0.5) {
                bodyFatGoalText.setText(context.resources.getString(R.string.bodyfat_goal_complete))
                bodyFatGoalText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.set_goal,
                    0
                )
            }
        }

        // In normal mode the comparison record is looked up again, so a changed record or
        // timestamp is picked up. compareResultData is used when no record is found or no report
        // exists.
        if (!isVsMode()) {
            if (report != null) {
                val lastMd = MeasuredDataRepository.findForDate(
                    CurUser.curUser!!.userId,
                    report.md.measureDate,
                    PreferenceStore.getLong(
                        "key_measure_fragment_vs_timestamp",
                        0L,
                        CurUser.curUser!!.userId
                    )
                )
                if (lastMd == null) {
                    bindCompareData(compareResultData)
                } else {
                    bindCompareData(createCompareData(lastMd, report))
                }
            } else {
                bindCompareData(compareResultData)
            }
        }
        if (!isVsMode()) {
            showMoreMenu(compareResultData)
        } else {
            showMoreMenu(dataVS)
        }
    }

    /**
     * Without a comparison record, every value shows "- -" and the time is hidden. With one, a
     * null report hides the whole row.
     */
    private fun bindCompareData(compareResultData: CompareResultData) {
        if (compareResultData.hasLastMd) {
            if (curReportData==null) {
                lastMeasureDataRly.visibility = View.GONE
                return
            }
            lastMeasureDataRly.visibility = View.VISIBLE
            lastMeasureTimeTv.visibility=View.VISIBLE

            val date = (getCustomDate(
                compareResultData.lastDate, 1
            ) + " "
                    + getCustomTime(compareResultData.lastDate, 3))

            lastMeasureTimeTv.text = " " + context.resources.getString(R.string.come_from) + " " + date

            var weightString = ""
            // The weight text gets a "+" or "-" sign from weightDif, because the number shown is
            // an absolute value. For example, 60.0 before and 61.2 now gives "+1.2".
            if(compareResultData.weightDif > 0.0f )weightString ="+"
            else if(compareResultData.weightDif < 0.0f) weightString = "-"
            // Body fat and BMI differences carry their own minus sign when converted to text, so
            // only "+" is added. For example, -0.4 shows as "-0.4".
            var muscleString = if(compareResultData.bodyFatDif > 0.0f) "+" else ""
            var bmiString = if(compareResultData.bmiDif > 0.0f)"+" else ""
            muscleString += compareResultData.bodyFatDif
            bmiString += compareResultData.bmiDif

            if (IndicatorValueFormatter.isLbUnit()) {
                // In pounds, both weights go through convertToKg before the absolute difference is
                // formatted, and no unit text is appended.
                val weightValueStr = weightString + formatValue(abs(convertToKg(compareResultData.lastWeight) - convertToKg(compareResultData.thisWeight)))
                valueTvs[0].setValueWithUnit(weightValueStr, 20, Color.WHITE, "", 12)
            } else {
                val weightValueStr = IndicatorValueFormatter.formatWeightNoUnit(abs(IndicatorValueFormatter.toDisplayWeight(compareResultData.lastWeight) - IndicatorValueFormatter.toDisplayWeight(compareResultData.thisWeight)))
                val weightValueStrWithUnit = weightString+weightValueStr
                Logger.logDebug(TAG, "weightValueStr:${weightValueStr}")
                valueTvs[0].setValueWithUnit(weightValueStrWithUnit, 20, Color.WHITE, IndicatorValueFormatter.unitText(context), 12)
            }
            valueTvs[2].setValueWithUnit(bmiString, 20, Color.WHITE, "", 12)

            // Invalid or zero body fat on the current batch shows "- -" instead of a body-fat
            // difference.
            if (!curReportData!!.md.isValidBodyfat || curReportData!!.md.bodyfat == 0f) {
                valueTvs[1].setValueWithUnit("- -", 18, Color.WHITE, "", 13)
            } else {
                valueTvs[1].setValueWithUnit(muscleString, 18,Color.WHITE, "%", 13)
            }

        } else {
            lastMeasureTimeTv.visibility=View.INVISIBLE

            valueTvs.forEach {
                it.setValueWithUnit("- -", 20, Color.WHITE, "", 12)
            }
        }

        // The click listener is set in both branches. onCompareClick itself does nothing when no
        // comparison record exists.
        lastMeasureDataRly.setOnClickListener { v -> onCompareClick(v, compareResultData) }
    }

    /**
     * Replaces the title bar's right action with a three-entry picker: manual entry, device
     * management and share. The picker gets isValidBodyfat as a flag, which is false when there is
     * no report.
     */
    private fun showMoreMenu(compareResultData: CompareResultData) {
        titleBar.setRightClickAction {
            val listOptions: ArrayList<Pair<Int, String>> = ArrayList()
            listOptions.add(Pair(R.drawable.measure_fragment_hand_measure, context.resources.getString(R.string.detection_manually)))
            listOptions.add(Pair(R.drawable.measure_fragment_device_manager_image, context.resources.getString(R.string.device_manage)))
            listOptions.add(Pair(R.drawable.share_image, context.resources.getString(R.string.share)))

            val flag = curReportData?.md?.isValidBodyfat ?: false

            val optionPicker = OptionPicker(context, themeColor(), listOptions, "", flag)
            optionPicker.setOnItemSelected { s ->
                if (s == context.resources.getString(R.string.share)) {
                    // Share works only for a batch with valid body fat. It opens the comparison
                    // screen with both timestamps, or with -1L as the second timestamp when no
                    // comparison record exists or none is found.
                    if (curReportData?.md?.isValidBodyfat == true) {
                        if (compareResultData.hasLastMd) {
                            val lastMd = MeasuredDataRepository.findForDate(
                                CurUser.curUser!!.userId,
                                curReportData!!.md.measureDate,
                                PreferenceStore.getLong(
                                    "key_measure_fragment_vs_timestamp",
                                    0L,
                                    CurUser.curUser!!.userId
                                )
                            )
                            if (lastMd != null) {
                                context.startActivity(
                                    ErosCompareDataActivity.newBasicIntent(
                                        context,
                                        CurUser.curUser!!.userId,
                                        curReportData!!.md.timeStamp,
                                        lastMd.timeStamp
                                    )
                                )
                            } else {
                                context.startActivity(
                                    ErosCompareDataActivity.newBasicIntent(
                                        context,
                                        CurUser.curUser!!.userId,
                                        curReportData!!.md.timeStamp,
                                        -1L
                                    )
                                )
                            }
                        } else {
                            context.startActivity(
                                ErosCompareDataActivity.newBasicIntent(
                                    context,
                                    CurUser.curUser!!.userId,
                                    curReportData!!.md.timeStamp,
                                    -1L
                                )
                            )
                        }
                    }
                } else if (s == context.resources.getString(R.string.detection_manually)) {
                    context.startActivity(ErosAddDataActivity.createIntent(context))
                } else {
                    // Any choice other than share or manual entry opens the device page when a
                    // current device exists, or the bind-device page otherwise.
                    if (viewHelper.isCurrentDevice()) {
                        context.startActivity(ErosMyDeviceActivity.newBasicIntent(context))
                    } else {
                        context.startActivity(ErosBindDeviceActivity.createIntent(context))
                    }
                }
            }
            optionPicker.showBelow(titleBar.rightIv)
        }
    }

    /**
     * Re-tints the title bar and header background with the new theme colour. refreshList then
     * redraws the header text and grid.
     */
    fun onThemeChanged() {
        tintTitleBar(titleBar, themeColor())
        mRelativeLayout.setBackground(ShapeDrawableFactory.createReplacedColor(context, R.drawable.headerbg, themeColor()))

        refreshList()
    }

    companion object
}
