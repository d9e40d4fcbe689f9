package app.measure.ble

import android.text.TextUtils
import app.base3.LoadingSubscriber
import app.ble2.DefaultSubscriber
import app.ble2.Presenter
import app.ble3.Logger
import app.user2.UserSession
import ble.BleCase
import com.calnoto.foreign.measure.model.TorraVelDeviceModel
import com.google.gson.JsonObject
import config.FeatureFlags
import connection.ConnectionChecker
import mockid.AppUserSource
import prefs.PreferenceStore

/**
 * Lists the user's bound devices, marks the one in use, and unbinds a device on request.
 */
class MyDevicePresenter(view: MyDeviceView) : Presenter<MyDeviceView>(view) {

    private val connectionChecker by lazy { ConnectionChecker() }
    private val deviceRepository = BleCase()

    /** With the flag off the user always counts as real; otherwise connectivity decides. */
    private fun isRealUser(): Boolean =
        if (FeatureFlags.isEnabled()) connectionChecker.isConnected() else true

    fun loadDevices() {
        deviceRepository.listDevices(isRealUser())
            .subscribe(object : DefaultSubscriber<List<TorraVelDeviceModel>>() {
                override fun onNext(devices: List<TorraVelDeviceModel>?) {
                    super.onNext(devices)
                    // The screen keeps this list and removes deleted rows from it.
                    view.showDeviceList(ArrayList(devices ?: emptyList()))
                    view.onDeviceSelected(deviceRepository.currentDevice)
                }
            })
    }

    /**
     * Unbinds [model], shown at [index]; the view removes that row on success. For a dual-mode
     * scale the MAC is also dropped from the user's paired double-scale record.
     */
    fun deleteDevice(index: Int, model: TorraVelDeviceModel) {
        val realUser = isRealUser()
        // Offline with the flag on, the unbind runs under the fixed id.
        val userId = if (realUser) UserSession.masterUser!!.userId else AppUserSource.fixedId()
        deviceRepository.unbind(model, userId, realUser)
            .subscribe(object : LoadingSubscriber<JsonObject?>(view) {
                override fun onNext(result: JsonObject?) {
                    super.onNext(result)
                    if (result == null) return
                    if (model.isDualModeScale && realUser) {
                        removePairedMac(userId, model.mac)
                    }
                    Logger.logDebug("MyDevicePresenter", "unbound device $index ${model.mac}")
                    view.onDeleteSuccess()
                    view.onDeviceSelected(deviceRepository.currentDevice)
                }
            })
    }

    private fun removePairedMac(userId: Long, mac: String?) {
        val macJoinStr = PreferenceStore.getString("key_double_scale_pair_mac", "", userId)
        if (TextUtils.isEmpty(macJoinStr)) return
        val kept = macJoinStr.split(",").filter { it != mac }
        PreferenceStore.putString("key_double_scale_pair_mac", kept.joinToString(","), userId, 1)
    }
}
