/*
 * Runs a Bluetooth scan for a screen that binds or measures devices, filters what it finds, adds
 * device info to each result and hands the devices to the view and to the binding actions.
 * requestScanStart runs from onResume or a Bluetooth state change and checks permission and
 * Bluetooth first. startBleScan then posts the scan start after 500 ms and a restart after
 * scanTimeoutMillis. Results arrive as local broadcasts and pass through handleScanResult, then
 * either the bound-device path or buildScanDevice, and end in saveScannedDevice, which shows the
 * device and records its MAC so later sightings are skipped. onCreate registers the receivers and
 * setScanId must run before any scan call, since scan_id is lateinit; bindScannedDevice saves a
 * chosen device and picks the next screen from feature flags.
 */
package app.measure.ble

import com.dravanex.qnble.scanner.ScanCommands
import broadcast.LocalBroadcast
import mockid.AppUserSource
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.text.TextUtils
import band.BandRecordDecoder
import app.ble2.DefaultSubscriber
import app.ble2.Presenter
import ble.BleCase
import ble.DeviceListSource
import bleconfig.NameConstants
import app.ble3.BleAdapterUtil
import com.google.gson.JsonObject
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.model.DeviceInfoModel
import com.calnoto.foreign.measure.model.TorraVelDeviceModel
import com.calnoto.foreign.measure.view.view.ErosDiscoverVelveNorActivity
import com.calnoto.foreign.measure.view.view.ErosDoubleScaleMeasureTipsActivity
import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.wrist.bean.WristVersionBean
import com.calnoto.foreign.wrist.dfu.ErosGardaTroActivity
import com.dravanex.calnoto.R
import com.dravanex.qnble.scanner.ScanResult
import config.FeatureFlags
import scan.device.ScanDevice
import app.devices.DeviceInfoSync
import app.devices.KingDeviceRepository
import ui.dialog.DfuDialog
import ui.dialog.TextDialog
import app.ble3.Logger
import connection.ConnectionChecker
import app.permission.PermissionChecks
import app.permission.PermissionUtils
import rx.Observable
import prefs.PreferenceHelper
import util.ResourceUtils
import scale.ble.ScaleBleUtils
import ble.ModelConstants
import app.user2.UserSession
import prefs.PreferenceStore
import toast.ToastUtils
import wrist.WristDataService
import app.camera.WristCommands
import java.util.UUID

/**
 * 扫描设备Presenter
 */
class ScanDevicePresenter(view: MeasureCallback) : Presenter<MeasureCallback>(view) {

    /**
     * Tag for this presenter's debug log lines.
     */
    private val TAG = "ScanDevicePresenter"

    val deviceListSource = DeviceListSource()
    private val bleCase = BleCase()

    private val deviceListLazy = lazy { deviceListSource.loadDeviceInfos() }

    /**
     * Devices already shown in the current scan, keyed by MAC; handleScanResult drops any result
     * whose MAC is here, and startScan, onBluetoothReady and openDoubleScaleTips clear it so
     * devices can appear again.
     */
    private val devicesByMac = HashMap<String, ScanDevice>()
    /**
     * While non-null, handleScanResult drops every result, and stateReceiver queries this device's
     * info again after a scan-fail broadcast; startBleScan resets it to null.
     */
    var pendingDevice: ScanDevice? = null
        private set

    private val wristHelperLazy = lazy { DeviceInfoSync() }

    private val scaleHelperLazy = lazy { ConnectionChecker() }

    /**
     * Bound to the looper of the thread that builds the presenter; without a looper the !! throws.
     * All delayed scan steps are posted here.
     */
    val handler: Handler = Handler(Looper.myLooper()!!)

    /**
     * Renames the generated setter on the JVM, because otherwise it would have the same signature
     * as the explicit setAllowNewDevices below.
     */
    @set:JvmName("allowNewDevices")
    var allowNewDevices = true

    /** Whether devices that are not bound yet are shown (binding) or ignored (measuring). */
    fun setAllowNewDevices(allow: Boolean) {
        // Read by handleScanResult: when false and at least one device is bound, results from
        // unbound devices are dropped; it also gates the DFU dialog.
        allowNewDevices = allow
    }

    /** The id the scanner tells this presenter's scans apart by. */
    fun setScanId(id: String) {
        // Broadcasts are matched against this id, and every ScanCommands call passes it.
        scan_id = id
    }

    /** The measure tab names its scan id this way. */
    fun setPermissionHint(scanId: String) = setScanId(scanId)

    /** Scans anew: devices seen by the last scan are taken again (a bound scale reconnects after each weighing). */
    fun startScan() {
        // Clearing first lets each MAC pass the duplicate check in handleScanResult again.
        clearPendingDevices()
        startBleScan()
    }

