package app.wrist.mapper

import app.wrist.model.OnWristBandListResponse.WristbandItem
import com.calnoto.foreign.domain.wrist.WristDataInfo
import com.calnoto.foreign.wrist.bean.WristDataModel
import com.dravanex.wrist.model.response.WristHealthData

/**
 * Converts the wristband's day records between their forms: the stored row (WristDataInfo), the
 * model the screens use (WristDataModel), a row as the server lists it (WristbandItem) and a day
 * as the band reports it (WristHealthData).
 *
 * Locally the day and sleep times are in milliseconds; the server keeps them in seconds, so rows
 * from the server are scaled up here (the upload scales them down itself).
 */
object WristDataConverter {

    /**
     * The screens' model of a stored row. Unset columns read as 0 or "", and the distance is cut
     * to whole metres.
     */
    fun toModel(info: WristDataInfo): WristDataModel {
        return WristDataModel(
            info.serverId ?: 0L,
            info.getBUserId() ?: 0L,
            info.dayTimeStamp ?: 0L,
            info.distance?.toInt() ?: 0,
            info.burnCalories ?: 0,
            info.walkStep ?: 0,
            info.totalActiveTime ?: 0,
            info.sportRecord ?: "",
            info.sleepStartTime ?: 0L,
            info.sleepEndTime ?: 0L,
            info.deepSleepTime ?: 0,
            info.lightSleepTime ?: 0,
            info.consciousSleepTime ?: 0,
            info.sleepRecord ?: "",
            info.currentHeartRate ?: 0,
            info.averageHeartRate ?: 0,
            info.restHeartRate ?: 0,
            info.heartRateRecord ?: "",
            info.peakExercise ?: 0,
            info.cardiopulMonaryExercise ?: 0,
            info.fatExercise ?: 0
        )
    }

    /**
     * A row for the model, keeping its times in whatever unit the model holds them. A model
     * serverId of 0 means no stored row, so the id is left unset. The server row id is not part
     * of the model and stays unset.
     */
    fun toWristDataInfo(model: WristDataModel): WristDataInfo {
        return WristDataInfo(
            if (model.serverId == 0L) null else model.serverId,
            null,
            model.b_user_id,
            model.dayTimeStamp,
            null,
            null,
            model.distance.toDouble(),
            model.burn_calories,
            model.walk_step,
            model.sport_record,
            model.sleep_start_time,
            model.sleep_end_time,
            model.deep_sleep_time,
            model.light_sleep_time,
            model.conscious_sleep_time,
            model.sleep_record,
            model.current_heart_rate,
            model.average_heart_rate,
            model.rest_heart_rate,
            model.heart_rate_record,
            model.total_active_time,
            model.peak_exercise,
            model.cardiopul_monary_exercise,
            model.fat_exercise
        )
    }

    /**
     * A new local row (no local id) for a row listed by the server: it keeps the server's row id,
     * so it counts as uploaded, and its day and sleep times become milliseconds.
     */
    fun fromWristband(item: WristbandItem): WristDataInfo {
        return WristDataInfo(
            null,
            item.rowId,
            item.userId,
            item.timestamp * 1000L,
            item.createdAt,
            item.updatedAt,
            item.distance,
            item.burnCalories,
            item.walkStep,
            item.sportRecord ?: "",
            item.sleepStartTime * 1000L,
            item.sleepEndTime * 1000L,
            item.deepSleepTime,
            item.lightSleepTime,
            item.consciousSleepTime,
            item.sleepRecord ?: "",
            item.currentHeartRate,
            item.averageHeartRate,
            item.restHeartRate,
            item.heartRateRecord ?: "",
            item.totalActiveTime,
            item.peakExercise,
            item.cardiopulMonaryExercise,
            item.fatExercise
        )
    }

    /**
     * A new local row (no local id, server row id 0 = not uploaded yet) for a day read from the
     * band. The band knows no user: the caller sets the user id.
     */
    fun fromHealthData(healthData: WristHealthData): WristDataInfo {
        return WristDataInfo(
            null,
            0,
            null,
            healthData.timestamp,
            null,
            null,
            healthData.distance.toDouble(),
            healthData.burn_calories,
            healthData.walk_step,
            healthData.sport_record ?: "",
            healthData.sleep_start_time,
            healthData.sleep_end_time,
            healthData.deep_sleep_time,
            healthData.light_sleep_time,
            healthData.conscious_sleep_time,
            healthData.sleep_record ?: "",
            healthData.current_heart_rate,
            healthData.average_heart_rate,
            healthData.rest_heart_rate,
            healthData.heart_rate_record ?: "",
            healthData.total_active_time,
            healthData.peak_exercise,
            healthData.cardiopul_monary_exercise,
            healthData.fat_exercise
        )
    }
}
