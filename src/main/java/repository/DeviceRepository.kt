package repository

import app.network.ApiClient
import app.remote2.DeviceApi
import base.BaseRepository
import com.google.gson.JsonObject
import rx.Observable

/**
 * What the app's server knows of a device, looked up by its MAC (the Wi-Fi pairing screens ask it
 * once a scale has joined the network).
 */
object DeviceRepository : BaseRepository() {

    private val deviceApi by lazy { DeviceApi(ApiClient.getInstance()) }

    /** The server's answer, with the device (if known) as the one entry of device_lists_ary. */
    fun queryDevice(mac: String): Observable<JsonObject> = execute(deviceApi.fetchByMac(mac))
}