    fun stopScan() = stopBleScan()

    /** The scale the screen measures with was found and is connecting: scanning stops. */
    fun onDeviceScanned() = stopBleScan()

    /** The screen is gone: receivers, scans and dialogs are let go. */
    fun release() = onDestroy()
    /**
     * The last result whose advertised name was "DfuTarg"; the DFU dialog's confirm button starts
     * the wrist upgrade with its MAC.
     */
    var mOTADevice: ScanResult? = null
        private set
    /**
     * Posted only when a scan failure of type 6 arrives; startBleScan, stopBleScan,
     * handleScanResult, onBluetoothReady and an "action_stop_scan" for this id cancel it.
     */
    private val timeoutRunnableLazy = lazy {
        Runnable {
            Logger.logBle("没有扫描到任何设备,弹出对话框")
            stopBleScan()
            // Setting this flag before the dialog opens makes onBluetoothReady stop rather than
            // scan while the dialog is up.
            dfuDialogShowing = true
            PermissionUtils.showLocationSettingsDialog(view.requireHostActivity())
                .setOnDismissListener { _ ->
                    dfuDialogShowing = false
                    // After the dialog closes, the whole permission and Bluetooth check runs again
                    // before a new scan.
                    requestScanStart()
                }
        }
    }
    /**
     * In this class only the location dialog above sets it; onBluetoothReady reads it.
     */
    var dfuDialogShowing = false

    /**
     * Built on first access, which is either showDfuDialog or the dismiss in onDestroy.
     */
    private val dfuDialogLazy = lazy {
        TextDialog.TextDialogBuilder()
            .setMessage("有设备处于DFU模式，需要完成升级！")
            .setButtons("取消", "确定")
            .setContext(view.requireHostActivity())
            .setOnButtonClickListener { tag ->
                if (tag == 0) {//取消
                    otaConfirmed = false
                } else if (mOTADevice != null) {//确定
                    startWristOta(mOTADevice!!.mac)
                }
            }.build()
    }

    private val wristApiLazy = lazy { WristDataService() }
    private val wristManagerLazy = lazy { KingDeviceRepository() }

    /**
     * Read from bleCase on every access, so findKnownDevice and the allowNewDevices check see the
     * current bound devices.
     */
    private val deviceListModels: List<TorraVelDeviceModel>
        get() = bleCase.allDevice

    private val dfuDialog: DfuDialog get() = dfuDialogLazy.value
    private val wristManager: KingDeviceRepository get() = wristManagerLazy.value
    private val scaleHelper: ConnectionChecker get() = scaleHelperLazy.value
    private val wristApi: WristDataService get() = wristApiLazy.value
    /**
     * The runnable is created on first use; building it does not touch the view, only running it
     * does.
     */
    private val timeoutRunnable by timeoutRunnableLazy

