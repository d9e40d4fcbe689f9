/*
 * Uploads body-measurement records to Health Connect one metric at a time and records per-metric
 * success in a bit field on each record. uploadMeasureData checks SDK availability and a
 * single-permit semaphore, then uploadInSequence runs the generic upload for weight, body fat,
 * water, bone, BMR and heart rate in that order. Each pass filters records not yet flagged for
 * that metric, maps them to the metric's type, inserts them, and saves the flags back through
 * MeasuredDataRepository.
 */
package app.healthconnect.upload

import android.content.Context
import app.devicesync2.MeasuredDataRepository
import app.log.logBle
import scale.model.MeasureRecord
import util.MathUtil
import com.calnoto.foreign.domain.other.data.DateUtils
import com.torravel.foreign.other.healthconnect.HealthConnectSync
import com.dravanex.healthconnect.const_.SdkStatus
import metrics.BMR
import metrics.Bodyfat
import metrics.Bone
import metrics.HeartRate
import metrics.Water
import metrics.Weight
import com.dravanex.healthconnect.unit.HeatUnit
import com.dravanex.healthconnect.unit.WeightUnit
import healthconnect.HealthConnect
import kotlinx.coroutines.sync.Semaphore

object HealthConnectUploader {

    /**
     * One permit, taken with tryAcquire, so a call made while an upload is running returns at once
     * instead of queueing.
     */
    private val uploadMutex = Semaphore(1)

    /**
     * The key joins package name, user id and millisecond time with underscores, e.g.
     * "pkg_7_5000", so each record gives one key per metric.
     */
    private fun makeDedupKey(record: MeasureRecord, context: Context): String =
        context.packageName + "_" + record.userId + "_" + record.timeMillis

    // 毫秒时间戳转换为秒
    private fun MeasureRecord.toEpochSeconds(): Long = timeMillis / 1000

    fun currentUserId(): Int = DateUtils.getTimeZoneHours()

    /**
     * The value lambda picks the number used to reject empty readings, and the mapper builds the
     * record that is sent; the mapper's result must be the type matching sync or the cast below
     * throws.
     */
    private suspend fun <T> upload(list: List<MeasureRecord>, sync: HealthConnectSync,
        value: (MeasureRecord) -> Number, mapper: (MeasureRecord) -> T) {
        // A missing permission skips only this metric; later calls in uploadInSequence still run.
        if (!HealthConnect.checkPermission(sync.permission)) {
            ("没有写权限: " + sync.permission.name).logBle()
            return
        }
        // isUploadHealthConnect is a bit field: with flags 3 and a code of 2 the AND gives 2 and
        // the record is skipped, while a code of 4 gives 0 and it is kept.
        val unUpload = list.filter { (it.isUploadHealthConnect and sync.code) == 0 }
        // Records whose value is zero or less are never sent for this metric; they are only saved
        // and counted in the log.
        val unUploadValueError = unUpload.filter { value(it).toDouble() <= 0 }

        unUploadValueError?.also {
            if (it.isNotEmpty()) {
                MeasuredDataRepository.saveAll(it)
                ("值小于等于零的数据列表数目：" + it.size).logBle()
            }
        }

        val unUploadValueOK = unUpload.filter { value(it).toDouble() > 0 }

        // Nothing left to send, so no insert call is made.
        if (unUploadValueOK.isEmpty()) return

        val result = when (sync) {
            HealthConnectSync.Weight    ->
                HealthConnect.insertWeight(unUploadValueOK.map(mapper).map { it as Weight })
            HealthConnectSync.Bodyfat   ->
                HealthConnect.insertBodyfat(unUploadValueOK.map(mapper).map { it as Bodyfat })
            HealthConnectSync.Water     ->
                HealthConnect.insertWater(unUploadValueOK.map(mapper).map { it as Water })
            HealthConnectSync.Bone      ->
                HealthConnect.insertBone(unUploadValueOK.map(mapper).map { it as Bone })
            HealthConnectSync.BMR       ->
                HealthConnect.insertBmr(unUploadValueOK.map(mapper).map { it as BMR })
            HealthConnectSync.HeartRate ->
                HealthConnect.insertHeartRate(unUploadValueOK.map(mapper).map { it as HeartRate })
        }

        // Flags are set only when the returned list matches the sent count; otherwise no record is
        // flagged and the whole batch is eligible again on the next call.
        if (result.size == unUploadValueOK.size) {
            // ORing in the code keeps bits already set by other metrics.
            unUploadValueOK.onEach { it.isUploadHealthConnect = it.isUploadHealthConnect or sync.code }.also { MeasuredDataRepository.saveAll(it) }
        } else {
            ("上传Health Connect成功的数据列表数目：" + result.size).logBle()
        }

        return
    }

