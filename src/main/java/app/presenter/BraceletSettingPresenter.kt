/*
 * Drives the wristband settings screen. It builds the list the view shows from stored band info
 * and preferences, sends row taps to the matching settings activities, and runs the unbind and
 * firmware-upgrade flows. A tap does anything only when Bluetooth is on and, for most rows, when
 * the view has set the connected flag through setConnected. An upgrade goes from checkAndStartOta
 * through the bound-device observable to startOta, which asks the firmware service for a version
 * and opens the update screen only when there is a download link. onUnbindSuccess and
 * onUnbindFailure both finish in unbindWrist.
 */
package app.presenter

import broadcast.LocalBroadcast
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.text.TextUtils
import app.ble2.DefaultSubscriber
import app.ble2.Presenter
import app.camera.WristCommands
import app.devicesync.DeviceRegistrar
import app.devices.DeviceInfoSync
import app.devices.KingDeviceRepository
import app.ble3.Logger
import app.wrist.callback.ActivitySyncCallback
import app.wrist.model.BodyItem
import app.wrist.model.HeadItem
import app.wrist.model.WristBandInfoModel
import app.wrist.repository.WristBandInfoRepository
import ble.BleCase
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.model.TorraVelDeviceModel
import com.calnoto.foreign.wrist.bean.WristVersionBean
import com.calnoto.foreign.wrist.dfu.ErosGardaTroActivity
import com.calnoto.foreign.wrist.ui.activity.ErosCallReminderActivity
import com.calnoto.foreign.wrist.ui.activity.ErosHeartRateTestActivity
import com.calnoto.foreign.wrist.ui.activity.ErosNewAlarmClockActivity
import com.calnoto.foreign.wrist.ui.activity.ErosSetMoreActivity
import com.calnoto.foreign.wrist.ui.activity.ErosSetSedentaryActivity
import com.calnoto.foreign.wrist.ui.activity.ErosSmartReminderActivity
import com.calnoto.foreign.wrist.ui.activity.ErosWristSetGoalActivity
import com.dravanex.calnoto.R
import prefs.PreferenceHelper
import util.ResourceUtils
import app.user2.UserSession
import toast.ToastUtils
import java.util.Date
import ui.dialog.TextDialog
import wrist.WristDataService

class BraceletSettingPresenter(callback: ActivitySyncCallback) : Presenter<ActivitySyncCallback>(callback) {

    private val logTag = "BraceletSettingPresenterImpl"

    private var connected = false
    /**
     * Read once when the presenter is constructed and returned unchanged by isRecognitionEnabled,
     * even if the preference changes later. loadSettingItems reads the same key again on every
     * call. Defaults to true when the key is unset.
     */
    private val wristRecognitionSwitchState = PreferenceHelper.getInstance().
    getBoolean("key_wrist_recognition", true)
    /**
     * Set by the view through setVersionLoaded. While it is false, checkAndStartOta stops with the
     * already-updated toast and never reaches the device query or the firmware service.
     */
    private var versionLoaded = false


    private val recordStore: DeviceInfoSync by lazy { DeviceInfoSync() }
    private val deviceController: DeviceRegistrar by lazy { DeviceRegistrar(this) }
    /**
     * Built once on first use, and every upgrade check subscribes to this same observable. The
     * unbind dialog builds its own fresh query instead.
     */
    private val deviceSubject: rx.Observable<TorraVelDeviceModel> by lazy { BleCase().queryBoundDevice() }
    private val firmwareRepo: WristDataService by lazy { WristDataService() }
    private val sessionStore: KingDeviceRepository by lazy { KingDeviceRepository() }