    companion object {
        /**
         * 合并扫描结果与deviceInfo为ScanDevice进行返回
         */
        private fun fillScanDevice(result: com.dravanex.qnble.scanner.ScanResult, mac: String, name: String, internalModel: String, info: DeviceInfoModel): ScanDevice {
            val scanDevice = ScanDevice()
            scanDevice.statusCode = ScaleBleUtils.detectModel(result)

            scanDevice.deviceInfo = info
            scanDevice.mac = mac
            scanDevice.scaleName = name
            scanDevice.internalModel = internalModel
            scanDevice.rssi = result.m()
            return scanDevice
        }

        /**
         * 再去获取deviceInfo
         */
        private fun fetchDeviceInfo(observable: Observable<ScanDevice>, presenter: ScanDevicePresenter, scanDevice: ScanDevice?): Observable<ScanDevice>? {
            if (scanDevice == null) {
                return null
            }
            Logger.logDebug(observable.javaClass.simpleName, "蓝牙地址是:" + scanDevice.mac + "   :内部型号:  " + scanDevice.internalModel + "    :设备类型: " + scanDevice.deviceType)
            return presenter.bleCase.queryDeviceInfo(scanDevice.scaleName, scanDevice.internalModel, scanDevice.deviceType)
                .map { info ->
                    applyDeviceInfo(scanDevice, info)
                }
        }

        /**
         * Null info means no matching model: the miss is logged and null is returned, which
         * handleScanResult's subscriber skips.
         */
        private fun applyDeviceInfo(scanDevice: ScanDevice, info: DeviceInfoModel?): ScanDevice? {
            if (info == null) {
                Logger.logBle("找不到对应型号:", scanDevice.scaleName, scanDevice.internalModel)
                return null
            }
            scanDevice.deviceInfo = info
            return scanDevice
        }

        /**
         * 绑定后请求DeviceInfo
         */
        private fun requestDeviceInfo(presenter: ScanDevicePresenter, model: TorraVelDeviceModel, s: JsonObject): Observable<DeviceInfoModel> {
            // The bind response s is not read; the info is looked up by the binding's name,
            // internal model and type.
            return presenter.bleCase.queryDeviceInfo(model.scaleName, model.internalModel, model.deviceType.toInt())
        }

        /**
         * 重启扫描
         */
        private fun restartBleScan(presenter: ScanDevicePresenter) {
            // Runs 500 ms after startBleScan; if stopBleScan ran in that window, the flag keeps
            // the scan from starting.
            if (!presenter.scanStopped) {
                presenter.view.showScanning()
                val adapterAvailable = BleAdapterUtil.isAdapterAvailable(presenter.view.requireHostActivity())
                ScanCommands.startScanViaScheduler(presenter.view.requireHostActivity(), presenter.scan_id, adapterAvailable)
            }
        }

        /**
         * Runs through rescanRunnable scanTimeoutMillis after startBleScan. Example with defaults:
         * scan posted at 0, started at 500, stopped here at 10000, rescanIfIdle at 11500, whose
         * startBleScan starts scanning at 12000 and plans the next restart for 21500.
         */
        private fun restartScanTask(presenter: ScanDevicePresenter) {
            Logger.logBle("重启扫描")
            ScanCommands.stopScan(presenter.view.requireHostActivity(), presenter.scan_id)
            if (presenter.rescanDelayed) {
                presenter.handler.postDelayed({ rescanIfIdle(presenter) }, presenter.rescanDelayMillis)
            } else {
                // With automatic rescanning off, the timeout is announced as a local broadcast
                // instead.
                LocalBroadcast.getInstance(presenter.view.requireHostActivity())
                    .sendBroadcast(Intent("broadcast_scan_over_time"))
            }
        }

        /**
         * Skips the restart if scanning was stopped during the 1500 ms wait.
         */
        private fun rescanIfIdle(presenter: ScanDevicePresenter) {
            if (!presenter.scanStopped) {
                presenter.startBleScan()
            }
        }

        /**
         * A refusal ends the flow here, and dialogPending stays set, so later requestScanStart
         * calls without permission do not prompt again.
         */
        private fun onBluetoothEnabledForScan(presenter: ScanDevicePresenter, ok: Boolean) {
            if (ok) {
                presenter.onBluetoothReady()
            }
        }

        /**
         * 进行蓝牙是否开启的判断
         */
        private fun onPermissionGranted(presenter: ScanDevicePresenter, code: Int) {
            presenter.view.bluetoothHelper().checkEnabled { ok ->
                onBluetoothEnabledAfterPermission(presenter, ok)
            }
        }

        private fun onBluetoothEnabledAfterPermission(presenter: ScanDevicePresenter, ok: Boolean) {
            if (ok) {
                presenter.onBluetoothReady()
            }
        }
    }

    /**
     * Works out the internal model from the advertisement by local name: "0000" by default,
     * decoded by ScaleBleUtils for QN-Scale and QN-Scale1, two raw bytes for QN-S3, and
     * BandRecordDecoder for QN-Band when wrists are enabled. Then it looks up the device info and
     * merges it.
     */
    private fun buildScanDevice(result: ScanResult): Observable<ScanDevice> {
        val mac = result.g().address
        val name = result.localName
        var internalModel = "0000"
        if (name == "QN-Scale" || name == "QN-Scale1") {
            internalModel = ScaleBleUtils.decodeInternalModel(result)
        }
        var deviceType = 0
        if ("QN-S3" == name) {
            val scanRecord = result.scanRecord.bytes
            // The length check keeps the reads at indices 27 and 28 in range.
            if (scanRecord.size >= 31) {
                // Byte 28 is printed first, so the bytes come out in reverse order: byte 28 = 0x01
                // and byte 27 = 0x2A give "012A".
                val mStorageMacNum = String.format("%02X%02X", scanRecord[28], scanRecord[27])
                if (mStorageMacNum.isNotEmpty()) {
                    internalModel = mStorageMacNum
                }
            }
        }
        // Checked last, so for QN-Band it overrides the model set above and marks type 1.
        if (FeatureFlags.isWristEnabled() && name == "QN-Band") {//手环设备
            deviceType = 1
            internalModel = BandRecordDecoder.decodeInternalModel(result.scanRecord)
        }

        return getDeviceInfo(name, internalModel, deviceType)
            .map { info ->
                fillScanDevice(result, mac, name, internalModel, info)
            }
    }

