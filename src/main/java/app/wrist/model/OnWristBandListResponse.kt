package app.wrist.model

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to wristbands/list_wristband: one page of the user's stored day records and
 * the time, in epoch seconds, up to which this page reaches (the next pull resumes from there).
 * Every field has a default so that Gson builds it through the no-argument constructor and a
 * missing key keeps its default.
 */
data class OnWristBandListResponse(
    @SerializedName("wristbands")
    val wristbands: List<WristbandItem> = ArrayList(),
    @SerializedName("end_time")
    val endTime: Long = 0L
) {
    /**
     * One day record as the server keeps it. rowId is the server's id for the row; the day and
     * sleep times are in epoch seconds (they are stored locally in milliseconds). The other keys
     * are those WristDataInfo is uploaded with.
     */
    data class WristbandItem(
        @SerializedName("id")
        val rowId: Int = 0,
        @SerializedName("b_user_id")
        val userId: Long = 0L,
        @SerializedName("day_time_stamp")
        val timestamp: Long = 0L,
        @SerializedName("created_at")
        val createdAt: Long = 0L,
        @SerializedName("updated_at")
        val updatedAt: Long = 0L,
        @SerializedName("distance")
        val distance: Double = 0.0,
        @SerializedName("burn_calories")
        val burnCalories: Int = 0,
        @SerializedName("walk_step")
        val walkStep: Int = 0,
        @SerializedName("sport_record")
        val sportRecord: String? = "",
        @SerializedName("sleep_start_time")
        val sleepStartTime: Long = 0L,
        @SerializedName("sleep_end_time")
        val sleepEndTime: Long = 0L,
        @SerializedName("deep_sleep_time")
        val deepSleepTime: Int = 0,
        @SerializedName("light_sleep_time")
        val lightSleepTime: Int = 0,
        @SerializedName("conscious_sleep_time")
        val consciousSleepTime: Int = 0,
        @SerializedName("sleep_record")
        val sleepRecord: String? = "",
        @SerializedName("current_heart_rate")
        val currentHeartRate: Int = 0,
        @SerializedName("average_heart_rate")
        val averageHeartRate: Int = 0,
        @SerializedName("rest_heart_rate")
        val restHeartRate: Int = 0,
        @SerializedName("heart_rate_record")
        val heartRateRecord: String? = "",
        @SerializedName("total_active_time")
        val totalActiveTime: Int = 0,
        @SerializedName("peak_exercise")
        val peakExercise: Int = 0,
        @SerializedName("cardiopul_monary_exercise")
        val cardiopulMonaryExercise: Int = 0,
        @SerializedName("fat_exercise")
        val fatExercise: Int = 0
    )
}
