/*
 * Asks the server for a device's model data by MAC address, returning a cold Observable of the
 * JSON reply. The local device table decides the request shape: a known MAC sends only the MAC, an
 * unknown one also sends a link status and a start timestamp.
 */
package device

import app.network.ApiClient
import app.network.AppConfig
import app.network.RequestParams
import com.google.gson.JsonObject
import com.calnoto.foreign.domain.measure.dao.TorraVelDeviceDao
import database.DbHelper
import base.BaseRepository
import rx.Observable
import rx.Subscriber

/**
 * 获取对应设备的model数据
 */
object DeviceModelRequest : BaseRepository() {
    val modelUrl = AppConfig.apiBaseV2 + "devices/get_model.json"

    val torraVelDeviceDao by lazy { DbHelper.getDaoSession().getDeviceDao() }
    private val httpClient by lazy { ApiClient.getInstance() }

    /**
     *
     * @param mac String
     * @return Observable<JsonObject>
     */
    fun fetchDeviceModel(mac: String): Observable<JsonObject> {
        // unique() yields null when no stored device has this MAC, which selects the else branch
        // below.
        val device = torraVelDeviceDao.queryBuilder().where(TorraVelDeviceDao.Properties.Mac.eq(mac)).build().unique()
        // Whole seconds as a string; e.g. 12345678 ms becomes "12345".
        val startTime =  "${(System.currentTimeMillis() / 1000)}"
        val params = RequestParams()

        /**本地已有该设备时只传mac**/
        if (device != null) {
            params.putString("mac", mac)
        } else {
            /**本地没有该设备时另外传连接状态和开始时间**/
            params.putString("mac", mac)
            params.putString("link_status", "1")
            params.putString("start_time", startTime)
        }

        // The GET runs only when subscribed, once per subscription, so building the Observable
        // sends nothing.
        val observable: Observable<JsonObject> = Observable.create { subscriber: Subscriber<in JsonObject>? ->
            subscriber?.apply {
                val jsonObject = httpClient.get(modelUrl, params)
                onNext(jsonObject)
                onCompleted()
            }
        }
        // Passed through the BaseRepository transform before reaching callers.
        return transform(observable)
    }
}