    /**
     * Adds a second lookup through fetchDeviceInfo for each emitted device; it is a member so it
     * can pass this presenter.
     */
    fun Observable<ScanDevice>.deviceInfoObservable(): Observable<ScanDevice> {
        return this.flatMap { scanDevice ->
            fetchDeviceInfo(this, this@ScanDevicePresenter, scanDevice)
        }
    }

    fun clearPendingDevices() {
        devicesByMac.clear()
    }

    /**
     * 绑定扫描到的设备
     */
    fun bindScannedDevice(device: ScanDevice) {
        // The binding copies the scanned values and takes today's date as its bind time.
        val binding = TorraVelDeviceModel().apply {
            mac = device.mac
            this.internalModel = device.internalModel
            scaleName = device.scaleName
            scaleType = device.scaleType
            bindTime = DateUtils.getTodayParsed()
            this.deviceType = device.deviceType
            this.deviceInfo = device.deviceInfo
        }

        // With server separation, the user id depends on whether scaleHelper reports a connection:
        // connected uses the logged-in user's id (null if there is none), otherwise
        // AppUserSource's id.
        val serverSeparate = FeatureFlags.isServerSeparate()
        if (serverSeparate) {
            if (scaleHelper.isConnected()) {
                binding.userId = UserSession.UserCenterHolder.getCurrentUser()?.userId
            } else {
                binding.userId = AppUserSource.getUserId()
            }
        } else {
            binding.userId = UserSession.UserCenterHolder.getCurrentUser()?.userId
        }
        val hasAllDevices = UserSession.UserCenterHolder.hasAllDevices()
        val wifiConfigMode = FeatureFlags.isWifiConfigMode()
        val privateWifiNetwork = FeatureFlags.isPrivateWifiNetwork()

        // A scale that is already bound skips the server save and goes straight to dispatch, while
        // a new scale is saved first; any other device type does nothing.
        if (device.deviceType == 0) {   //秤设备
            if (device.isHasBind) {
                dispatchBoundDevice(
                    serverSeparate,
                    wifiConfigMode,
                    binding,
                    hasAllDevices,
                    privateWifiNetwork,
                    device
                )
                return
            }

            saveNewDevice(binding)
            dispatchBoundDevice(
                serverSeparate,
                wifiConfigMode,
                binding,
                hasAllDevices,
                privateWifiNetwork,
                device
            )

        } else if (device.deviceType == 1) {
            //手环设备
            if (wristManager.findWristDevice() != null) {
                // Only one wrist may be bound; with one present, the user just gets a toast.
                ToastUtils.show(view.requireHostActivity(), R.string.one_bind_wrist)
            } else {

                saveNewDevice(binding)
                //保存手环的内部型号
                val preferences = PreferenceHelper.getInstance()
                val editor = preferences.edit()
                editor.putString("key_wrist_internal_model", binding.internalModel)
                editor.commit()
                //绑定手环，连接
                WristCommands.connectWrist(view.requireHostActivity(), device.mac)
                view.onBindFinished()
            }
        }
    }

    /**
     * An extra screen opens only with server separation, a device with isSpecialType and
     * hasAllDevices, and, in wifi config mode, a connected scale. privateWifiNetwork then chooses
     * the double-scale tips over the discover screen. Example: separate, wifi config, not
     * connected leads to saveCurrentDevice.
     */
    private fun dispatchBoundDevice(
        serverSeparate: Boolean,
        wifiConfigMode: Boolean,
        binding: TorraVelDeviceModel,
        hasAllDevices: Boolean,
        privateWifiNetwork: Boolean,
        device: ScanDevice
    ) {
        if (serverSeparate) {
            if (wifiConfigMode) {
                if (scaleHelper.isConnected()) {
                    if (device.isSpecialType && hasAllDevices) {
                        if (privateWifiNetwork) {
                            openDoubleScaleTips(binding)
                        } else {
                            view.startActivity2(ErosDiscoverVelveNorActivity.newIntent(view.requireHostActivity(), binding))
                        }
                    } else {
                        saveCurrentDevice(device)
                    }
                } else {
                    saveCurrentDevice(device)
                }
            } else {
                if (device.isSpecialType && hasAllDevices) {
                    if (privateWifiNetwork) {
                        openDoubleScaleTips(binding)
                    } else {
                        view.startActivity2(ErosDiscoverVelveNorActivity.newIntent(view.requireHostActivity(), binding))
                    }
                } else {
                    saveCurrentDevice(device)
                }
            }
        } else {
            saveCurrentDevice(device)
        }
    }

