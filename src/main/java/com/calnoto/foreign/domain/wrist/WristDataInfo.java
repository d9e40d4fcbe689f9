/*
 * Holds one wristband day record as a plain bean that serves two paths: the table row
 * WristDataInfoDao reads through the all-arguments constructor, and the JSON body Gson builds from
 * the SerializedName keys. Every field is a boxed type, so null marks a value that was never set.
 * Nothing here computes, validates or converts. Each getter returns its field and each setter
 * overwrites it. The row key is reachable through both getId and getServerId, which share one
 * field, while serverRowId holds the server's own id separately.
 */
package com.calnoto.foreign.domain.wrist;

import com.google.gson.annotations.SerializedName;

/**
 * One day of wristband data for one user: steps, distance and calories, the night's sleep, heart
 * rate and exercise time, stored in WRIST_DATA_INFO by WristDataInfoDao and uploaded to the server
 * as JSON (the keys are the snake_case names the server and WristDataModel use).
 * <p>
 * id is the local row key. The sync code calls it serverId: it copies it from a stored row onto a
 * fresh object so that an update lands on that row, so both names read and write the same field.
 * serverRowId is the row id the server gave the record; 0 means not uploaded yet.
 */
public class WristDataInfo {
    /**
     * Has no SerializedName, so Gson names its JSON key from the field name and the Gson
     * instance's naming policy. A null id is left out of the JSON when nulls are not serialized,
     * which is Gson's default.
     */
    private Long id;
    /**
     * Integer, unlike the Long row key, so the server row id is held in 32 bits. Null and 0 are
     * different values here, and only 0 is documented as not uploaded.
     */
    @SerializedName("server_row_id")
    private Integer serverRowId;
    @SerializedName("b_user_id")
    private Long bUserId;
    /** Midnight of the day the record covers, in milliseconds while stored locally. */
    @SerializedName("day_time_stamp")
    private Long dayTimeStamp;
    @SerializedName("created_at")
    private Long createdAt;
    @SerializedName("updated_at")
    private Long updatedAt;
    /**
     * The only floating-point measurement in the record; steps, calories and the other amounts are
     * Integer.
     */
    @SerializedName("distance")
    private Double distance;
    @SerializedName("burn_calories")
    private Integer burnCalories;
    @SerializedName("walk_step")
    private Integer walkStep;
    /**
     * Kept as raw text, so Gson sends it as one JSON string value, not as a nested object or
     * array.
     */
    @SerializedName("sport_record")
    private String sportRecord;
    /**
     * Start and end are Long like the other time fields, while the three sleep-stage amounts below
     * are Integer.
     */
    @SerializedName("sleep_start_time")
    private Long sleepStartTime;
    @SerializedName("sleep_end_time")
    private Long sleepEndTime;
    @SerializedName("deep_sleep_time")
    private Integer deepSleepTime;
    @SerializedName("light_sleep_time")
    private Integer lightSleepTime;
    @SerializedName("conscious_sleep_time")
    private Integer consciousSleepTime;
    /**
     * Like sportRecord, serialized as a single JSON string whatever text it holds.
     */
    @SerializedName("sleep_record")
    private String sleepRecord;
    @SerializedName("current_heart_rate")
    private Integer currentHeartRate;
    @SerializedName("average_heart_rate")
    private Integer averageHeartRate;
    @SerializedName("rest_heart_rate")
    private Integer restHeartRate;
    /**
     * Also a single JSON string in the upload, not a JSON array.
     */
    @SerializedName("heart_rate_record")
    private String heartRateRecord;
    @SerializedName("total_active_time")
    private Integer totalActiveTime;
    @SerializedName("peak_exercise")
    private Integer peakExercise;
    /**
     * The key keeps the split spelling cardiopul_monary_exercise. Renaming it in the annotation
     * would change the key the server receives.
     */
    @SerializedName("cardiopul_monary_exercise")
    private Integer cardiopulMonaryExercise;
    @SerializedName("fat_exercise")
    private Integer fatExercise;

    /**
     * Leaves every field null; Gson can build instances through this constructor, and callers then
     * fill fields through the setters.
     */
    public WristDataInfo() {
    }

    /**
     * All columns in table order, as WristDataInfoDao reads them.
     */
    public WristDataInfo(Long id, Integer serverRowId, Long bUserId, Long dayTimeStamp, Long createdAt,
                         Long updatedAt, Double distance, Integer burnCalories, Integer walkStep,
                         String sportRecord, Long sleepStartTime, Long sleepEndTime, Integer deepSleepTime,
                         Integer lightSleepTime, Integer consciousSleepTime, String sleepRecord,
                         Integer currentHeartRate, Integer averageHeartRate, Integer restHeartRate,
                         String heartRateRecord, Integer totalActiveTime, Integer peakExercise,
                         Integer cardiopulMonaryExercise, Integer fatExercise) {
        // Copies each argument into the field of the same name with no checks, so nulls pass
        // straight through. Several neighbours share a type, such as deepSleepTime, lightSleepTime
        // and consciousSleepTime. A caller that swaps two of them still compiles and stores the
        // values under the wrong names.
        this.id = id;
        this.serverRowId = serverRowId;
        this.bUserId = bUserId;
        this.dayTimeStamp = dayTimeStamp;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.distance = distance;
        this.burnCalories = burnCalories;
        this.walkStep = walkStep;
        this.sportRecord = sportRecord;
        this.sleepStartTime = sleepStartTime;
        this.sleepEndTime = sleepEndTime;
        this.deepSleepTime = deepSleepTime;
        this.lightSleepTime = lightSleepTime;
        this.consciousSleepTime = consciousSleepTime;
        this.sleepRecord = sleepRecord;
        this.currentHeartRate = currentHeartRate;
        this.averageHeartRate = averageHeartRate;
        this.restHeartRate = restHeartRate;
        this.heartRateRecord = heartRateRecord;
        this.totalActiveTime = totalActiveTime;
        this.peakExercise = peakExercise;
        this.cardiopulMonaryExercise = cardiopulMonaryExercise;
        this.fatExercise = fatExercise;
    }

