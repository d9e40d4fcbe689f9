/*
 * Drives a body-scale measuring screen by listening for local and system broadcasts and turning
 * them into calls on MeasureView. The broadcasts cover Bluetooth state, scale connection, live
 * weight, live and stored measurements, and battery. connectScanDevice accepts a scanned scale,
 * records it in connectedDevice, binds it when the account has no scale yet, and starts the
 * connection through BleScaleService or BleScaleWifiHelper. The receiver and the screen calls
 * share connectedDevice, resumed, connectTimedOut and dispatchEnabled, which decide whether
 * connection events are honoured and whether readings go through confirmation dialogs. Accepted
 * readings are uploaded through MeasuredDataRepository and, when the user's switches are on, to
 * Google Fit, Fitbit and Health Connect. The screen calls register before resume, pause when it
 * leaves, and unregister or destroy at the end.
 */
package app.measure.ble

import mockid.AppUserSource
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.util.Pair
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.measure.DeviceMeasureBatch
import app.ble3.BleAdapterUtil
import com.calnoto.foreign.measure.model.DeviceInfoModel
import com.calnoto.foreign.measure.model.TorraVelDeviceModel
import com.calnoto.foreign.measure.model.MeasuredDataModel
import com.calnoto.foreign.measure.view.dialog.ErosDoubleScaleTipsDialogActivity
import com.calnoto.foreign.user.model.UserModel
import com.dravanex.calnoto.R
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleScaleConfig
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.ScaleMeasuredBean
import concurrent.async
import connection.ConnectionChecker
import ble.BleCase
import ui.dialog.DfuDialog
import dialog.DialogBuilder
import dispatch.DispatchDialog
import drawable.ShapeDrawableFactory
import config.FeatureFlags
import fitbit.FitbitManager
import app.googlefit.GoogleFitHelper
import app.healthconnect.upload.HealthConnectUploader
import app.units.IndicatorValueFormatter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ble3.Logger
import app.measure.mapper.MeasuredDataMapper
import app.permission.PermissionChecks
import app.permission.PermissionUtils
import prefs.PreferenceStore
import app.devicesync2.MeasuredDataRepository
import pe.ScaleConfigManager as BleConfigManager
import scan.device.ScanDevice
import scaleservice.BleScaleService
import app.user2.UserSession
import app.ble2.DefaultSubscriber
import app.model.ThemeColorView
import toast.ToastUtils
import usercase.UserListCase
import app.measure.view.MeasureView
import velvenor.BleScaleWifiHelper
import java.util.LinkedList
import kotlin.math.abs

/**
 * 体脂秤测量
 **/
class BlePresenter(private val bleView: MeasureView, private val fragmentActivity: FragmentActivity) : BroadcastReceiver() {

    companion object {
        /**
         * Action of the local broadcast sent after a live reading is saved outside the
         * confirmation path; other screens listen for it to receive the MeasuredDataModel.
         */
        val scaleDataAction = "broadcast_double_scale_data"
        /**
         * Extra key under which that broadcast carries the MeasuredDataModel.
         */
        val scaleDataExtraKey = "key_double_scale_data"
    }

    private val logTag: String = "BlePresenter"

    /**
     * True between resume and pause; live data is sent to the confirmation dialogs only while this
     * and dispatchEnabled are both true.
     */
    private var resumed = false

    /** 上次蓝牙状态处理的时间戳（500ms 去抖） */
    private var lastStateChangeMillis = 0L

    /** 当前已连接的秤设备信息 */
    private var connectedDevice: TorraVelDeviceModel? = null

    /** 本次连接是否超时（超时后不再回调断连） */
    private var connectTimedOut = false

    /**
     * Holds the UserSession object itself, so every call through it reads the session's current
     * state rather than a snapshot.
     */
    private var userManager = UserSession

    /**
     * Read only by register, so a change made through setDoubleScaleEnabled takes effect at the
     * next register; unregister sets it back to true.
     */
    private var doubleScaleEnabled = true

    private var userListCase = UserListCase()

    /**
     * When false, live data is saved straight away without dialogs, and stored history from the
     * scale is ignored.
     */
    private var dispatchEnabled = true

    /**
     * Ordered from full to low, the same order as the battery levels 0 to 3 that the battery
     * broadcast computes.
     */
    private val batteryIcons = intArrayOf(
        R.drawable.battery_full,
        R.drawable.battery_stand,
        R.drawable.battery_center,
        R.drawable.battery_low
    )