    /**
     * Handles each result the firmware service emits. A null result shows the bad-network toast,
     * and a null wristbandUpgrade shows the already-updated toast; both end without navigation.
     * The update screen opens only when the MAC is non-empty, the download URL is non-empty and
     * showDialog is true. With showDialog false, a valid upgrade is found but nothing is shown.
     */
    private fun startOta(macAddress: String, internalModel: String, appVersion: Int, showDialog: Boolean) {
        val serviceApi = firmwareRepo
        val country = "Yolanda"
        val subscription = serviceApi.getWristVersion(country, internalModel, appVersion)
        subscription.subscribe(object : DefaultSubscriber<WristVersionBean>() {
            override fun onNext(model: WristVersionBean?) {
                super.onNext(model)
                if (model == null) {
                    ToastUtils.showToast(view.ctx, R.string.network_bad)
                    return
                }
                Logger.logDebug(logTag, "startOTA:$model")
                if (model.wristbandUpgrade == null) {
                    ToastUtils.showToast(view.ctx, R.string.wrist_already_update)
                    return
                }
                if (!macAddress.isEmpty() && !TextUtils.isEmpty(model.wristbandUpgrade.downUrl) && showDialog) {
                    view.ctx.startActivity(
                        ErosGardaTroActivity.newIntent(
                            view.ctx,
                            model.wristbandUpgrade.version.toString(),
                            macAddress,
                            "DfuTarg",
                            model.wristbandUpgrade.downUrl,
                            false
                        )
                    )
                }
            }
        })
    }

    /**
     * Common last step of both unbind outcomes. It disconnects the band by MAC and broadcasts a
     * refresh intent with key_is_connect set to false, so local receivers see the band as
     * disconnected. Then it calls the view's onSyncStarted.
     */
    private fun unbindWrist(macAddress: String) {
        WristCommands.disconnectWrist(view.ctx, macAddress)
        LocalBroadcast.getInstance(view.ctx).sendBroadcast(Intent("broadcast_refresh").putExtra("key_is_connect", false))
        view.onSyncStarted()
    }