    public Long getId() {
        return id;
    }

    /**
     * Writes the same field as setServerId, so any code that assigns the key here also changes
     * what getServerId returns.
     */
    public void setId(Long id) {
        this.id = id;
    }

    /** The local row key under the name the sync code uses; same field as getId. */
    public Long getServerId() {
        return id;
    }

    /**
     * Passing null clears the row key for getId as well, since both names share the field.
     */
    public void setServerId(Long serverId) {
        this.id = serverId;
    }

    /**
     * Returns null when the value was never set, so unboxing the result into an int without a
     * check throws NullPointerException.
     */
    public Integer getServerRowId() {
        return serverRowId;
    }

    public void setServerRowId(Integer serverRowId) {
        this.serverRowId = serverRowId;
    }

    /**
     * The accessors spell the field bUserId as BUserId; its JSON key is b_user_id.
     */
    public Long getBUserId() {
        return bUserId;
    }

    public void setBUserId(Long bUserId) {
        this.bUserId = bUserId;
    }

    public Long getDayTimeStamp() {
        return dayTimeStamp;
    }

    public void setDayTimeStamp(Long dayTimeStamp) {
        this.dayTimeStamp = dayTimeStamp;
    }

    /**
     * Returned as set; nothing here fills createdAt or updatedAt automatically.
     */
    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Integer getBurnCalories() {
        return burnCalories;
    }

    public void setBurnCalories(Integer burnCalories) {
        this.burnCalories = burnCalories;
    }

    public Integer getWalkStep() {
        return walkStep;
    }

    public void setWalkStep(Integer walkStep) {
        this.walkStep = walkStep;
    }

    public String getSportRecord() {
        return sportRecord;
    }

    public void setSportRecord(String sportRecord) {
        this.sportRecord = sportRecord;
    }

    public Long getSleepStartTime() {
        return sleepStartTime;
    }

    public void setSleepStartTime(Long sleepStartTime) {
        this.sleepStartTime = sleepStartTime;
    }

    public Long getSleepEndTime() {
        return sleepEndTime;
    }

    public void setSleepEndTime(Long sleepEndTime) {
        this.sleepEndTime = sleepEndTime;
    }

    public Integer getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(Integer deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public Integer getLightSleepTime() {
        return lightSleepTime;
    }

    public void setLightSleepTime(Integer lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public Integer getConsciousSleepTime() {
        return consciousSleepTime;
    }

    public void setConsciousSleepTime(Integer consciousSleepTime) {
        this.consciousSleepTime = consciousSleepTime;
    }

    public String getSleepRecord() {
        return sleepRecord;
    }

    public void setSleepRecord(String sleepRecord) {
        this.sleepRecord = sleepRecord;
    }

    /**
     * Each heart-rate getter may return null, for example when a record holds only step data, so
     * callers must check before unboxing.
     */
    public Integer getCurrentHeartRate() {
        return currentHeartRate;
    }

    public void setCurrentHeartRate(Integer currentHeartRate) {
        this.currentHeartRate = currentHeartRate;
    }

    public Integer getAverageHeartRate() {
        return averageHeartRate;
    }

    public void setAverageHeartRate(Integer averageHeartRate) {
        this.averageHeartRate = averageHeartRate;
    }

    public Integer getRestHeartRate() {
        return restHeartRate;
    }

    public void setRestHeartRate(Integer restHeartRate) {
        this.restHeartRate = restHeartRate;
    }

    public String getHeartRateRecord() {
        return heartRateRecord;
    }

    public void setHeartRateRecord(String heartRateRecord) {
        this.heartRateRecord = heartRateRecord;
    }

    /**
     * totalActiveTime is kept separately from the three exercise amounts below; this class never
     * sums them or compares them.
     */
    public Integer getTotalActiveTime() {
        return totalActiveTime;
    }

    public void setTotalActiveTime(Integer totalActiveTime) {
        this.totalActiveTime = totalActiveTime;
    }

    public Integer getPeakExercise() {
        return peakExercise;
    }

    public void setPeakExercise(Integer peakExercise) {
        this.peakExercise = peakExercise;
    }

    public Integer getCardiopulMonaryExercise() {
        return cardiopulMonaryExercise;
    }

    public void setCardiopulMonaryExercise(Integer cardiopulMonaryExercise) {
        this.cardiopulMonaryExercise = cardiopulMonaryExercise;
    }

    public Integer getFatExercise() {
        return fatExercise;
    }

    /**
     * Like every setter in the class, stores the value as given, including null or a negative
     * number; no range is enforced.
     */
    public void setFatExercise(Integer fatExercise) {
        this.fatExercise = fatExercise;
    }
}