    suspend fun uploadMeasureData(context: Context, list: List<MeasureRecord>) {
        // Any SDK status other than AVAILABLE ends the call before the semaphore is touched.
        if (HealthConnect.sdkStatus(context) != SdkStatus.AVAILABLE) return
        if(!uploadMutex.tryAcquire()) return
        try {
            uploadInSequence(list, context)
        } finally {
            uploadMutex.release()
        }
    }

    private suspend fun uploadInSequence(list: List<MeasureRecord>, context: Context) {
        upload(list, HealthConnectSync.Weight, { it.weight }, {
            Weight(
                weight     = it.weight.toFloat(),
                time       = it.toEpochSeconds(),
                userId     = currentUserId(),
                weightUnit = WeightUnit.KG,
                dedupKey= makeDedupKey(it, context)
            ) })

        // The body-fat value is passed through MathUtil.format before being sent.
        upload(list, HealthConnectSync.Bodyfat, { it.bodyfat }, {
            Bodyfat(
                bodyfat = MathUtil.format(it.bodyfat.toFloat()).toDouble(),
                time    = it.toEpochSeconds(),
                userId  = currentUserId(),
                dedupKey= makeDedupKey(it, context)
            )
        })

        // Water is sent as a mass: a water value of 55 with a weight of 70 gives 55 * 70 / 100 =
        // 38.5 kg.
        upload(list, HealthConnectSync.Water, { it.water }, {
            Water(
                water      = it.water.toFloat().toDouble() * it.weight / 100,
                time       = it.toEpochSeconds(),
                userId     = currentUserId(),
                weightUnit = WeightUnit.KG,
                dedupKey= makeDedupKey(it, context)
            )
        })

        upload(list, HealthConnectSync.Bone, { it.bone }, {
            Bone(
                bone       = it.bone.toFloat(),
                time       = it.toEpochSeconds(),
                userId     = currentUserId(),
                weightUnit = WeightUnit.KG,
                dedupKey= makeDedupKey(it, context)
            )
        })
        upload(list, HealthConnectSync.BMR, { it.bmr }, {
            BMR(
                bmr      = it.bmr.toFloat(),
                time     = it.toEpochSeconds(),
                userId   = currentUserId(),
                heatUnit = HeatUnit.KCAL,
                dedupKey= makeDedupKey(it, context)
            )
        })
        // Heart rate is sent as a zero-length interval whose start, end and only sample time are
        // all the record's time in seconds, with integer division dropping milliseconds, so 1999
        // ms becomes 1.
        upload(list, HealthConnectSync.HeartRate, { it.heartRate.toDouble() }, {
            HeartRate(
                startTime = it.toEpochSeconds(),
                endTime   = it.toEpochSeconds(),
                userId    = currentUserId(),
                samples   = listOf(
                    HeartRate.Sample(
                        time      = it.toEpochSeconds(),
                        heartRate = it.heartRate
                    )
                ),
                dedupKey= makeDedupKey(it,context)
            )
        })
    }

}