    /**
     * Clears the seen MACs so devices show again after returning, and hides the indicator; the
     * scan itself is not stopped here.
     */
    private fun openDoubleScaleTips(binding: TorraVelDeviceModel) {
        devicesByMac.clear()
        view.startActivity2(ErosDoubleScaleMeasureTipsActivity.newIntent(view.requireHostActivity(), binding))
        view.hideScanning()
    }

    /**
     * Scans only when Bluetooth is available and no dialog is showing. Otherwise it cancels the
     * timeout and stops, and shows the disabled message only when Bluetooth is the cause.
     */
    private fun onBluetoothReady() {
        clearPendingDevices()
        if (PermissionChecks.isBluetoothAvailable(view.requireHostActivity()) && !dfuDialogShowing) {
            view.showScanning()
            startBleScan()
        } else {
            handler.removeCallbacks(timeoutRunnable)
            view.hideScanning()
            stopBleScan()
            if (!PermissionChecks.isBluetoothAvailable(view.requireHostActivity())) {
                view.showBluetoothDisabled()
            }
        }
    }

    /**
     * Binds on the server, then looks up the device info and downloads its logo when ResourceUtils
     * accepts the value; a null info stops there.
     */
    private fun bindDeviceOnServer(binding: TorraVelDeviceModel, isMobsScale: Boolean) {
        bleCase.bindDevice(binding, isMobsScale)
            .flatMap { s -> requestDeviceInfo(this, binding, s) }
            .subscribe(object : DefaultSubscriber<DeviceInfoModel>() {
                override fun onResult(info: DeviceInfoModel?) {
                    super.onResult(info)
                    if (info == null) {
                        return
                    }

                    val logo = info.logo
                    if (ResourceUtils.isValid(logo)) {
                        ImageUtils.downloadImage(logo)
                    }
                }
            })

    }

    /**
     * Stores the MAC under "current_device" before the view is told binding is done.
     */
    private fun saveCurrentDevice(device: ScanDevice) {
        PreferenceStore.put("current_device", device.mac)
        view.onBindFinished()
    }

    /**
     * 根据mac查找设备
     */
    fun findKnownDevice(mac: String): TorraVelDeviceModel? {
        // Returns the first bound device with an equal MAC, or null if there is none.
        return deviceListModels.firstOrNull { it.mac == mac }
    }

    /**
     * First lookup, used by buildScanDevice; fetchDeviceInfo then looks up again through
     * queryDeviceInfo.
     */
    fun getDeviceInfo(deviceName: String, internalModel: String, deviceType: Int): Observable<DeviceInfoModel> {
        return bleCase.getDeviceInfoWithInternalModel(deviceName, internalModel, deviceType)
    }

    /**
     * Kept as one instance so removeCallbacks in stopBleScan can cancel it.
     */
    private val rescanRunnable = Runnable { restartScanTask(this) }
    /**
     * True from stopBleScan until the next startBleScan; the delayed start and rescan steps check
     * it.
     */
    private var scanStopped = false
    /**
     * True between onResume and onPause; device and scan-fail broadcasts are ignored while it is
     * false.
     */
    var resumed = false
        private set

    /**
     * Chooses between restarting after rescanDelayMillis and sending the over-time broadcast.
     */
    var rescanDelayed = true
    private val rescanDelayMillis = 1500L

    /**
     * Read at each startBleScan, so a change applies from the next start on.
     */
    var scanTimeoutMillis = 10000L
    private var otaConfirmed = false
    /**
     * Reading it before setScanId throws UninitializedPropertyAccessException.
     */
    lateinit var scan_id: String
    /**
     * 开始蓝牙扫描
     */
    fun startBleScan() {
        // Cancels any pending timeout and clears the stop flag before posting, so the delayed
        // restartBleScan does start the scan.
        pendingDevice = null
        handler.removeCallbacks(timeoutRunnable)
        Logger.logBle("启动蓝牙扫描")
        scanStopped = false
        handler.postDelayed({ restartBleScan(this) }, 500L)
        handler.postDelayed(rescanRunnable, scanTimeoutMillis)
    }

    /**
     * 停止蓝牙扫描
     */
    fun stopBleScan() {
        Logger.logBle("停止蓝牙扫描")
        // Set first, so delayed start steps that are already queued see the stop.
        scanStopped = true
        //清除扫描定时器
        handler.removeCallbacks(timeoutRunnable)
        handler.removeCallbacks(rescanRunnable)
        // The stop command is sent even if no scan is running.
        ScanCommands.stopScan(view.requireHostActivity(), scan_id)
    }

