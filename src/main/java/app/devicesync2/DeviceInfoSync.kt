/*
 * Asks the server for device info about internal models the app knows, in three ways: from the
 * user's measured data, from every stored device-info record, or from the user's bound devices.
 * Each way builds a list of parameter maps, serialises it with Gson into a JSON array, and passes
 * it to getDeviceInfoByInternalmodel. It then subscribes through applyScheduler. The reply is not
 * read here; the callbacks only log success or failure after the base subscriber's handling.
 * Collaborators are kept in lazy holders and reached through getters, so each is created on first
 * use.
 */
package app.devicesync2

import mockid.AppUserSource
import app.ble2.DefaultSubscriber
import app.devices.DeviceInfoSync as DeviceInfoRepository
import app.devices.KingDeviceRepository
import app.ble3.Logger
import app.measure.mapper.DeviceInfoMapper
import app.measure.mapper.TorraVelDeviceMapper
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.calnoto.foreign.measure.model.TorraVelDeviceModel
import com.calnoto.foreign.user.model.UserModel
import config.FeatureFlags
import base.BaseRepository
import ble.BleCase
import app.user2.UserSession
import connection.ConnectionChecker

object DeviceInfoSync : BaseRepository() {

    /** The object itself, as Java-style callers reach it. */
    @JvmField
    val instance: DeviceInfoSync = this

    /**
     * Each holder creates its object only when its getter is first read, not when the object is
     * initialised.
     */
    private val deviceInfoRepoLazy = kotlin.lazy { DeviceInfoRepository() }
    private val scaleRepoLazy = kotlin.lazy { BleCase() }
    private val settingsRepoLazy = kotlin.lazy { ConnectionChecker() }
    private val deviceQueryRepoLazy = kotlin.lazy { KingDeviceRepository() }
    private val deviceListRepoLazy = kotlin.lazy { TorraVelDeviceMapper() }
    private val configRepoLazy = kotlin.lazy {
        DeviceInfoMapper()
    }

    private val configRepo: DeviceInfoMapper
        get() = configRepoLazy.value

    private val deviceListRepo: TorraVelDeviceMapper
        get() = deviceListRepoLazy.value

    private val deviceQueryRepo: KingDeviceRepository
        get() = deviceQueryRepoLazy.value

    private val settingsRepo: ConnectionChecker
        get() = settingsRepoLazy.value



    /**
     * This is the only collaborator exposed publicly, and every request in this object is sent
     * through it.
     */
    val deviceInfoRepository: DeviceInfoRepository
        get() = deviceInfoRepoLazy.value

    /**
     * Wraps one device in a one-element array, e.g. (2, "A1", 0) gives
     * [{"device_type":2,"internal_model":"A1","updated_stamp":0}]. Key order follows the HashMap
     * and is not fixed.
     */
    fun toSingleDeviceJson(
        deviceType: Int,
        internalModel: String,
        updatedStamp: Long
    ): String {
        val list: MutableList<Map<String, Any>> = java.util.ArrayList()
        list.add(buildDeviceParams(deviceType, internalModel, updatedStamp))
        val gson = GsonBuilder().create()
        val json = gson.toJson(list)

        return json
    }

    fun toModelJson(internalModel: String, updatedStamp: Long): String {
        val list: MutableList<Map<String, Any>> = java.util.ArrayList()
        list.add(buildModelParams(internalModel, updatedStamp))
        val gson = GsonBuilder().create()
        val json = gson.toJson(list)
        return json
    }

    /**
     * Each entry becomes one element, with the key as internal_model, the value as device_type and
     * updated_stamp 0. An empty map yields "[]".
     */
    fun toDeviceJsonList(internalMap: Map<String, Int>): String {
        val list: MutableList<Map<String, Any>> = java.util.ArrayList()
        for (entry in internalMap.entries) {
            list.add(buildDeviceParams(entry.value, entry.key, 0L))
        }
        val gson = GsonBuilder().create()
        val json = gson.toJson(list)
        return json
    }

    fun buildDeviceParams(
        deviceType: Int,
        internalModel: String,
        updatedStamp: Long
    ): Map<String, Any> {
        val items = HashMap<String, Any>()
        items["device_type"] = deviceType
        items["internal_model"] = internalModel
        items["updated_stamp"] = updatedStamp
        return items
    }

    fun buildModelParams(internalModel: String, updatedStamp: Long): Map<String, Any> {
        val items = HashMap<String, Any>()
        items["internal_model"] = internalModel
        items["updated_stamp"] = updatedStamp
        return items
    }