    /**
     * Main-thread handler for the delayed connect and the permission hint; pause removes the hint
     * from this handler only.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Shows a long toast only when PermissionUtils reports location on; BleAdapterUtil's location
     * check then picks between the Bluetooth permission hint and the ask-to-enable-location text.
     */
    private val permissionHintRunnable = Runnable {
        if (PermissionUtils.isLocationEnabled(bleView.ctx)) {
            val tipRes = if (BleAdapterUtil.isLocationEnabled(fragmentActivity.baseContext))
                R.string.ios_ble_permisison_hint_message
            else
                R.string.android_ask_open_location_setting
            Toast.makeText(bleView.ctx, tipRes, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * A second main-looper handler, created on first use and handed out by getMainHandler; the
     * battery posts made in resume go through it, so pause does not cancel them.
     */
    private val mainHandler = lazy { Handler(Looper.getMainLooper()) }

    /** 被 `by lazy { }` 代理的字段，首次访问时才执行初始化代码块 */
    private val bleCase by lazy { BleCase() }

    /**
     * Used by connectScanDevice to choose between the account id and the local user id when user
     * sync is on.
     */
    private val connectionChecker by lazy { ConnectionChecker() }
    /*############################## 初始化 ###############################*/

    fun register() {
        // Clears the previous scale so the first scan after registering can be accepted by
        // connectScanDevice.
        connectedDevice = null
        val intentFilter = IntentFilter()
        /*蓝牙状态变化广播（ON/OFF 等）*/
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        /*网络连接状态变化广播*/
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        /*手动录入体成分数据广播*/
        intentFilter.addAction("action_ble_manual_input_measured_data")

        /*秤连接状态广播（connected/disconnected）*/
        intentFilter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE")

        /*秤实时体重数据广播*/
        intentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT")

        /*秤实时数据广播（含体成分数据）*/
        if (doubleScaleEnabled) intentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA")

        /*秤存储的多个历史测量数据广播*/
        intentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA")

        /* 秤电池电量广播*/
        intentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA")

        /* 秤连接超时广播*/
        intentFilter.addAction("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME")

        /* 秤错误广播*/
        intentFilter.addAction("com.dravanex.ble.BROADCAST_ERROR")

        Logger.logDebug(
            logTag,
            "BROADCAST_GET_REAL_TIME_DATA--注册接收数据广播"
        )
        // The scale-related actions arrive through LocalBroadcastManager, which only delivers
        // broadcasts sent inside the app.
        LocalBroadcastManager.getInstance(bleView.ctx).registerReceiver(this, intentFilter)
        // The system sends Bluetooth adapter state changes as global broadcasts, so this action is
        // also registered on the context itself; unregister undoes both registrations.
        bleView.ctx.registerReceiver(this, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))

    }

    // ========================= BroadcastReceiver =========================

    /**
     * 秤连接成功后广播回调（BROADCAST_CONNECTION_STATE）
     */
    private fun onScaleConnected(mac: String) {
        // Called only for connection state 1, after onReceive has checked that the address matches
        // or is missing.
        Logger.logDebug(logTag, "address:$mac")
        // 检查当前设备
        if (!checkCurrentDevice(mac)) return

        // Reached only when the connected address equals connectedDevice's address; a mismatch has
        // already disconnected the scale.
        bleView.onConnected()
    }

    /**
     * 秤断开广播回调（BROADCAST_CONNECTION_STATE）
     * 1. 清空 connectedDevice
     * 2. 如果已标记超时则不再调用 onDisconnected
     */
    fun onScaleDisconnected(mac: String?) {
        // Clearing the device first lets the next scan result be accepted by connectScanDevice
        // even when the view is not told.
        this.connectedDevice = null

        Logger.logVerbose("蓝牙断开连接")

        /*连接已经超时不再操作*/
        if (connectTimedOut) return
        // Reached on connection states -1, 0 and 3 and on the error broadcast, unless a timeout
        // broadcast came earlier in this connection attempt.
        bleView.onDisconnected()
    }

    /**
     * Returns false when a scale is already in use, or when the account has scales but this one is
     * not bound. It returns true after scheduling the connection, so a second call for the same
     * scan returns false.
     */
    fun connectScanDevice(scanDevice: ScanDevice): Boolean {

        Logger.logVerbose("connectedDevice 的值 ", this.connectedDevice)

        if (this.connectedDevice != null) {
            return false
        }

        // Reset here so the disconnect callbacks of this new attempt reach the view again after an
        // earlier timeout.
        connectTimedOut = false

        var unBindDevice = false
        val deviceList = getAllDevices()

        // With no scale stored, the scanned one is adopted whatever it is, built from the scan
        // fields, and bound below.
        if (deviceList.isEmpty()) {
            unBindDevice = true
            //未绑定过设备
            val device1 = TorraVelDeviceModel().apply {
                mac = scanDevice.mac
                internalModel = scanDevice.internalModel
                scaleName = scanDevice.showName
                deviceInfo = scanDevice.deviceInfo
            }
            this.connectedDevice = device1
            Logger.logVerbose("所有绑定设备为空--connectedDevice 进行了赋值", device1)
        } else if (scanDevice.isHasBind) {
            // Throws if no main user exists; this branch assumes a logged-in account.
            val mainUser = UserSession.getMainUser()!!
            val accountUserId = mainUser.userId
            // When user sync is on but the network is down, the local user id is used in place of
            // the account id (the binding step below makes the same choice); a scale bound online
            // stands under the account, whose devices the scan marks as bound.
            val userId = if (FeatureFlags.isUserSyncEnabled() && !connectionChecker.isConnected())
                AppUserSource.getLocalUserId()
            else
                accountUserId
            // Looks the device up under the chosen id first and falls back to the account id; when
            // the two ids are equal, the same lookup simply runs twice.
            this.connectedDevice = bleCase.createDevice(scanDevice.mac, userId)
                ?: bleCase.createDevice(scanDevice.mac, accountUserId)
        } else {
            return false
        }

        // Captured before the post, so the delayed connect uses this device even if
        // connectedDevice is cleared in the 150 ms delay.
        val device = this.connectedDevice
        // The 150 ms delay runs the connection on the main looper after this method returns, so
        // the binding fields set below are already in place.
        handler.postDelayed({ connectScale(device, scanDevice) }, 150)

        /*未绑定过任何设备 ==> 做绑定操作*/
        if (unBindDevice) {
            Logger.logDebug("connectedDevice 中未绑定的设备", unBindDevice)
            // Binding owner: with sync on and online, the main user id is used and the flag passed
            // is true. With sync on and offline, the local user id is used with false. With sync
            // off, the main user id is used with true.
            if (FeatureFlags.isUserSyncEnabled()) {
                if (connectionChecker.isConnected()) {
                    val user = UserSession.getMainUser()!!
                    device!!.bindUserId = user.userId
                    // The result is only subscribed with DefaultSubscriber, so a failed bind does
                    // not stop the connection scheduled above.
                    bleCase.bindDevice(device, true)
                        .subscribe(DefaultSubscriber())
                } else {
                    device!!.bindUserId = AppUserSource.getLocalUserId()
                    bleCase.bindDevice(device, false)
                        .subscribe(DefaultSubscriber())
                }
            } else {
                val user = UserSession.getMainUser()!!
                device!!.bindUserId = user.userId
                bleCase.bindDevice(device, true)
                    .subscribe(DefaultSubscriber())
            }
        }
        return true
    }

    /** Ex: Disconnect, stop measuring */
    fun pause() {
        resumed = false
        // Drops a pending permission hint so it cannot appear after the screen has left.
        handler.removeCallbacks(permissionHintRunnable)
        // Disconnect scale
        Logger.logDebug(logTag, "pause--disconnectScale")
        // Disconnecting through the service makes the scale send a disconnect state, which clears
        // connectedDevice in onScaleDisconnected.
        disconnectScale()
    }

    /** Ex: App status change, resume (scanning, do measuring) */
    fun resume() {
        resumed = true
        // Forgetting the last scale lets the next scan result be connected afresh.
        this.connectedDevice = null

        // The device model fetch only drives the battery display; an error is just logged.
        bleCase.fetchDeviceModel().subscribe(
            { model -> onDeviceModelFetched(this, model) },
            { error -> logError(this, error) })

        // Initial screen state: measuring when Bluetooth is usable, otherwise the timeout view;
        // the state-change broadcast later keeps this in step.
        if (PermissionChecks.isBluetoothAvailable(bleView.ctx)) bleView.showMeasuring()
        else bleView.onTimeout()
    }

    // Resume === ↓

    private fun onDeviceModelFetched(presenter: BlePresenter, model: TorraVelDeviceModel?) {
        // A battery scale shows the last stored level (0 when none was saved); a non-battery scale
        // or a missing model reports a measure error. Every branch waits 200 ms on the main
        // handler before touching the view.
        if (model != null) {
            if (model.isBatteryScale) {
                // The level written by the battery broadcast, already reduced to the range 0 to 3.
                val level = PreferenceStore.getInt("key_sp_battery_level", 0)
                presenter.getMainHandler().postDelayed({ setBatteryLevel(presenter, level) }, 200)
            } else {
                presenter.getMainHandler().postDelayed({ reportBatteryUnavailable(presenter) }, 200)
            }
        } else {
            presenter.getMainHandler().postDelayed({ reportBatteryUnavailableFallback(presenter) }, 200)
        }
    }

    private fun setBatteryLevel(presenter: BlePresenter, level: Int) {
        presenter.bleView.showBattery(level)
    }

    private fun reportBatteryUnavailable(presenter: BlePresenter) {
        presenter.bleView.onMeasureError()
    }

    private fun reportBatteryUnavailableFallback(presenter: BlePresenter) {
        presenter.bleView.onMeasureError()
    }

    private fun logError(presenter: BlePresenter, throwable: Throwable) {
        Logger.logError(presenter.javaClass.simpleName, throwable)
    }

    // resume === ↑

    /** Ex: Disconnect, on destroy, on logout */
    fun unregister() {
        // Restores the default so the next register listens for live data again unless
        // setDoubleScaleEnabled is called before it.
        doubleScaleEnabled = true

        // Unregister broadcast
        LocalBroadcastManager.getInstance(bleView.ctx).unregisterReceiver(this)
        try {
            // Context.unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example after a second unregister.
            bleView.ctx.unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        // Stop service
        try {
            val intent = Intent(bleView.ctx, BleScaleService::class.java)
            // Stopping the service ends the scale connection and scanning it runs.
            bleView.ctx.stopService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ========================= Connection helpers =========================

    /** Find close users according to measured weight */
    private fun findCloseUsers(weight: Float, resistance: Int, userCount: Int): List<UserModel>? {
        // Returns null when no stored measurement exists, so handleStoredData treats the reading
        // as unmatched.
        val mdList = bleCase.getMeasuredData(0)
        if (mdList.size == 0) {
            return null
        }
        // userCount caps how many nearest users are returned; resistance is not used in the match.
        return findClosestUsers(mdList, weight, userCount)
    }

    /**
     * Returns false and disconnects when the address differs from the accepted scale, including
     * when no scale is accepted, so a stray connection does not stay open.
     */
    private fun checkCurrentDevice(mac: String): Boolean {
        val currentMac = this.connectedDevice?.mac
        if (currentMac != mac) {
            Logger.logDebug(logTag, "checkCurrentDevice--disconnectScale")
            disconnectScale()
            return false
        }
        return true
    }

    private fun connectScale(device: TorraVelDeviceModel?, scanDevice: ScanDevice) {
        // Runs off the caller's thread; nothing happens unless the device has device info and an
        // address and a current user exists.
        async {
            Logger.logDebug("connectedDevice 中进入链接设备")
            if (device?.deviceInfo != null &&
                device.mac != null &&
                userManager.getCurrentUser() != null
            ) {
                Logger.logDebug("connectedDevice 中开始链接设备")
                // The current user, not the binding owner, is the one sent to the scale for the
                // body-composition calculation.
                val bleUser = userManager.getCurrentUser()!!.toBleUser()
                connectScale(device.deviceInfo.measureMethod,
                    device.mac,
                    scanDevice.statusCode,
                    bleUser,
                    device.internalModel)
            }
        }
    }

    /**
     * 真正发起 BLE 连接
     * @param measureMethod 测量方案
     * @param address       目标 MAC 地址
     * @param scaleCategory 基于扫描结果的秤分类标识
     * @param bleUser       当前用户
     * @param modelId       设备内部型号
     */
    private fun connectScale(measureMethod: Int,
                             address: String?,
                             scaleCategory: Int,
                             bleUser: BleUser,
                             modelId: String?) {

        // Fills the scale descriptor from the arguments; the service or Wi-Fi helper reads it to
        // open the connection.
        val bleScale = BleScale()
        bleScale.g(measureMethod)
        bleScale.h(address)
        bleScale.i(modelId)
        bleScale.k(scaleCategory)

        // These two strings are read but not passed on by this method.
        val appName = bleView.ctx.getString(R.string.app_name)
        val searchTitle = bleView.ctx.getString(R.string.systerm_bluetooth_search)

        // Scale categories 120 and 121 connect through BleScaleWifiHelper, which also receives
        // whether location is on; every other category connects through BleScaleService.
        if (scaleCategory != 120 && scaleCategory != 121) {
            BleScaleService.connect(bleView.ctx, bleScale, bleUser)
        } else {
            BleScaleWifiHelper.connect(
                bleView.ctx,
                bleScale,
                bleUser,
                BleAdapterUtil.isLocationEnabled(bleView.ctx)
            )
        }

        // Config value sent after the connect call: 2 when IndicatorValueFormatter supports the
        // new mode, otherwise 8 when it supports the bow mode, otherwise 1. The new-mode check
        // takes priority.
        var algorithm = 1
        if (IndicatorValueFormatter.isSupportNewMode()) {
            algorithm = 2
        } else if (IndicatorValueFormatter.isSupportBowMode()) {
            algorithm = 8
        }
        val config = BleScaleConfig()
        config.unit = algorithm

        // The config is set on the shared config manager after the connect request is issued.
        BleConfigManager.getInstance().setConfig(config)
    }

    /** 断开扫描 & 连接服务 */
    private fun disconnectScale() {
        // The only disconnect path; pause, checkCurrentDevice and the rest reach the scale through
        // it.
        BleScaleService.disconnect(bleView.ctx)
    }

    /**
     * Returns every scale stored through bleCase; an empty list makes connectScanDevice adopt and
     * bind the scanned scale.
     */
    fun getAllDevices(): List<TorraVelDeviceModel> {
        val allDevices = bleCase.allDevice
        return allDevices
    }

    // ========================= Compare helpers =========================

    private class CompareTemp(val userId: Long, val weightData: Double) {
        /**
         * Two entries are equal when user id and weight difference match; compareTo is used so
         * that doubles such as NaN compare by value rather than with ==.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CompareTemp) return false

            if (userId != other.userId) return false
            if (weightData.compareTo(other.weightData) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            var result = userId.hashCode()
            result = 31 * result + weightData.hashCode()
            return result
        }

        override fun toString(): String {
            return "CompareTemp(userId=$userId, weightData=$weightData)"
        }
    }

    /**
     * Sorts the stored measurements by distance from the new weight and returns at most count
     * users whose stored weight lies within 2.0 of it. It returns null when none qualify.
     */
    private fun findClosestUsers(measuredDatas: List<MeasuredDataModel>,
                                 weight: Float,
                                 count: Int): List<UserModel>? {
        var list: MutableList<Long> = ArrayList()
        val resultArrays = LinkedList<CompareTemp>()
        for (measuredData in measuredDatas) {
            // Positional destructuring: the fifth and sixth components of MeasuredDataModel give
            // the user id and stored weight.
            val (_, _, _, _, userId, dataWeight) = measuredData
            // Example: a new weight of 61.0 against stored weights 60.0, 63.5 and 61.2 gives
            // distances 1.0, 2.5 and 0.2.
            val distance = abs(dataWeight - weight).toDouble()
            val temp = CompareTemp(userId, distance)
            // 按体重差升序插入
            var j = 0
            // Insertion sort by distance; `<=` moves past equal distances, so ties keep the order
            // of the input list.
            while (j < resultArrays.size && resultArrays[j].weightData <= temp.weightData) {
                j++
            }
            resultArrays.add(j, temp)
        }

        var i = 0
        // Continuing the example with count 3: the sorted distances 0.2, 1.0, 2.5 give the first
        // two users, and the loop stops at 2.5 because it exceeds 2.0. A count of 0 returns
        // nothing.
        while (i < resultArrays.size && i < count && resultArrays[i].weightData <= 2.0) {
            list.add(resultArrays[i].userId)
            i++
        }

        // The ids are collected one per measurement, so a user with several close measurements
        // contributes their id more than once.
        return if (list.size > 0) {
            userListCase.getUsersByIds(list)
        } else null
    }

    /*############################## 广播接收 ###############################*/

    /**
     * 广播接收器
     */
    override fun onReceive(context: Context, intent: Intent?) {
        // Runs on the main thread for both registrations, so the fields it changes are shared with
        // the screen calls without extra locking.
        if (intent == null) return

        val action = intent.action ?: return

        when (action) {
            // 蓝牙状态改变广播
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                val now = System.currentTimeMillis()
                // Debounce: with broadcasts at 1000 ms and 1300 ms, the second is dropped (300 ≤
                // 500); one at 1600 ms is handled because 600 > 500.
                if (now - lastStateChangeMillis > 500) {
                    lastStateChangeMillis = now
                    if (PermissionChecks.isBluetoothAvailable(bleView.ctx))
                        bleView.showMeasuring()
                    else bleView.onTimeout()
                }
            }

            // 秤连接超时
            "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME" -> {
                Logger.logDebug(BlePresenter::class.java.simpleName, "action:$action")
                // Clearing the device lets a new scan connect. Setting the flag stops the
                // disconnect that follows from also reaching onDisconnected, so the view shows
                // only the timeout.
                this.connectedDevice = null
                connectTimedOut = true
                bleView.onConnectTimeout()
            }

            ConnectivityManager.CONNECTIVITY_ACTION -> {
            }

            // 手动录入体脂数据广播
            "action_ble_manual_input_measured_data" -> {
                // The cast throws if the extra is missing or of another type; manual input skips
                // the confirmation dialogs.
                showMeasuredData(intent.getParcelableExtra<Parcelable>("data") as MeasuredDataModel)
            }

            "com.dravanex.ble.BROADCAST_ERROR" -> {
                // An error is handled exactly like a disconnect of the current scale.
                onScaleDisconnected(intent.getStringExtra("mac"))
            }

            // 秤连接状态改变
            "com.dravanex.ble.BROADCAST_CONNECTION_STATE" -> {
                val status = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0)
                val remoteMac: String? = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS")

                Logger.logDebug(
                    "MeasurePresenter_newState",
                    "BROADCAST_CONNECTION_STATE--state:$status;mac:$remoteMac"
                )

                // 地址不匹配 或当前 connectedDevice 已被清空
                if (remoteMac != null && remoteMac != this.connectedDevice?.mac) {
                    // Events from another scale are ignored without disconnecting it; events with
                    // no address pass on and are taken to be about the current scale.
                    Logger.logDebug(logTag, "BROADCAST_CONNECTION_STATE--curMac:${this.connectedDevice?.mac};mac:$remoteMac")
                    return
                }

                // With no address in the broadcast, the current scale's address is used. With
                // neither known, onScaleConnected finds no match and disconnects.
                val safeMac = remoteMac ?: this.connectedDevice?.mac ?: ""
                when (status) {
                    1 -> onScaleConnected(safeMac)
                    -1, 0, 3 -> onScaleDisconnected(safeMac)
                    // States not listed here, such as 2 and 4, are ignored.
                    5 -> bleView.onMeasureFinished()
                }
            }

            // 秤实时体重数据广播
            "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT" -> {
                val weight = intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 0.0)
                Logger.logDebug(logTag, "BROADCAST_GET_REAL_TIME_WEIGHT--weight:$weight")
                // The extra defaults to 0.0, so a broadcast missing it shows a zero weight.
                bleView.showWeight(weight.toFloat())
            }
            // 秤实时数据广播（含体重和体脂数据）
            "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA" -> {
                val data1 = intent.getParcelableExtra<ScaleMeasuredBean>("com.dravanex.scale.constant.EXTRA_MEASURED_DATA")
                // Throws if the broadcast carries no measured data.
                val bean = data1!!
                Logger.logDebug(logTag, "BROADCAST_GET_REAL_TIME_DATA--data:$bean")

                val measuredDataModel = MeasuredDataModel()
                // Without a current user, the reading is dropped before any save or upload.
                val currentUser = userManager.getCurrentUser() ?: return
                measuredDataModel.fillFromScale(bean.data, currentUser)

                // Validation
                if (dispatchEnabled && resumed) {
                    val bleUser = bean.user
                    handleUserMatchedData(measuredDataModel, bleUser)
                } else {
                    // Single data
                    var w = measuredDataModel.weight
                    // Example: 6520 becomes 652 and then 65.2; the division repeats until the
                    // weight is at most 250.
                    while (w > 250) { // Adjust for >250kg anomalies
                        w /= 10; measuredDataModel.weight = w
                    }
                    // The reading is marked as not uploaded before it is handed to the repository.
                    measuredDataModel.uploadStatus = 0
                    MeasuredDataRepository.uploadSingle(bleView.ctx, measuredDataModel)

                    if (PreferenceStore.getBoolean("google_fit_switch", false) &&
                        userManager.isLoggedIn()
                    ) {
                        // The cast assumes the view's context is an Activity; uploads to each
                        // service run only when its switch is on and a user is logged in.
                        GoogleFitHelper.uploadWeight(bleView.ctx as Activity, measuredDataModel.weight, measuredDataModel.timeStamp)
                    }
                    if (PreferenceStore.getBoolean("fit_bit_switch", false) &&
                        userManager.isLoggedIn()
                    ) {
                        FitbitManager.uploadMeasurements(
                            "weight",
                            measuredDataModel.weight,
                            "fat",
                            measuredDataModel.bodyfat,
                            bleView.ctx
                        )
                    }
                    if (PreferenceStore.getBoolean("sp_health_connect_switch", false) &&
                        userManager.isLoggedIn()
                    ) {
                        // Health Connect 数据记录
                        val measuredDataMapper = MeasuredDataMapper()
                        // Health Connect upload is a suspending call, so it runs in GlobalScope,
                        // detached from this presenter's lifetime.
                        GlobalScope.launch {
                            HealthConnectUploader.uploadMeasureData(
                                bleView.ctx,
                                listOf(measuredDataMapper.toData(measuredDataModel))
                            )
                        }
                    }

                    // Only this direct-save path broadcasts the reading; the dialog path goes
                    // through showMeasuredData, which does not.
                    val dualDataIntent = Intent(scaleDataAction)
                    dualDataIntent.putExtra(scaleDataExtraKey, measuredDataModel)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(dualDataIntent)
                }
            }

            // 秤存储的历史测量数据
            "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA" -> {
                // ScaleMeasuredBean
                val datas = intent.getParcelableArrayListExtra<ScaleMeasuredBean>("com.dravanex.scale.constant.EXTRA_STORE_DATAS")!!
                // An empty history list is ignored before any matching.
                if (datas.isEmpty()) return

                Logger.logDebug(logTag, "BROADCAST_GET_STORE_DATA--datas:${datas.size}")

                // History is dropped entirely while dispatch is disabled.
                if (dispatchEnabled) handleStoredData(datas)
            }

            // 接收电量广播，并更新当前设备信息
            "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA" -> {
                // A battery report confirms the connection, so the device record is updated and
                // its address stored as the current device.
                this.connectedDevice?.let { device ->
                    bleCase.updateDevice(device, true)
                    PreferenceStore.put("current_device", device.mac, 0L, 1)
                }

                var level = 3
                val battery = intent.getIntExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", -1)

                // -1 is the default used when the extra is missing; that case reports a measure
                // error instead of a level.
                if (battery == -1) {
                    bleView.onMeasureError()
                    return
                }

                // Levels: 76–100 gives 0, 51–75 gives 1, 26–50 gives 2, and anything else,
                // including 0–25 or above 100, stays 3. Example: 60 gives level 1.
                if (battery in 76 until 101) level = 0
                if (battery in 51 until 76) level = 1
                if (battery in 26 until 51) level = 2

                // Stored so the next resume can show the level before the scale reports again.
                PreferenceStore.put("key_sp_battery_level", level, 0L, 1)

                bleView.showBattery(level)
            }
        }// end when
    }

    /** 处理存储数据回调 */
    private fun handleStoredData(datas: ArrayList<ScaleMeasuredBean>) {
        // Splits the history into readings matched to one user, which are saved at once, and
        // readings with several or no candidates, which go to a dialog.
        val dataAndUsers = ArrayList<Pair<ScaleMeasuredBean, UserModel>>() // data matched to exactly 1 user
        val dataAndMutiUsers = ArrayList<Pair<ScaleMeasuredBean, List<UserModel>>>() // data with several candidate users

        for (bean in datas) {
            // The family list is reloaded for every reading; its size caps how many close users
            // are looked up.
            val users = userListCase.familyListWithoutBaby
            val userCount = users?.size ?: 0
            val scaleData = bean.data

            val users1 = findCloseUsers(
                scaleData.weight.toFloat(),
                scaleData.resistance50,
                userCount
            )

            Logger.logDebug(logTag, "onReceivedStoredStoredData--getWeightCloseUsers:$bean;users:${users1?.size}")

            when {
                // No close user means the whole family list (without baby) becomes the candidate
                // list.
                users1.isNullOrEmpty() -> {
                    // 无匹配用户，转到多用户分配
                    dataAndMutiUsers.add(Pair(bean, userListCase.familyListWithoutBaby))
                }
                users1.size == 1 -> {
                    // 单用户分配
                    dataAndUsers.add(Pair(bean, users1[0]))
                }
                else -> {
                    // 多用户分配
                    dataAndMutiUsers.add(Pair(bean, users1))
                }
            }
        }

        Logger.logDebug(logTag, "onReceivedStoredStoredData--dataWithUser:${dataAndUsers.size};dataWithUsers:${dataAndMutiUsers.size}")

        // Every reading lands in exactly one of the two lists.
        if (dataAndUsers.isEmpty() && dataAndMutiUsers.isEmpty()) {
            val toast = Toast.makeText(
                bleView.ctx,
                R.string.do_not_dispatch_users,
                Toast.LENGTH_SHORT
            )
            toast.show()
            return
        }

        // Single user dispatch
        val measuredDataModels = ArrayList<MeasuredDataModel>()
        for (k in 0..dataAndUsers.lastIndex) {
            val dataUser = dataAndUsers[k]
            val data = dataUser.first
            val user = dataUser.second

            // A fresh bean pairs the scale data with the matched user's profile before the body
            // values are derived.
            val newData = ScaleMeasuredBean()
            newData.data = data.data
            newData.user = user.toBleUser()

            // Returns from the whole method when the derived bean is null.
            val measuredBean = newData.e() ?: return

            val model = MeasuredDataModel()
            // The model is filled for the matched user, not for the current one.
            model.fillFromScale(measuredBean.data, user)
            measuredDataModels.add(model)
        }

        if (measuredDataModels.isNotEmpty()) {
            // The toast reads, for example, "3 " followed by the dispatched-data text when three
            // readings were matched to one user each.
            val message = measuredDataModels.size.toString() +
                    " " +
                    bleView.ctx.resources.getString(R.string.some_dispatch_data_dispatched)
            ToastUtils.show(bleView.ctx, message)

            // Single-user readings are saved before the dialog for the ambiguous ones opens.
            saveStorageData(measuredDataModels)
        }

        if (dataAndMutiUsers.isEmpty()) return

        // Multi-user dispatch
        val users = ArrayList<ScaleMeasuredBean>()
        // Only the beans are passed on; the dialog offers the whole family list for each reading,
        // not the candidates found per reading.
        for (dataAndUser in dataAndMutiUsers) {
            val data = dataAndUser.first
            users.add(data)
        }
        Logger.logDebug(logTag, "onReceivedStoredStoredData--datas:$users")

        val user = userListCase.familyListWithoutBaby

        showDispatchDialog(users, user)
    }

    /**
     * 多条<b>蓝牙</b>测量数据上传
     * @param data 测量数据
     */
    private fun saveStorageData(data: List<MeasuredDataModel>) {

        // A single division only: 652 becomes 65.2, but 6520 becomes 652, unlike the repeated
        // division used for single readings.
        for (measuredData in data) {
            if (measuredData.weight > 250) measuredData.weight /= 10
        }

        // The whole batch is uploaded under the current user's id even when readings were assigned
        // to other family members.
        val user = userManager.getCurrentUser()!!
        MeasuredDataRepository.uploadMeasuredData(bleView.ctx, user.userId, data)

        val device = bleView.getDevice()
        // Starts from the reading the view already shows, so later readings can replace it below.
        var latest = device?.measuredData
        var deviceInfo: DeviceInfoModel?

        for (measuredData in data) {

            if (PreferenceStore.getBoolean("google_fit_switch", false) && userManager.isLoggedIn()) {
                GoogleFitHelper.uploadWeight(bleView.ctx as Activity, measuredData.weight, measuredData.timeStamp)
            }
            if (PreferenceStore.getBoolean("fit_bit_switch", false) && userManager.isLoggedIn()) {
                FitbitManager.uploadMeasurements("weight", measuredData.weight, "fat", measuredData.bodyfat, bleView.ctx)
            }
            if (PreferenceStore.getBoolean("sp_health_connect_switch", false) && userManager.isLoggedIn()) {
                // Health Connect 数据记录
                val measuredDataMapper = MeasuredDataMapper()
                GlobalScope.launch {
                    HealthConnectUploader.uploadMeasureData(bleView.ctx, listOf(measuredDataMapper.toData(measuredData)))
                }
            }

            // Only readings of the current user that are newer than the shown one replace it;
            // equal timestamps keep the earlier choice.
            if (measuredData.userId == userManager.getCurrentUser()!!.userId && (latest?.timeStamp ?: 0L) < measuredData.timeStamp)
                latest = measuredData
        }

        if (latest != null) {
            // Prefers the connected scale's device info; without a connected scale, it is built
            // from the latest reading's scale name and model.
            deviceInfo = this.connectedDevice?.deviceInfo

            if (deviceInfo == null) deviceInfo =
                DeviceInfoModel.createScaleDevice(latest.scaleName, latest.internalModel)

            val device = DeviceMeasureBatch(latest, deviceInfo, bleView.ctx)

            // The view is rebound even when no new reading replaced the one it showed.
            bleView.bindDevice(device)
        }
    }

    /**
     * 展示分配对话框
     * @param scaleDatas 测量数据
     * @param users 用户列表
     */
    private fun showDispatchDialog(scaleDatas: ArrayList<ScaleMeasuredBean>, users: List<UserModel>) {
        // The dialog reports the readings the user assigned through onDispatchSelected, which
        // saves them like the single-user ones.
        DispatchDialog.Builder()
            .listener { data -> onDispatchSelected(this, data) }
            .data(scaleDatas)
            .users(users)
            .context(bleView.ctx)
            .build()
            .show()
    }

    private fun onDispatchSelected(presenter: BlePresenter, models: List<MeasuredDataModel>) {
        // An empty choice, such as a dismissed dialog, saves nothing.
        if (models.size > 0) {
            Logger.logDebug(presenter.logTag, "showDispatchDialog--measuredDataModels:$models")
            presenter.saveStorageData(models)
        }
    }

    /**
     * 展示测量数据
     * @param data 测量数据
     */
    private fun showMeasuredData(data: MeasuredDataModel) {
        // Same repeated division as the direct-save path: values above 250 are divided by 10 until
        // they are at most 250.
        var w = data.weight
        while (w > 250) { // Adjust for >250kg anomalies
            w /= 10; data.weight = w
        }
        data.uploadStatus = 0

        MeasuredDataRepository.uploadSingle(bleView.ctx, data)
        if (PreferenceStore.getBoolean("google_fit_switch", false) &&
            userManager.isLoggedIn()
        ) {
            GoogleFitHelper.uploadWeight(bleView.ctx as Activity, data.weight, data.timeStamp)
        }
        if (PreferenceStore.getBoolean("fit_bit_switch", false) &&
            userManager.isLoggedIn()
        ) {
            FitbitManager.uploadMeasurements("weight", data.weight, "fat", data.bodyfat, bleView.ctx)
        }
        if (PreferenceStore.getBoolean("sp_health_connect_switch", false) &&
            userManager.isLoggedIn()
        ) {
            // Health Connect 数据记录
            val measuredDataMapper = MeasuredDataMapper()
            GlobalScope.launch {
                HealthConnectUploader.uploadMeasureData(
                    bleView.ctx,
                    listOf(measuredDataMapper.toData(data))
                )
            }
        }

        // The view is bound only after the scale's device info loads; the false argument is passed
        // through to bleCase unchanged.
        bleCase.fetchDeviceInfo(data.scaleName, data.internalModel, false)
            .subscribe { deviceInfo -> onDeviceInfoLoaded(this, data, deviceInfo) }
    }

    private fun onDeviceInfoLoaded(presenter: BlePresenter, md: MeasuredDataModel, deviceInfo: DeviceInfoModel) {
        val model = presenter.connectedDevice
        // The new reading is shown with the loaded device info; connectedDevice is read but not
        // used.
        val dmb = DeviceMeasureBatch(md, deviceInfo, presenter.bleView.ctx)
        presenter.bleView.bindDevice(dmb)

        val isDualMode = deviceInfo.isDualModeScale()

        // The tips screen for dual-mode scales opens when the feature flag is on and the scale
        // reports dual mode.
        if (FeatureFlags.isDualModeEnabled() && isDualMode) {
            val userId = UserSession.getMainUser()!!.userId
            val macStr = PreferenceStore.getString("key_double_scale_pair_mac", "", userId)
            if (!TextUtils.isEmpty(macStr)) {
                val macs = macStr.split(",")
                for (mac in macs) {
                    if (mac == md.mac) {
                        break
                    }
                }
            }
            // The flag is read per scale address and per main user, so each pair sees the tips
            // until the flag is set for it.
            if (!PreferenceStore.getBoolean("key_double_scale_desc" + md.mac, false, userId)) {
                presenter.bleView.ctx.startActivity(ErosDoubleScaleTipsDialogActivity.createIntent(presenter.bleView.ctx, md.mac))
            }
        }
    }

    /** 数据确认弹窗 **/
    private fun handleUserMatchedData(data: MeasuredDataModel, user: BleUser) {

        val resources = bleView.ctx.resources
        // Theme colour used to tint the dialog buttons; the ocean colour is the default.
        val themeColor = PreferenceStore.getInt(
            "theme_color",
            ThemeColorView.COLOR_OCEAN
        )

        // When the scale-side user's w() is not empty, bmi and bodyfat are taken from its n() and
        // s() instead of the values already filled.
        if (!TextUtils.isEmpty(user.w())) {
            data.bmi = user.n().toFloat()
            data.bodyfat = user.s().toFloat()
        }
        val device = bleView.getDevice()
        // 0 means no previous reading, which skips the weight-jump dialog.
        val last = device?.measuredData?.weight ?: 0f
        val buttonListener = object : DfuDialog.ButtonListener {
            override fun onButtonClick(which: Int) {
                // Button 0 rejects the reading and clears the user view; any other button saves it
                // through showMeasuredData.
                if (which == 0) {
                    /* Negative */
                    onUserRejected()
                } else {
                    /* Positive */
                    showMeasuredData(data)
                }
            }
        }

        // A jump above 3 asks whether this is the same person. Example: last 70.0 and new 73.5
        // differ by 3.5 and open the dialog; a new 72.9 does not.
        if (last != 0f && abs(data.weight - last) > 3) {
            DialogBuilder.Builder()
                .title(resources.getString(R.string.weight_too_much), resources
                    .getColor(R.color.color_26333b))
                .message(resources.getString(R.string.is_not_you), resources
                    .getColor(R.color.color_aec0cd))
                .background(resources.getDrawable(R.drawable.btn_main_bg_border),
                    ShapeDrawableFactory.tintDrawable(bleView.ctx, themeColor, R.drawable.btn_main_bg))
                .buttons(resources.getString(R.string.is_not_me), resources.getString(R.string.is_me))
                .buttonColor(resources.getColor(R.color.color_94aab7), -0x1)
                .listener(buttonListener)
                .context(bleView.ctx)
                .build()
                .show()
        } else {

            // Throws if no current user exists; the live-data branch has already checked this
            // before calling.
            val currentUser = userManager.getCurrentUser()!!

            // Users older than 10 with no valid body fat are offered to measure again or keep
            // weight only.
            if (currentUser.age > 10 && !data.isValidBodyfat) {
                DialogBuilder.Builder()
                    .title(resources.getString(R.string.DetectionViewController_OnlyWeight),
                        resources.getColor(R.color.color_26333b))
                    .message(resources.getString(R.string.DetectionViewController_measurementWay),
                        resources.getColor(R.color.color_aec0cd))
                    .background(resources.getDrawable(R.drawable.btn_main_bg_border),
                        ShapeDrawableFactory.tintDrawable(bleView.ctx, themeColor, R.drawable.btn_main_bg))
                    .buttons(resources.getString(R.string.DetectionViewController_reMeasurement),
                        resources.getString(R.string.DetectionViewController_saveMessage))
                    .buttonColor(resources.getColor(R.color.color_94aab7), -0x1)
                    .listener(buttonListener)
                    .context(bleView.ctx)
                    .build()
                    .show()
            } else if (data.temp_resistance() == -1 &&
                !PreferenceStore.getBoolean("key_show_bodyfat_change_great_dialog", false)
            ) {
                DialogBuilder.Builder()
                    .accent(themeColor)
                    .title(resources.getString(R.string.bodyfatChange),
                        resources.getColor(R.color.color_26333b))
                    .icon(0)
                    .ignoreButton(resources.getString(R.string.ignore), themeColor)
                    .background(resources.getDrawable(R.drawable.btn_main_bg_border),
                        ShapeDrawableFactory.tintDrawable(bleView.ctx, themeColor, R.drawable.btn_main_bg))
                    .buttons(resources.getString(R.string.DetectionViewController_reMeasurement),
                        resources.getString(R.string.DetectionViewController_saveMessage))
                    .buttonColor(resources.getColor(R.color.color_94aab7), -0x1)
                    .listener(buttonListener)
                    .context(bleView.ctx)
                    .build()
                    .show()
            } else {
                // No dialog applies, so the reading is saved straight away.
                showMeasuredData(data)
            }
        }

    }

    private fun onUserRejected() {
        // The rejected reading is not saved.
        bleView.clearUserView()
    }

    fun setDispatchEnabled(doDispatch: Boolean) {
        // Read by the live-data and stored-data branches on the next broadcast; disabling it saves
        // live data directly and drops history.
        this.dispatchEnabled = doDispatch
    }

    fun getUserManager(): UserSession {
        return userManager
    }

    fun getMainHandler(): Handler {
        // Creates the lazy handler on first call.
        return mainHandler.value
    }

    fun setDoubleScaleEnabled(enabled: Boolean) {
        // Affects only the next register, because the filter is built there.
        doubleScaleEnabled = enabled
    }

    fun getBleView(): MeasureView {
        return bleView
    }

    fun isWaitingForScale(): Boolean {
        // True while the screen is active and no scale is accepted, for example after a
        // disconnect, a timeout or resume.
        return resumed && connectedDevice == null
    }

    /**
     * Read only by shouldRescan; it does not stop a connection already accepted.
     */
    private var reconnectEnabled = true

    /** Off: after the scale drops, the screen is not asked to scan for it again. */
    fun setReconnectEnabled(enabled: Boolean) {
        // Turning this off makes shouldRescan false without changing any connection.
        reconnectEnabled = enabled
    }

    /** Whether the screen should scan again after a drop: measuring and no scale connecting. */
    fun shouldRescan(): Boolean = reconnectEnabled && isWaitingForScale()

    /**
     * Takes the scanned scale as the one to measure with when it may be (bound to the user, or no
     * scale bound yet) and no other is connecting; true when its connection starts.
     */
    fun isCurrentDevice(scanDevice: ScanDevice): Boolean = connectScanDevice(scanDevice)

    /** The screen is gone: stops listening and lets the scale service go. */
    fun destroy() = unregister()
}
