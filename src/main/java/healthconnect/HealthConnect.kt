/*
 * Wraps Health Connect in one shared object that holds all state in private vars. getSdkStatus
 * creates and keeps the client, and registerPermissionLauncher ties a permission request contract
 * to an activity. requestPermissions launches that request and records the requested set, and
 * handlePermissionResult later checks the returned set against it and passes the answer to the
 * registered callback. The upload methods turn the app's metric lists into Health Connect records,
 * insert them and return the ids the store assigned. The client must be obtained first: until
 * then, checks, revocation and uploads do nothing useful.
 */
package healthconnect

import android.content.Context
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.records.BasalMetabolicRateRecord
import androidx.health.connect.client.records.BodyFatRecord
import androidx.health.connect.client.records.BodyWaterMassRecord
import androidx.health.connect.client.records.BoneMassRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Percentage
import com.dravanex.healthconnect.const_.SdkStatus
import com.dravanex.healthconnect.permission.Permission
import java.time.Instant
import java.time.ZoneOffset
import mapper.toAndroidPermission
import mapper.toMass
import mapper.toPower
import metrics.BMR as BmrData
import metrics.Bodyfat as BodyfatData
import metrics.Bone as BoneData
import metrics.HeartRate as HeartRateData
import metrics.Water as WaterData
import metrics.Weight as WeightData

object HealthConnect {
    /**
     * Set only by a successful getSdkStatus. While it is null, checkPermission reports false,
     * revocation does nothing and every upload returns an empty list.
     */
    private var client: HealthConnectClient? = null
    private var logger: Logger? = null
    private var permissionLauncher: ActivityResultLauncher<Set<String>>? = null
    /**
     * Kept apart from the launcher so requestPermissions can report false at once when no launcher
     * is registered or launching throws.
     */
    private var permissionCallback: ((Boolean) -> Unit)? = null

    // Last requested permission set, compared against the launcher result
    private var grantedPermissions: Set<String>? = null

    private val TAG = this.javaClass.simpleName
    private val emptyRecord = Metadata()

    /**
     * Receives the launcher's result set. If {A, B} was asked for and {A} comes back, the callback
     * gets false; {A, B, C} gives true. With no recorded request, the answer is false.
     */
    private fun handlePermissionResult(callback: (Boolean) -> Unit, result: Set<String>) {
        grantedPermissions?.let {
            val hasAllPermission = result.containsAll(it)
            callback(hasAllPermission)
        } ?: callback(false)
    }

    /**
     * The return inside runCatching leaves the function directly with the lookup's answer.
     * getOrDefault(false) therefore only applies when the lookup throws, which is logged. A
     * missing client also yields false.
     */
    suspend fun checkPermission(permission: Permission): Boolean {
        return runCatching {
            val result = client?.permissionController?.getGrantedPermissions()
            return result?.contains(permission.toAndroidPermission()) == true
        }.onFailure { e ->
            logger?.log(TAG, "检验权限失败，原因：${e.message}")
        }.getOrDefault(false)
    }

    /**
     * Each failure branch returns from the function inside onFailure, so the code after getOrNull
     * runs only when getOrCreate succeeded. UnsupportedOperationException maps to UNAVAILABLE;
     * IllegalStateException and any other exception map to UNAVAILABLE_PROVIDER_UPDATE_REQUIRED. A
     * failure leaves any client kept from an earlier call in place.
     */
    fun getSdkStatus(context: Context): SdkStatus {
        val result = runCatching {
            HealthConnectClient.getOrCreate(context)
        }.onFailure { e ->
            when (e) {
                is UnsupportedOperationException -> {
                    logger?.log(TAG, "当前Android版本：${Build.VERSION.SDK_INT}，Health Connect SDK不可用")
                    return SdkStatus.UNAVAILABLE
                }

                is IllegalStateException -> {
                    logger?.log(TAG, "当前版本Health Connect SDK APIs不可用，可能需要更新Health Connect App")
                    return SdkStatus.UNAVAILABLE_PROVIDER_UPDATE_REQUIRED
                }

                else -> {
                    logger?.log(TAG, "Health Connect Client因为非预期的异常导致获取失败，原因：${e.message}")
                    return SdkStatus.UNAVAILABLE_PROVIDER_UPDATE_REQUIRED
                }
            }
        }.getOrNull()
        result?.let {
            client = it
        }
        return SdkStatus.AVAILABLE
    }