    /**
     * Takes each internal model seen in the user's measured data and keeps only those for which
     * findDeviceInfoExcludingType1 finds no stored info. Each kept model is sent with
     * updated_stamp 0.
     */
    fun syncMissingDeviceInfo(userId: Long) {
        val modelMap = MeasuredDataRepository.mapLatestByModel(userId)
        val map = HashMap<String, Long>()
        for (entry in modelMap.entries) {
            val info = deviceInfoRepository.findDeviceInfoExcludingType1(entry.key)
            if (info == null) {
                map[entry.key] = 0L
            }
        }
        // No request is made when every model already has stored info.
        if (map.size > 0) {
            val list: MutableList<Map<String, Any>> = java.util.ArrayList()
            for (element in map.entries) {
                list.add(buildModelParams(element.key, element.value))
            }
            val gson = GsonBuilder().create()
            val json = gson.toJson(list)
            val observable = deviceInfoRepository.getDeviceInfoByInternalmodel(json)
            // The response body is ignored; only the outcome is logged.
            applyScheduler(observable).subscribe(object : DefaultSubscriber<JsonObject>() {
                override fun onSuccess(jsonObject: JsonObject) {
                    super.onSuccess(jsonObject)
                    Logger.logBle("更新所有数据设备信息成功")
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    Logger.logBle("更新所有数据设备信息失败")
                }
            })
        }
    }

    /** Refreshes the stored device list's info at app start; the same request as syncAllDevices. */
    fun syncDeviceList() = syncAllDevices()

    // 更新所有设备信息。
    fun syncAllDevices() {
        // A null or empty result sends nothing.
        var list = deviceInfoRepository.loadAllDeviceInfo()
        if (null != list && list.size > 0) {
            val itemsList: MutableList<Map<String, Any>> = java.util.ArrayList()
            for (deviceInfo in list) {
                // Null type and stamp fall back to 0. For example, a record with no stamp is sent
                // with updated_stamp 0.
                val deviceType = if (null == deviceInfo.device_type) 0 else deviceInfo.device_type
                val internalModel = deviceInfo.internalmodel
                val updatedStamp =
                    if (null == deviceInfo.updated_stamp) 0L else deviceInfo.updated_stamp

                itemsList.add(buildDeviceParams(deviceType, internalModel, updatedStamp))
            }
            val gson = GsonBuilder().create()
            val json = gson.toJson(itemsList)
            val observable = deviceInfoRepository.getDeviceInfoByInternalmodel(json)
            applyScheduler(observable).subscribe(object : DefaultSubscriber<JsonObject>() {
                override fun onSuccess(jsonObject: JsonObject) {
                    super.onSuccess(jsonObject)
                    Logger.logBle("更新所有设备信息成功")
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    Logger.logBle("更新所有设备信息失败")
                }
            })
        }
    }

    // 上传本地尚无设备信息的设备，一次性上传。
    fun syncUserDevicesInfo() {
        // With the feature flag off, the device counts as connected. When not connected, devices
        // are looked up by AppUserSource's id instead of the session user's id.
        val isConnected = if (FeatureFlags.isEnabled()) settingsRepo.isConnected() else true
        // A missing session user ends the method before any lookup, even when the offline id would
        // have been used.
        val user: UserModel = UserSession.getUser() ?: return
        val currentUserId = user.id
        val userId = if (!isConnected) AppUserSource.getUserId() else currentUserId
        val devices = deviceListRepo.transformList(deviceQueryRepo.getDevicesByUserId(userId))
        val internalMap = HashMap<String, Int>()
        val missingDevices: MutableList<TorraVelDeviceModel> = java.util.ArrayList()
        // Throws if transformList returns null.
        for (model in devices!!) {
            val info = configRepo.transform(
                deviceInfoRepository.findDeviceInfo(model.deviceType, model.internalModel)
            )
            if (info == null) {
                // The map is keyed by internal model, so two devices sharing a model but differing
                // in type keep only the last type seen.
                internalMap[model.internalModel] = model.deviceType
                missingDevices.add(model)
            }
        }
        // Sends nothing when every device already has stored info.
        if (internalMap.isNotEmpty()) {
            val json = toDeviceJsonList(internalMap)
            val observable = deviceInfoRepository.getDeviceInfoByInternalmodel(json)
            applyScheduler(observable).subscribe(object : DefaultSubscriber<JsonObject>() {
                override fun onSuccess(jsonObject: JsonObject) {
                    super.onSuccess(jsonObject)
                    Logger.logBle("更新所有数据设备信息成功")
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    Logger.logBle("更新所有数据设备信息失败")
                }
            })
        }
    }
}