    /**
     * 保存设备到服务器上
     */
    fun saveNewDevice(device: TorraVelDeviceModel) {
        // The flag passed to the bind is true except when servers are separate and no connection
        // is reported.
        val serverSeparate = FeatureFlags.isServerSeparate()
        if (serverSeparate) {
            if (scaleHelper.isConnected()) {
                bindDeviceOnServer(device, true)
            } else {
                bindDeviceOnServer(device, false)
            }
        } else {
            bindDeviceOnServer(device, true)
        }
    }

    /**
     * 获取设备信息并显示扫描到的设备
     */
    fun saveScannedDevice(device: ScanDevice) {
        // Looks up info by name, internal model and deviceTypeValue. On success it shows the
        // device and records its MAC; on null info or an error it shows it with default info but
        // does not record it, so later sightings are tried again.
        bleCase.queryDeviceInfo(device.scaleName, device.internalModel, device.deviceTypeValue)
            .subscribe(object : DefaultSubscriber<DeviceInfoModel>() {
                override fun onResult(info: DeviceInfoModel?) {
                    super.onResult(info)
                    // Assigned before the null check; on a miss, showDefaultDeviceModel then
                    // overwrites it.
                    device.deviceInfo = info
                    info ?: kotlin.run {
                        Logger.logBle("当前设备不支持")
                        showDefaultDeviceModel(device)
                        return
                    }
                    Logger.logDebug(TAG, "showName:" + device.showName)
                    view.showDevice(device)
                    // Recorded after showing; handleScanResult then drops repeats until the map is
                    // cleared.
                    devicesByMac.put(device.mac, device)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showDefaultDeviceModel(device)
                    Logger.logBle("初始化设备信息出错")
                }
            })

    }

    /**
     * Without permission it prompts once: a Bluetooth enable check when an adapter is available,
     * otherwise a permission request followed by that check. With permission it goes straight to
     * onBluetoothReady.
     */
    fun requestScanStart() {
        if (!view.isPermissionGranted()) {
            if (!dialogPending) {
                dialogPending = true
                if (BleAdapterUtil.isAdapterAvailable(view.requireHostActivity())) {
                    view.bluetoothHelper().checkEnabled { ok -> onBluetoothEnabledForScan(this, ok) }
                } else {
                    view.requestPermissions { code -> onPermissionGranted(this, code) }
                }
            }
        } else {
            onBluetoothReady()
        }
    }

    /**
     * 应用状态控制: onPause()
     */
    override fun onPause() {
        // Marks the screen inactive and hides the indicator before stopping, so broadcasts that
        // arrive after this are ignored.
        resumed = false
        view.hideScanning()
        stopBleScan()
    }

    /**
     * 应用状态控制: onResume()
     */
    override fun onResume() {
        // Set before requestScanStart so broadcasts during the start are accepted.
        resumed = true
        requestScanStart()
    }

    /**
     * 加载控制
     */
    private var dialogPending = false
    /**
     * Time of the last Bluetooth state change that was handled; changes within 500 ms are dropped,
     * e.g. events at 1000 and 1300 handle only the first, while one at 1600 is handled.
     */
    var lastBluetoothStateTime = 0L
    /**
     * Registered on the local broadcaster and on the activity, so it hears both scan failures and
     * system Bluetooth state changes.
     */
    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            val device = pendingDevice
            when (intent.action) {
                "action_scan_fail" -> {
                    if (!resumed) {
                        return
                    }
                    val code = intent.getIntExtra("extra_scan_fail_type", 0)
                    Logger.logDebug(javaClass.simpleName, "code:" + code)

                    // Codes 1 to 4 and unlisted codes do nothing; 5 asks for permissions and then
                    // Bluetooth; 6 posts the timeout handling.
                    when (code) {
                        1, 2, 3, 4 -> {
                        }
                        5 -> {
                            view.requestPermissions {
                                view.bluetoothHelper().checkEnabled { if (it) onBluetoothReady() }
                            }
                        }
                        6 -> {
                            // This posts the timeout handling, which stops the scan and shows the
                            // location dialog.
                            handler.post(timeoutRunnable)
                        }
                    }
                }
                "android.bluetooth.adapter.action.STATE_CHANGED" -> {
                    val now = System.currentTimeMillis()
                    if (now - lastBluetoothStateTime < 500L) {
                        return
                    }
                    lastBluetoothStateTime = now
                    Logger.logBle("蓝牙状态变化", BleAdapterUtil.getAdapter(view.requireHostActivity()).isEnabled, view.javaClass.getPackage())
                    if (resumed) {
                        // Only an active screen restarts scanning after a state change; the early
                        // return skips the pending-device step below.
                        requestScanStart()
                    }
                    return
                }
            }