    /**
     * Handles a tap on a settings row, identified by the same title string resource that
     * loadSettingItems gives that row. Bluetooth off blocks every row with a toast. A disconnected
     * band blocks every row except equipment upgrade, which works from stored version info.
     */
    fun onItemClick(resId: Int) {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
            ToastUtils.showTextToast(view.ctx, view.ctx.getString(R.string.BLEPoweredOff))
            return
        }
        if (!connected && resId != R.string.wristbandSetEquipmentUpgrade) {
            ToastUtils.showTextToast(view.ctx, view.ctx.getString(R.string.unconnectedDevice))
            return
        }
        // Rows without a branch, such as the wrist-lift row, fall into the empty else and do
        // nothing. The take-pictures row only notifies the view through onSyncFinished.
        when (resId) {
            R.string.wristbandSetTakePictures -> view.onSyncFinished()

            R.string.wristbandSetSmartAlarmReminders -> {
                view.ctx.startActivity(ErosNewAlarmClockActivity.newIntent(view.ctx))
            }
            R.string.wristbandSetSmartReminders -> {
                view.ctx.startActivity(ErosSmartReminderActivity.newIntent(view.ctx))
            }
            R.string.wristbandSetIncomingCall -> {
                view.ctx.startActivity(Intent(view.ctx, ErosCallReminderActivity::class.java))
            }
            R.string.wristbandSetSedentaryReminder -> {
                view.ctx.startActivity(ErosSetSedentaryActivity.newIntent( view.ctx))
            }
            R.string.wristbandSetHeartRateTest -> {
                view.ctx.startActivity(ErosHeartRateTestActivity.newIntent( view.ctx))
            }
            R.string.goal_set -> view.ctx.startActivity(ErosWristSetGoalActivity.newIntent( view.ctx))
            R.string.wristbandSetEquipmentUpgrade -> {
                // A signed-in user is required, since the session user is unwrapped with !!. The
                // stored band version becomes the current version. With no stored band info an
                // empty string is passed, which checkAndStartOta turns into version 1.
                val model = UserSession.currentUser()
                val userId: Long = model!!.userId
                val wristBandInfoModel: WristBandInfoModel? =  WristBandInfoRepository.findByUserId(userId)

                if (wristBandInfoModel == null) {
                    checkAndStartOta("", true)
                } else {
                    //进行OTA升级
                    checkAndStartOta(wristBandInfoModel.version.toString(), true)
                }

            }
            R.string.wristbandSetMore -> view.ctx.startActivity(ErosSetMoreActivity.newIntent(view.ctx))
            else -> {}
        }
    }






    /**
     * Logs the message and then unbinds locally anyway. So a failed unbind still disconnects the
     * band and broadcasts the disconnected state, exactly like onUnbindSuccess.
     */
    fun onUnbindFailure(msg:String?,macAddress:String){
        Logger.logError("onUnBindWristFailure",msg)
        unbindWrist(macAddress)
    }
   fun onUnbindSuccess(macAddress:String){
       unbindWrist(macAddress)
   }
    fun setConnected(connected: Boolean) {
        this@BraceletSettingPresenter.connected =connected
    }

    fun setVersionLoaded(versionLoaded: Boolean) {
        this@BraceletSettingPresenter.versionLoaded =versionLoaded
    }

    fun setLoadingVisible(any:Boolean){
        view.onSwitchChanged(any)
    }

    /**
     * Shows a cancel/confirm dialog, and only button index 1, the confirm button, continues. It
     * then queries the bound device afresh. With no device it shows the no-bound-device toast;
     * otherwise it hands the registrar a new model that carries only the bound MAC. Query errors
     * are only logged. This method itself never calls unbindWrist.
     */
    fun showUnbindDialog() {
        TextDialog.TextDialogBuilder()
            . setMessage(view.ctx.getString(R.string.wristbandRequestCancelBind))
            .setButtons(R.string.cancel, R.string.sure)
            .setContext(view.ctx)
            .setListener { which ->
                if (which == 1) {
                    BleCase().queryBoundDevice()
                        .subscribe(
                            { model -> if (model == null) {
                                ToastUtils.showTextToast(view.ctx, view.ctx.getString(R.string.noBindDevice))
                            } else {
                                val newDevice = TorraVelDeviceModel()
                                newDevice.mac = model.mac
                                deviceController.registerDevice(newDevice)
                            } },
                            { throwable -> Logger.logError(logTag, "unBindWrist出错:" + throwable.message) }
                        )
                }
            }
            .build()
            .show()

    }

    fun createSettingItem(drawableRes: Int, titleRes: Int, showDivider: Boolean, showAction: Boolean, rightText: String): BodyItem {
        return BodyItem(drawableRes, titleRes, showDivider, showAction, rightText)
    }

    /**
     * Builds the list that the view gets in one onResultList call: a HeadItem, then eight BodyItem
     * rows in a fixed order, then the unbind label as a plain String. Stored band info must exist
     * for the user, since it is unwrapped with !!. Preferences are read at call time. Unset keys
     * count as off, except wrist recognition, which counts as on.
     */
    fun loadSettingItems(currentUserId: Long) {
        val items = arrayListOf<Any>()
        val bandInfo = WristBandInfoRepository.findByUserId(currentUserId)
        val deviceModel = sessionStore.findWristDevice()
        val deviceEntity = recordStore.findDeviceInfoByModel(deviceModel.modelId, deviceModel.deviceType, true)
        val connectedDeviceName = deviceEntity?.deviceName
        bandInfo!!
        val syncTimestamp = bandInfo.syncTime
        val headItem = HeadItem()
        // Falls back to the fixed name when no device record matches the session's wrist device
        // model.
        headItem.deviceName = connectedDeviceName ?: "Fit-Band"
        // syncTime is taken as epoch milliseconds and shown as day/month/year with 24-hour time.
        val formattedSyncTime = DateUtils.formatWithPattern(Date(syncTimestamp), "dd/MM/yyyy HH:mm")
        headItem.syncText = ResourceUtils.getFormattedString(view.ctx,R.string.synchronizedData, formattedSyncTime)
        items.add(headItem)
        val itemList = ArrayList<BodyItem>()
        val enabledText = view.ctx.resources.getString(R.string.open)
        val disabledText = view.ctx.resources.getString(R.string.unopened)
        val multipleText = view.ctx.resources.getString(R.string.multiple)
        val autoTestText = view.ctx.resources.getString(R.string.heartRateTestAutomatic)
        val manualTestText = view.ctx.resources.getString(R.string.heartRateTestManual)
        val reminderEnabled = PreferenceHelper.getInstance().getBoolean("key_intelligent_reminder", false)
        val alarmEnabled = PreferenceHelper.getInstance().getBoolean("key_wrist_alarm_open", false)
        val heartRateMode = PreferenceHelper.getInstance().getInt("key_heart_rate_detection", 0)
        val incomingCallEnabled = PreferenceHelper.getInstance().getBoolean("key_call_phone_status", false)
        val sedentaryEnabled = PreferenceHelper.getInstance().getBoolean("key_wrist_set_sedentary_status", false)
        val wristRecognitionEnabled = PreferenceHelper.getInstance().getBoolean("key_wrist_recognition", true)
        // The third and fourth arguments are showDivider and showAction. Only the goal and More
        // rows set a divider, and only the wrist-lift and upgrade rows set an action. Heart-rate
        // mode 0 shows the automatic label; any other value, say 1, shows the manual one.
        itemList.add(
            createSettingItem(
                R.drawable.sedentary_reminder_image,
                R.string.wristbandSetSedentaryReminder,
                false,
                false,
                if (sedentaryEnabled) enabledText else disabledText
            )
        )
        itemList.add(
            createSettingItem(
                R.drawable.intelligent_alarm_clock_reminder_image,
                R.string.wristbandSetSmartAlarmReminders,
                false,
                false,
                if (alarmEnabled) enabledText else disabledText
            )
        )
          itemList.add(
            createSettingItem(
                R.drawable.main_service_setgoals,
                R.string.goal_set,
                true,
                 false,
                ""
            )
        )
       itemList.add(
           createSettingItem(
               R.drawable.photograph_image,
               R.string.wristbandSetTakePictures,
               false,
               false,
               enabledText
            )
        )
        itemList.add(
               createSettingItem(
                R.drawable.heart_rate_detection_image,
                R.string.wristbandSetHeartRateTest,
                false,
                false,
                if (heartRateMode == 0) autoTestText else manualTestText
            )
        )
        itemList.add(
                createSettingItem(
                R.drawable.wrist_lift_identification_image,
                R.string.wristbandSetWristIsAlwaysBright,
                false,
                 true,
                if (wristRecognitionEnabled) enabledText else disabledText
            )
        )
        itemList.add(
              createSettingItem(
                R.drawable.more_image,
                R.string.wristbandSetMore,
                  true,
                false,
                enabledText
            )
        )
          itemList.add(
               createSettingItem(
                R.drawable.device_upgrade_image,
                R.string.wristbandSetEquipmentUpgrade,
                false,
                 true,
                ""
            )
        )
        items.addAll(itemList)
        items.add(view.ctx.getString(R.string.wristbandCancelBind))
        view.onResultList(items)
    }


    /**
     * 检查升级并且启动ota升级
     */
    fun checkAndStartOta(version: String, wristBand: Boolean, showToast: Boolean = true) {
        // showToast only silences this not-bound toast. The version-loaded check below shows its
        // toast whatever showToast is.
        if (deviceSubject==null) {
            if (showToast) ToastUtils.showTextToast(view.ctx, "您还没有绑定手环")
            return
        }
        if (!versionLoaded) {
            ToastUtils.showToast(view.ctx, R.string.wrist_already_update)
            return
        }
        // Each bound device emitted starts one firmware query. An empty version becomes 1;
        // otherwise toInt parses it, so "12" gives 12 and a non-numeric string throws
        // NumberFormatException. wristBand is passed on as showDialog.
        deviceSubject.subscribe(
            { model ->
                val internalModel = if (model == null) "0001" else model.internalModel
                val v = if (TextUtils.isEmpty(version)) 1 else version.toInt()
                startOta(model!!.mac, internalModel, v, wristBand)
            },
            { throwable -> Logger.logError(this.javaClass.simpleName, throwable) }
        )
    }
        fun isRecognitionEnabled (): Boolean {
            return wristRecognitionSwitchState
        }

    fun isConnected (): Boolean {
        return connected
    }


}
