/*
 * Links the app to Samsung Health and pushes unsynced scale measurements of the current user
 * there. connect must succeed first. It builds the HealthConnector and WeightUtil once, asks for
 * weight write permission and records the result in connected and in the switch preference.
 * uploadDataToSyvoZa then checks the user, the connection and the permission. It turns each
 * unsynced MeasureRecord into HealthDataEntry items and uploads them off the caller's thread. On a
 * true result it marks the record synced and saves it.
 */
package app.syvoza

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import app.user2.UserSession as UserCenterHolder
import app.devicesync2.MeasuredDataRepository
import app.ble3.Logger
import scale.model.MeasureRecord
import prefs.DefaultPreferences
import app.shealth.HealthConnector
import app.shealth.HealthDataEntry
import app.shealth.WeightUtil
import app.shealth.WeightUtilListener
import com.calnoto.foreign.domain.other.data.TimeUtils
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import rx.Observable
import rx.schedulers.Schedulers

object SyvoZaManager {
    /** This object, under the name Java callers use. */
    @JvmField
    val instance: SyvoZaManager = this

    /**
     * Set only by the first connect. isPermissionGranted checks isInitialized, so it can be called
     * before that without throwing.
     */
    private lateinit var sHealth: HealthConnector
    lateinit var weightUtil: WeightUtil
        private set

    /**
     * Holds the last connect result. connect returns early on it, and disconnect clears it.
     */
    private var connected = false
    private val weightPermissionKey = HealthPermissionManager.PermissionKey(
        "com.samsung.health.weight",
        HealthPermissionManager.PermissionType.WRITE
    )
    private val heightPermissionKey = HealthPermissionManager.PermissionKey(
        "com.samsung.health.height",
        HealthPermissionManager.PermissionType.WRITE
    )

    private fun onConnectResult(callback: (Boolean) -> Unit, isSuccess: Boolean, errMessage: String?) {
        connected = isSuccess
        Logger.i(
            "SHealth",
            "NewSHealth 三星健康 建立连接结果: $isSuccess  ${if (isSuccess) "" else errMessage}"
        )
        // Stores the outcome as a Boolean under the switch key that connectIfEnabled and
        // disconnect also use.
        DefaultPreferences.put("sp_samsung_health_switch", isSuccess)
        callback(isSuccess)
    }

    private fun uploadMeasureData(measureData: MeasureRecord, it: List<HealthDataEntry>) {
        weightUtil.upload(it) { onUploadResult(measureData, it) }
    }

    private fun onUploadResult(measureData: MeasureRecord, aBoolean: Boolean): Void? {
        Logger.i("SHealth", "uploadDataToSyvoZa, 上传结果: $aBoolean")
        // A failed upload leaves the record's sync status and stored copy untouched.
        if (aBoolean) {
            measureData.syncStatus = 1
            MeasuredDataRepository.saveAll(listOf(measureData))
        }
        return null
    }

    fun isPermissionGranted(): Boolean {
        return ::sHealth.isInitialized && sHealth.hasPermission(weightPermissionKey)
    }

    fun connect(activity: Activity, callback: (Boolean) -> Unit) {
        // An open connection is reported as success right away, without touching the connector.
        if (connected) {
            callback(true)
            return
        }
        // The connector is built once, from the first activity passed in. Later calls reuse it and
        // its WeightUtil, even when called from another activity.
        if (!::sHealth.isInitialized) {
            sHealth = HealthConnector(activity)
            weightUtil = WeightUtil(sHealth.healthDataStore, object : WeightUtilListener.Callback {
            })
        }
        sHealth.setWeightUtil(weightUtil)
        // Only the weight write key is requested, and isPermissionGranted checks that key alone.
        sHealth.setPermissions(setOf(weightPermissionKey))
        sHealth.connect { isSuccess, errMesaage -> onConnectResult(callback, isSuccess, errMesaage) }
    }

    fun disconnect() {
        if (connected) {
            connected = false
            sHealth.disconnect()
        }
        // The switch key is reset to 0 even when no connection was open.
        DefaultPreferences.put("sp_samsung_health_switch", 0)
    }

    fun connectIfEnabled(activity: Activity) {
        // Reconnects only when the stored switch reads as 1. The result callback does nothing.
        if (DefaultPreferences.getInt("sp_samsung_health_switch", 0) == 1) {
            connect(activity) { }
        }
    }

    @SuppressLint("CheckResult")
    fun uploadDataToSyvoZa() {
        if (UserCenterHolder.getUser() == null) {
            Logger.i("SHealth", "uploadDataToSyvoZa, 主用户为空")
            return
        }
        if (connected) {
            Log.e("SHealth", "uploadDataToSyvoZa, 三星健康 授权开关已打开")
            if (isPermissionGranted()) {
                val user = UserCenterHolder.getUser()
                val datas = MeasuredDataRepository.unsyncedByUser(user!!.userId)
                Log.e("SHealth", "uploadDataToSyvoZa, datas: " + datas.size)
                for (measureData in datas) {
                    val dataList = mutableListOf<HealthDataEntry>()
                    val startTime = measureData.measureTime.toString()
                    dataList.add(HealthDataEntry(1, "start_time", startTime))

                    // The zone offset in hours becomes milliseconds: a zone of +8 gives 8 ×
                    // 3,600,000 = 28800000.
                    val timeOffset = (TimeUtils.getTimeZoneHours() * 60 * 60 * 1000L).toString()
                    dataList.add(HealthDataEntry(1, "time_offset", timeOffset))

                    val weight = measureData.weight.toString()
                    dataList.add(HealthDataEntry(4, "weight", weight))

                    val bodyFat = measureData.bodyFat.toString()
                    dataList.add(HealthDataEntry(4, "body_fat", bodyFat))

                    val height = measureData.height.toString()
                    dataList.add(HealthDataEntry(4, "height", height))
                    // Water is a percentage of weight, sent only when positive: 55 at 70 kg gives
                    // 55 × 70 / 100 = 38.5.
                    if (measureData.water.toFloat() > 0.0f) {
                        val totalBodyWater =
                            (measureData.water.toFloat() * measureData.weight.toFloat() / 100.0).toString()
                        dataList.add(
                            HealthDataEntry(
                                4,
                                "total_body_water",
                                totalBodyWater
                            )
                        )
                    }
                    if (measureData.bmr.toFloat() > 0.0f) {
                        // BMR is sent only when positive, with the fraction cut off: 1523.7
                        // becomes 1523.
                        val basalMetabolicRate = measureData.bmr.toFloat().toInt().toString()
                        dataList.add(
                            HealthDataEntry(
                                2,
                                "basal_metabolic_rate",
                                basalMetabolicRate
                            )
                        )
                    }
                    for (healthDataEntry in dataList) {
                        Logger.i(
                            "SHealth",
                            "uploadDataToSyvoZa, dataList: $healthDataEntry"
                        )
                    }
                    // Each record gets its own io-scheduler subscription. The loop does not wait,
                    // and uploads may finish in any order.
                    Observable.just(dataList).subscribeOn(Schedulers.io())
                        .subscribe { entries: List<HealthDataEntry> ->
                            this.uploadMeasureData(measureData, entries)
                        }
                }
            } else {
                Logger.i("SHealth", "uploadDataToSyvoZa, 体重权限未授予")
            }
        } else {
            Logger.i("SHealth", "uploadDataToSyvoZa, 三星健康 授权开关未打开")
        }
    }
}