            // Reached only after a scan-fail broadcast; a pending device then gets its info
            // queried again.
            if (device == null) {
                return
            }
            saveScannedDevice(device)
        }
    }

    /**
     * True between "action_start_scan" and "action_stop_scan" for this scan id; device results
     * outside that window are dropped.
     */
    private var scanStarted = false
    /**
     * 处理扫描控制广播
     */
    private val scanControlReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "action_device_appear" -> {
                    if (!resumed || !scanStarted) {
                        return
                    }
                    // Broadcasts without a ScanResult extra are ignored.
                    val scanResult = intent.getParcelableExtra<ScanResult>("extra_device_appear") ?: return
                    handleScanResult(scanResult)
                }
                "action_stop_scan" -> {
                    val stopScanId = intent.getStringExtra("extra_scan_id")
                    // Broadcasts carrying another scan id are ignored.
                    if (stopScanId == scan_id) {
                        handler.removeCallbacks(timeoutRunnable)
                        scanStarted = false
                    }
                }
                "action_start_scan" -> {
                    val startScanId = intent.getStringExtra("extra_scan_id")
                    if (startScanId == scan_id) {
                        scanStarted = true
                    }
                }
            }
        }
    }

    /**
     * 管理生命周期
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun onCreate() {

        // The scan-fail action comes through the local broadcaster and Bluetooth state changes
        // come through the activity registration; both use the same filter.
        var lbm = LocalBroadcast.getInstance(view.requireHostActivity())
        val intentFilter = IntentFilter()

        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)

        intentFilter.addAction("action_scan_fail")
        lbm.registerReceiver(stateReceiver, intentFilter)
        // From Android 13 this call takes an export flag; below that, the older overload is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            view.requireHostActivity().registerReceiver(stateReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            view.requireHostActivity().registerReceiver(stateReceiver, intentFilter)
        }
        val filter2 = IntentFilter()
        filter2.addAction("action_device_appear")
        filter2.addAction("action_start_scan")
        filter2.addAction("action_stop_scan")
        LocalBroadcast.getInstance(view.requireHostActivity()).registerReceiver(scanControlReceiver, filter2)
    }

    /**
     * Unregistration failures are only printed, so the scan is still stopped and the pending work
     * removed.
     */
    override fun onDestroy() {
        try {
            LocalBroadcast.getInstance(view.requireHostActivity()).unregisterReceiver(scanControlReceiver)
            LocalBroadcast.getInstance(view.requireHostActivity()).unregisterReceiver(stateReceiver)
            view.requireHostActivity().unregisterReceiver(stateReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        stopBleScan()
        Logger.logBle("退出绑定设备界面")
        Logger.bleListener.release()
        // Also removes the anonymous 500 ms start and 1500 ms rescan posts, which the
        // removeCallbacks calls in stopBleScan cannot target.
        handler.removeCallbacksAndMessages(null)
        dfuDialog.dismiss()
    }

    /**
     * 判断是否属于支持的设备
     */
    private fun isDravanexDevice(result: ScanResult): Boolean {
        // With wrists enabled, a match on the wrist service UUID also counts as supported, in
        // addition to the name list.
        if (FeatureFlags.isWristEnabled()) {
            return isWristDevice(result) || NameConstants.DRAVANEX_BLE_NAME_LIST.contains(result.localName) || "QN-S3".startsWith(result.localName)
        }
        return NameConstants.DRAVANEX_BLE_NAME_LIST.contains(result.localName) || "QN-S3".startsWith(result.localName)
    }

    /**
     * 判断是否是手环
     */
    private fun isWristDevice(scanResult: ScanResult): Boolean {
        // A null service list counts as not a wrist.
        val parcelUuids = scanResult.scanRecord.serviceUuids
        if (parcelUuids != null && parcelUuids.contains(ParcelUuid(UUID.fromString("00000af0-0000-1000-8000-00805f9b34fb")))) {//手环
            app.ble3.Logger.info(TAG, "isWristDevice--是qnWrist设备:$scanResult")
            return true
        }
        return false
    }

    /**
     * Repeated DfuTarg sightings do not open the dialog a second time.
     */
    private fun showDfuDialog() {
        if (!dfuDialog.isShowing) {
            dfuDialog.show()

        }
    }

    /**
     * Reads the stored wrist model, fetches version data, and starts the upgrade screen only when
     * the MAC and the download URL are non-empty; a null response shows a network toast.
     */
    private fun startWristOta(mac: String) {
        val preferences = PreferenceHelper.getInstance()
        val model = preferences.getString("key_wrist_internal_model", "0001")
        wristApi.getWristVersion("Yolanda", model, 1)
            .subscribe(object : DefaultSubscriber<WristVersionBean>() {
                override fun onResult(t: WristVersionBean?) {
                    super.onResult(t)
                    if (t == null) {
                        ToastUtils.show(view.requireHostActivity(), R.string.network_bad)
                        return
                    }
                    Logger.logDebug(TAG, "startOTA:" + t)
                    val downUrl = t.wristbandUpgrade.downloadUrl
                    if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(downUrl)) {
                        view.requireHostActivity().startActivity(ErosGardaTroActivity.newIntent(view.requireHostActivity(), t.wristbandUpgrade.version.toString(), mac, "DfuTarg", downUrl, true))
                    }
                }
            })
    }

    /**
     * Fallback info for display only; the MAC is not recorded, so the device is looked up again
     * when it is seen next.
     */
    private fun showDefaultDeviceModel(device: ScanDevice) {
        device.deviceInfo = DeviceInfoModel.createScaleDevice("QN-Scale", "0000")

        view.showDevice(device)
    }

    /**
     * Checks run in this order: advertised name present, DFU name, supported device, not an SEB
     * model, no pending device, MAC not seen. Then either the stored binding or a fresh lookup
     * supplies the info.
     */
    private fun handleScanResult(scanResult: ScanResult) {
        //清除扫描定时器
        handler.removeCallbacks(timeoutRunnable)
        Logger.logDebug("ScanDevicePresenter", "scanResult:" + scanResult.mac)
        val namePrefix = scanResult.scanRecord.deviceName
        if (namePrefix == null) {
            return
        }
        // The DFU check runs only while new devices are allowed and no wrist is bound; the result
        // is kept for the dialog's confirm button.
        if (FeatureFlags.isWristEnabled() && allowNewDevices&&wristManager.findWristDevice() == null) {//处理OTA
            if (namePrefix == "DfuTarg") {
                mOTADevice = scanResult
                showDfuDialog()
                return
            }
        }

        if (!isDravanexDevice(scanResult)) {
            return
        }

        // Devices that report an SEB internal model under the name QN-Scale are never listed.
        if (isSebModel(scanResult)) {
            return
        }
        if (pendingDevice != null) {
            return
        }

        val mac = scanResult.g().address
        if (devicesByMac[mac] != null) {
            return
        }

        val knownDevice = findKnownDevice(mac)

        if (knownDevice != null) {
            Logger.logDebug("ScanDevicePresenter", "设备:" + knownDevice.mac + "  内部型号:" + knownDevice.internalModel)

            // A bound device is rebuilt from its stored binding instead of the advertisement, and
            // isHasBind makes bindScannedDevice skip the server save.
            val device = ScanDevice()
            device.statusCode = ScaleBleUtils.detectModel(scanResult)
            device.deviceInfo = knownDevice.deviceInfo
            device.mac = knownDevice.mac
            device.isHasBind = true
            device.alias = knownDevice.alias
            device.scaleName = knownDevice.scaleName
            device.internalModel = knownDevice.internalModel
            if (knownDevice.scaleType != null) {
                device.scaleType = knownDevice.scaleType.toInt()
            }
            if (device.deviceInfo != null) {
                Logger.logBle("找到了已绑定的设备", device.mac, device.deviceInfo!!.showName)
            }
            saveScannedDevice(device)
            Logger.logDebug(TAG, "gotDevice:$scanResult")
        } else {
            Logger.logDebug("ScanDevicePresenter", "非绑定设备")
            // Example: with allowNewDevices false and one bound device, unbound results are
            // dropped; with no bound devices they are still shown.
            if (!allowNewDevices && deviceListModels.isNotEmpty()) {
                Logger.logDebug(TAG, "非绑定设备:$scanResult")
                return
            }

            // Two lookups run in sequence: getDeviceInfo inside buildScanDevice, then
            // queryDeviceInfo through deviceInfoObservable.
            buildScanDevice(scanResult).deviceInfoObservable()
                .subscribe(object : DefaultSubscriber<ScanDevice>() {
                    override fun onResult(device: ScanDevice?) {
                        super.onResult(device)
                        if (device == null) {
                            return
                        }
                        saveScannedDevice(device)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Drops any entry for this MAC so a later sighting is tried again.
                        devicesByMac.remove(mac)
                    }
                })
        }
    }

    /**
     * True only when the decoded internal model is in the SEB list and the local name is exactly
     * QN-Scale.
     */
    private fun isSebModel(client: ScanResult): Boolean {
        val m = ScaleBleUtils.decodeInternalModel(client)
        return ModelConstants.SEB_INTERNAL_MODEL_LIST.contains(m) && client.localName == "QN-Scale"
    }
}
