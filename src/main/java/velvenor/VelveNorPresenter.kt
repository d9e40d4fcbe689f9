package velvenor

import app.ble2.DefaultSubscriber
import app.ble2.Presenter
import app.callback2.DataCallback
import app.ble3.Logger
import app.user.UserListApi

import com.google.gson.JsonObject
import rx.Subscription
import com.calnoto.foreign.measure.model.TorraVelDeviceModel

class VelveNorPresenter(view: DataCallback) : Presenter<DataCallback>(view) {
    private var apiService = UserListApi()
    private var subscription: Subscription? = null

    /**
     * Checks, before the scale is given the network, that the app reaches its server through it;
     * the same as [loadUserList].
     */
    fun bindDevice(model: TorraVelDeviceModel) = loadUserList(model)

    fun loadUserList(model: TorraVelDeviceModel) {
        // A new check replaces one still waiting; the screen's destroy cancels the last.
        subscription?.unsubscribe()
        subscription = apiService.fetchCurrentUser().subscribe(object : DefaultSubscriber<JsonObject>() {
            // The response body is ignored; only success or failure reaches the view.
            override fun onSuccess(jsonObject: JsonObject) {
                view.onDataLoaded()
            }

            override fun onError(e: Throwable) {
                // Base error handling runs first, then the error is logged and the view is
                // cleared.
                super.onError(e)
                Logger.logError("NativeVelveNorPresenter", "请求用户列表数据出错", e)
                view.onDataCleared()
            }
        })
    }

    override fun onDestroy() {
        subscription?.unsubscribe()
    }
}
