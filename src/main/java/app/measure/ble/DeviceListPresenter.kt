/*
 * Drives the device list screen: onCreate loads the bound devices and, once a list arrives,
 * follows the repository's current-device stream into currentDevice. unbindDevice unbinds one
 * device, then calls reselectDevice, which reloads the list and lets ReselectCallback move the
 * selection when the removed device was the current one. With FeatureFlags off every call passes
 * true for the real connection; with it on they follow ConnectionChecker.isConnected.
 */
package app.measure.ble

import android.text.TextUtils
import app.base3.LoadingSubscriber
import app.ble2.DefaultSubscriber
import app.ble2.Presenter
import app.ble3.Logger
import app.user2.UserSession
import config.FeatureFlags
import com.google.gson.JsonObject
import com.calnoto.foreign.measure.model.TorraVelDeviceModel
import ble.BleCase
import mockid.AppUserSource
import connection.ConnectionChecker
import prefs.PreferenceStore

class DeviceListPresenter(view: DeviceListView) : Presenter<DeviceListView>(view) {

    /**
     * Only consulted when FeatureFlags is enabled.
     */
    private val deviceService by lazy { ConnectionChecker() }
    private val deviceRepository = BleCase()

    /**
     * Set by the current-device stream and replaced by ReselectCallback; stays null until one of
     * them runs.
     */
    private var currentDevice: TorraVelDeviceModel? = null

    override fun onCreate() {
        var isRealUser = if (FeatureFlags.isEnabled()) deviceService.isConnected() else true
        deviceRepository.listDevices(isRealUser)
            .subscribe(
                object : DefaultSubscriber<List<TorraVelDeviceModel>>() {
                    override fun onNext(devices: List<TorraVelDeviceModel>?) {
                        super.onNext(devices)
                        if (devices != null) {
                            view.showDevices(devices)
                            deviceRepository.toObservable().subscribe(
                                {
                                    this@DeviceListPresenter.currentDevice = it
                                    view.showCurrentDevice(currentDevice)
                                },
                                { Logger.logError(javaClass.simpleName, it) }
                            )
                        }
                    }
                }
            )
    }

    fun unbindDevice(position: Int, model: TorraVelDeviceModel) {
        var isRealUser = true
        // Throws when no master user is signed in; replaced by the fixed id when the flag is on
        // and there is no connection.
        var uId = UserSession.masterUser!!.userId
        if (FeatureFlags.isEnabled()) {
            isRealUser = deviceService.isConnected()
            if (!isRealUser) {
                uId = AppUserSource.fixedId()
            }
        }
        deviceRepository.unbind(model, uId, isRealUser)
            .subscribe(
                object : LoadingSubscriber<JsonObject?>(view) {
                    override fun onStart() {
                        super.onStart()
                    }

                    override fun onNext(result: JsonObject?) {
                        super.onNext(result)
                        // A null result ends here without reselecting, clearing the stored MAC or
                        // finishing the screen.
                        if (result != null) {
                            reselectDevice(position, model)
                            // For a dual-mode scale on a real connection, the unbound MAC is
                            // dropped from the master user's comma-joined pair list, e.g. stored
                            // "A,B,A" with mac A is written back as "B"; an empty stored value is
                            // left untouched.
                            if (model.isDualModeScale && isRealUser) {
                                val userId = UserSession.masterUser!!.userId
                                val macJoinStr = PreferenceStore.getString(
                                    "key_double_scale_pair_mac", "", userId
                                )
                                if (!TextUtils.isEmpty(macJoinStr)) {
                                    val allMac = ArrayList<String>(macJoinStr.split(","))
                                    val iterator = allMac.iterator()
                                    while (iterator.hasNext()) {
                                        val next = iterator.next()
                                        if (next == model.mac) iterator.remove()
                                    }
                                    val allMacString = allMac.joinToString(",")
                                    PreferenceStore.putString(
                                        "key_double_scale_pair_mac", allMacString, userId, 1
                                    )
                                }
                            }
                            view.finishSelection()
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }
                }
            )
    }

    fun reselectDevice(position: Int, model: TorraVelDeviceModel) {
        var index = position
        val isRealUser = if (FeatureFlags.isEnabled()) deviceService.isConnected() else true
        // The reloaded list is handed to ReselectCallback with the removed device's old position.
        deviceRepository.listDevices(isRealUser)
            .subscribe(ReselectCallback(model = model, presenter = this, mPosition = index))
    }

    class ReselectCallback(
        private val model: TorraVelDeviceModel,
        private val presenter: DeviceListPresenter,
        private var mPosition: Int
    ) : DefaultSubscriber<List<TorraVelDeviceModel>>() {
        override fun onNext(nextDevices: List<TorraVelDeviceModel>?) {
            super.onNext(nextDevices)
            if (nextDevices != null) {
                // Acts only when the unbound device is the current one by MAC; throws if
                // currentDevice is still null.
                if (model.mac == presenter.currentDevice!!.mac) {
                    // The new selection is the entry just before the old position, clamped at 0:
                    // removing position 2 selects nextDevices[1], removing position 0 selects
                    // nextDevices[0]; if that index is past the end, e.g. the list is now empty,
                    // there is no current device.
                    if (mPosition > 0) {
                        mPosition--
                    } else if (mPosition < 0) {
                        mPosition = 0
                    }
                    presenter.currentDevice = if (mPosition < nextDevices.size) {
                        nextDevices[mPosition]
                    } else null

                    presenter.view.showCurrentDevice(presenter.currentDevice)
                    // No current device is stored as an empty string under "current_device".
                    val currentDevice = if (presenter.currentDevice == null) "" else presenter.currentDevice!!.mac

                    PreferenceStore.putString("current_device", currentDevice, 0L, 1)
                }
            }
        }
    }
}