    fun requestPermissions(permissions: Collection<Permission>) {
        // toSet collapses duplicate permissions into one entry. When no launcher is registered,
        // the elvis on the next line calls the callback with false instead of launching.
        val androidPermissions = permissions.map { it.toAndroidPermission() }.toSet()
        runCatching {
            permissionLauncher?.launch(androidPermissions) ?: permissionCallback?.invoke(false)
        }.onFailure { e ->
            logger?.log(TAG, "请求权限失败，原因：${e.message}")
            permissionCallback?.invoke(false)
        }
        // Stored after launching, and handlePermissionResult later compares the launcher's result
        // against this set. It is stored even when the launch failed or no launcher existed.
        grantedPermissions = androidPermissions
    }

    /**
     * Errors are logged and swallowed, so the caller cannot tell whether revocation happened.
     */
    suspend fun revokeAllPermissions() {
        runCatching {
            client?.permissionController?.revokeAllPermissions()
        }.onFailure { e ->
            logger?.log(TAG, "撤销所有权限失败，原因：${e.message}")
        }
    }

    fun setLogger(logger: Logger?) {
        this.logger = logger
    }

    /**
     * AndroidX requires registerForActivityResult to run before the activity is started. A later
     * call replaces both the launcher and the callback, and earlier ones are no longer used.
     */
    fun registerPermissionLauncher(activity: ComponentActivity, callback: (Boolean) -> Unit) {
        permissionCallback = callback
        permissionLauncher =
            activity.registerForActivityResult(PermissionController.createRequestPermissionResultContract()) {
                handlePermissionResult(callback, it)
            }
    }

    /**
     * Every upload follows these steps. Epoch-second timestamps become Instants, and
     * zoneOffsetHours becomes a whole-hour offset: 8 gives +08:00 and -5 gives -05:00.
     * ZoneOffset.ofHours throws outside -18 to 18, which fails the whole batch inside map before
     * anything is inserted. Exceptions from insertRecords reach the caller.
     */
    suspend fun uploadBMR(data: List<BmrData>): List<String> {
        val client = client ?: return emptyList()
        val records = data.map {
            BasalMetabolicRateRecord(
                time = Instant.ofEpochSecond(it.timestamp),
                zoneOffset = ZoneOffset.ofHours(it.zoneOffsetHours),
                basalMetabolicRate = it.value.toPower(it.unit),
                metadata = it.clientRecordId?.let { id ->
                    Metadata(clientRecordId = id)
                } ?: emptyRecord
            )
        }
        return client.insertRecords(records).recordIdsList
    }

    suspend fun uploadBodyfat(data: List<BodyfatData>): List<String> {
        val client = client ?: return emptyList()
        val records = data.map {
            // Percentage takes the number as given, so a percentage of 21.5 is stored as 21.5
            // percent.
            BodyFatRecord(
                time = Instant.ofEpochSecond(it.timestamp),
                zoneOffset = ZoneOffset.ofHours(it.zoneOffsetHours),
                percentage = Percentage(it.percentage),
                metadata = it.clientRecordId?.let {
                    Metadata(clientRecordId = it)
                } ?: emptyRecord
            )
        }
        return client.insertRecords(records).recordIdsList
    }

    suspend fun uploadBone(data: List<BoneData>): List<String> {
        val client = client ?: return emptyList()
        val records = data.map {
            // toMass converts the value using the item's own unit, the same conversion the water
            // and weight uploads use.
            BoneMassRecord(
                time = Instant.ofEpochSecond(it.timestamp),
                zoneOffset = ZoneOffset.ofHours(it.zoneOffsetHours),
                mass = it.value.toMass(it.unit),
                metadata = it.clientRecordId?.let {
                    Metadata(clientRecordId = it)
                } ?: emptyRecord
            )
        }
        return client.insertRecords(records).recordIdsList
    }

