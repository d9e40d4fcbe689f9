/*
 * Connects a wrist device for the current user through BleCase and sends the outcome, tagged with
 * the device's mac, to the presenter. LoadingSubscriber is bound to the presenter's view, and its
 * base handler runs before the presenter is told.
 */
package app.devicesync

import app.user2.UserSession as UserCenterHolder
import app.base3.LoadingSubscriber
import ble.BleCase
import app.presenter.BraceletSettingPresenter
import wrist.WristDataService
import com.google.gson.JsonObject
import com.calnoto.foreign.measure.model.TorraVelDeviceModel

class DeviceRegistrar(private val presenter: BraceletSettingPresenter) {
    private val registerUseCase: WristDataService by lazy { WristDataService() }

    fun registerDevice(model: TorraVelDeviceModel) {
        val bleCase = BleCase()
        // A signed-in user is required: the !! throws if getCurrentUser returns null, before any
        // connection starts.
        val user = UserCenterHolder.getCurrentUser()!!
        val observable = bleCase.connectDevice(model, user.userId, true)
        observable.subscribe(object : LoadingSubscriber<JsonObject>(presenter.view) {
            override fun onNext(o: JsonObject) {
                super.onNext(o)
                // On success the presenter gets only the mac, so it can tell which device
                // answered.
                presenter.onUnbindSuccess(model.mac)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                presenter.onUnbindFailure(throwable.message, model.mac)
            }
        })
    }

    fun getPresenter(): BraceletSettingPresenter {
        return presenter
    }
}