    suspend fun uploadHeartRate(data: List<HeartRateData>): List<String> {
        val client = client ?: return emptyList()
        val records = data.map {
            // Each item becomes one record spanning startTime to endTime. Both ends use the same
            // zoneOffsetHours, so a series cannot cross an offset change.
            HeartRateRecord(
                startTime = Instant.ofEpochSecond(it.startTime),
                endTime = Instant.ofEpochSecond(it.endTime),
                startZoneOffset = ZoneOffset.ofHours(it.zoneOffsetHours),
                endZoneOffset = ZoneOffset.ofHours(it.zoneOffsetHours),
                samples = it.samples.map { sample ->
                    HeartRateRecord.Sample(
                        time = Instant.ofEpochSecond(sample.timestamp), beatsPerMinute = sample.bpm
                    )
                },
                metadata = it.clientRecordId?.let {
                    Metadata(clientRecordId = it)
                } ?: emptyRecord
            )
        }
        return client.insertRecords(records).recordIdsList
    }

    suspend fun uploadWater(data: List<WaterData>): List<String> {
        val client = client ?: return emptyList()
        val records = data.map {
            BodyWaterMassRecord(
                time = Instant.ofEpochSecond(it.timestamp),
                zoneOffset = ZoneOffset.ofHours(it.zoneOffsetHours),
                mass = it.value.toMass(it.unit),
                metadata = it.clientRecordId?.let {
                    Metadata(clientRecordId = it)
                } ?: emptyRecord
            )
        }
        return client.insertRecords(records).recordIdsList
    }

    suspend fun uploadWeight(data: List<WeightData>): List<String> {
        val client = client ?: return emptyList()
        val records = data.map {
            // An empty input list still reaches insertRecords as long as a client exists.
            WeightRecord(
                time = Instant.ofEpochSecond(it.timestamp),
                zoneOffset = ZoneOffset.ofHours(it.zoneOffsetHours),
                weight = it.value.toMass(it.unit),
                metadata = it.clientRecordId?.let {
                    Metadata(clientRecordId = it)
                } ?: emptyRecord
            )
        }
        return client.insertRecords(records).recordIdsList
    }

    /** Same as [getSdkStatus]: whether Health Connect can be used, keeping its client when it can. */
    fun sdkStatus(context: Context): SdkStatus = getSdkStatus(context)

    /**
     * Gets the client, as [getSdkStatus] does, and registers the permission request on the
     * activity (before it is started); callback hears whether a request granted everything asked.
     */
    fun initClient(activity: ComponentActivity, callback: (Boolean) -> Unit) {
        // The returned status is ignored. If the client could not be created, the launcher is
        // still registered, but uploads return empty lists while client is null.
        getSdkStatus(activity)
        registerPermissionLauncher(activity, callback)
    }

    /** Takes back every Health Connect permission the app holds, as [revokeAllPermissions]. */
    suspend fun revokeAccess() = revokeAllPermissions()

    /** Writes the weights; the ids Health Connect gave them, in order. Same as [uploadWeight]. */
    suspend fun insertWeight(data: List<WeightData>): List<String> = uploadWeight(data)

    /** Writes the body fat readings, as [uploadBodyfat]. */
    suspend fun insertBodyfat(data: List<BodyfatData>): List<String> = uploadBodyfat(data)

    /** Writes the body water masses, as [uploadWater]. */
    suspend fun insertWater(data: List<WaterData>): List<String> = uploadWater(data)

    /** Writes the bone masses, as [uploadBone]. */
    suspend fun insertBone(data: List<BoneData>): List<String> = uploadBone(data)

    /** Writes the basal metabolic rates, as [uploadBMR]. */
    suspend fun insertBmr(data: List<BmrData>): List<String> = uploadBMR(data)

    /** Writes the heart rate series, as [uploadHeartRate]. */
    suspend fun insertHeartRate(data: List<HeartRateData>): List<String> = uploadHeartRate(data)
}
