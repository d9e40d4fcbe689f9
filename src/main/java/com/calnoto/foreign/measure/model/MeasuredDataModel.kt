/*
 * Holds one body-composition measurement for one user as a mutable model, and carries it between
 * screens, storage and sorted lists. A measurement is filled either from a scale reading through
 * fillFromScale or from hand entry through fillFromUser; both copy the user's profile through
 * applyUser, then set their own fields. toRecord turns the model into a MeasureRecord through
 * MeasuredDataMapper, and the Parcel constructor and writeToParcel move it between components
 * field by field in one fixed order. estimateResistance compares a new impedance against the
 * latest valid record and recent records from MeasuredDataRepository, and either keeps it,
 * replaces it or averages it. compareTo sorts newest first, and equals, hashCode and toString
 * cover every constructor field except the separate synced flag.
 */
package com.calnoto.foreign.measure.model

import android.os.Parcel
import android.os.Parcelable
import analysis.BmiStrategy
import analysis.BodyShapeStrategy
import app.ble3.Logger
import app.measure.mapper.MeasuredDataMapper
import app.devicesync2.MeasuredDataRepository
import config.FeatureFlags
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.user.model.UserModel
import com.dravanex.scale.model.BleScaleData
import util.MathUtil
import app.user2.UserSession
import ble.BleCase
import mockid.AppUserSource
import sync.SyncStateUtils
import scale.model.MeasureRecord
import java.util.Calendar
import java.util.Date

/**
 * Every constructor property is listed again, in the same order, in the Parcel constructor,
 * writeToParcel, equals, hashCode and toString, so adding, removing or reordering a property means
 * editing all six places together.
 */
data class MeasuredDataModel(
    var localId: Long = 0L,
    var serverId: Long = 0L,
    var scaleName: String = "",
    var internalModel: String = "",
    var userId: Long = 0L,
    var weight: Float = 0F,
    var weightUnit: Int = 0,
    var bodyfat: Float = 0F,
    var subfat: Float = 0F,
    var visfat: Int = 0,
    var water: Float = 0F,
    var bmr: Float = 0F,
    var bodyage: Int = 0,
    var muscle: Float = 0F,
    var bmi: Float = 0F,
    var bone: Float = 0F,
    var score: Float = 0F,
    var scaleType: Int = 0,
    var gender: Int = 0,
    var birthday: Date? = null,
    var height: Int = 0,
    var userType: Int = 0,
    var waistline: Int = 0,
    var hip: Int = 0,
    var mac: String = "",
    var resistance: Int = 0,
    var resistance500: Int = 0,
    var protein: Float = 0F,
    var ffm: Float = 0F,
    var skeletalMuscle: Float = 0F,
    var heartRate: Int = 0,
    var heartIndex: Float = 0F,
    var dataType: Int = 0,
    var bodyShapeType: Int = 0,
    var timeStamp: Long = 0L,
    var timeZone: String = "+00:00",
    var uploadStatus: Int = 0,
    var tempResistance: Int = 0,
    var resistanceTrueValue: Int = 0,
    var resistance500TrueValue: Int = 0,
    var handMovement: Int = 0,
    var personType: Int = 0,
    var method: Int = -1,
    var leftWeight: Float = 0F,
    var rightWeight: Float = 0F,
    var isUploadHealthConnect : Int = 0,
    var isUploadSyvoZa : Int = 0,
) : Parcelable, Comparable<MeasuredDataModel> {
    /**
     * Reads the values in exactly the order writeToParcel writes them, and each read has the same
     * type as its write, since a Parcel has no field names; a single swapped or missing read
     * shifts every later value into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString().toString(),
        parcel.readString().toString(),
        parcel.readLong(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readSerializable() as Date?,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
        parcel.readInt(), parcel.readFloat(), parcel.readFloat(),
        parcel.readInt(), parcel.readInt()
    ) {
    }

    /**
     * Declared outside the constructor, so it is not written to the Parcel, not compared in equals
     * and not included in hashCode or toString; a parcelled copy always starts with false.
     */
    var synced = false

    /** The selection mark lists show on this measurement: the same flag as [synced]. */
    var isSelected: Boolean
        get() = synced
        set(value) {
            synced = value
        }

    /** Only a measurement with a valid body fat can be compared. */
    val canCompare: Boolean
        get() = isValidBodyfat

    /** [timeStamp] under the name the history screen reads it by. */
    val timestamp: Long
        get() = timeStamp

    /** The date the measurement was taken, as [measureDate]. */
    val date: Date
        get() = measureDate


    /**
     * Builds a new Date from the epoch milliseconds in timeStamp on each read, so changing the
     * returned Date does not change the model.
     */
    val measureDate: Date
        get() = Date(timeStamp)

    /**
     * True only for gender 1; every other code, including the default 0, reads as not male.
     */
    val isMale: Boolean
        get() = gender == 1

    /**
     * Returns the impedance to store for a new reading, and may query the repository for the
     * user's latest valid-bodyfat record and for recent raw records; rangeHours only bounds those
     * recent-record queries.
     */
    fun estimateResistance(
        currentTime: Date,
        rangeHours: Int,
        currentResistance: Int,
        userId: Long,
        isUse500: Boolean,
    ): Int {
        // A zero reading returns 0 at once, before any repository query.
        if (currentResistance == 0) {
            return 0
        }
        // 0: keep current value, 1: use last value, 2/4: average with recent records, 3: no estimate
        var calcType: Int
        var lastMeasureData: MeasureRecord? = null
        var diff: Int = 0
        var targetValue: Int = 0
        // With no earlier valid record, calcType becomes 0 and the current value is kept
        // unchanged.
        lastMeasureData = MeasuredDataRepository.findLatestValidBodyfat(userId)
        calcType = if (lastMeasureData == null) {
            targetValue = 0
            0
        } else {
            // Takes the 500-value or the plain value from the latest record to match isUse500; a
            // null value counts as 0, which makes diff equal to the current reading.
            targetValue = (if (isUse500) lastMeasureData.resistance500 else lastMeasureData.resistance) ?: 0
            diff = Math.abs(targetValue - currentResistance)
            val lastTime = lastMeasureData.timeStamp
            // The close-in-time branch applies only when the last record is at most 30 minutes
            // (1,800,000 ms) older than currentTime; a null timestamp falls to the else branch.
            // Example: last 500, current 520, 10 minutes apart gives diff 20, so calcType 1 and
            // the result is 500.
            if (null != lastTime &&  (currentTime.time - lastTime)
                <= 30 * 60 * 1000) {
                if (diff < 30) 1 else if (diff < 60) 2 else 3
            } else {
                // For an older last record: diff under 30 keeps the current value, 30 to 99
                // averages only when recent records exist, and 100 or more depends on how many
                // recent records there are. Example: last 500, current 570, diff 70 with no recent
                // records gives calcType 4.
                if (diff < 30) 0 else if (diff < 100) {

                    if (MeasuredDataRepository.queryRecentRaw(
                            userId,
                            currentTime,
                            rangeHours
                        )?.isNotEmpty() == true
                    ) 2 else 4
                } else {
                    val queryRecentRaw =
                        MeasuredDataRepository.queryRecentRaw(userId, currentTime, rangeHours)
                    // Two or more recent records give calcType 3 and one gives 2, while a null or
                    // empty result gives 4.
                    if (queryRecentRaw != null && queryRecentRaw.size >= 2) 3 else if (queryRecentRaw != null && queryRecentRaw.size == 1) 2 else 4
                }
            }
        }
        // calcType 3 matches no branch of the when below, so for it the method returns this -1.
        var targetValueAfterCalculate = -1
        when (calcType) {
            0 -> targetValueAfterCalculate = currentResistance
            1 -> targetValueAfterCalculate = targetValue
            2 -> targetValueAfterCalculate = averageRecent(
                userId,
                currentTime,
                rangeHours,
                currentResistance,
                isUse500
            )

            // Before averaging, moves the query's end time to hour 24 minus the current hour.
            // Example: 14:00 becomes 10:00 on the same day, while 00:00 becomes hour 24, which a
            // lenient Calendar rolls over to midnight of the next day.
            4 -> {
                val calendar = Calendar.getInstance()
                calendar.setTime(currentTime)
                calendar[Calendar.HOUR_OF_DAY] = 24 - calendar[Calendar.HOUR_OF_DAY]
                targetValueAfterCalculate = averageRecent(
                    userId,
                    calendar.getTime(),
                    rangeHours,
                    currentResistance,
                    isUse500
                )
            }
        }
        // Logs the chosen value, with a label picked by isUse500, before returning it.
        Logger.logDebug(
            "he",
            "计算后的电阻" + if (isUse500) " 500hz的电阻" else " 电阻",
            targetValueAfterCalculate
        )
        return targetValueAfterCalculate
    }

    /**
     * Averages the current reading with up to ten recent records, in the order the repository
     * returns them, using integer division. Example: records 500 and 520 with current 530 give
     * (1020 + 530) / 3 = 516.
     */
    private fun averageRecent(
        userId: Long,
        beforeTime: Date,
        rangeHours: Int,
        currentResistance: Int,
        isUse500: Boolean,
    ): Int {
        // A null query result is treated as no records, so the average falls back to
        // currentResistance divided by 1.
        val queryRecentRaw = MeasuredDataRepository.queryRecentRaw(userId, beforeTime, rangeHours) ?: emptyList()
        val count = queryRecentRaw.size
        var sum = 0
        for (i in 0 until count.coerceAtMost(10)) {
            // A record with a null resistance adds 0 but still counts in the divisor, which pulls
            // the average down.
            sum += (if (isUse500) queryRecentRaw[i].resistance500 else queryRecentRaw[i].resistance) ?: 0
        }
        return (sum + currentResistance) / (count.coerceAtMost(10) + 1)
    }

    /**
     * Copies the profile fields that the later calculations depend on; fillFromScale needs gender
     * set here before it computes bodyShapeType.
     */
    private fun applyUser(ud: UserModel) {
        userId = ud.userId
        birthday = ud.birthday
        gender = ud.gender
        height = ud.height
        waistline = ud.waistline
        // UserModel has no hip field.
        hip = ud.waistline

        // nameType values 1 and 2 are kept as they are, and every other value becomes 0.
        userType =
            when (ud.nameType) {
                1 -> 1
                2 -> 2
                else -> 0
            }
        personType = ud.athleteLevel
    }

    /**
     * Overwrites only scaleName, internalModel and mac; the other fields are left as they were.
     */
    fun updateFromDevice(deviceModel: TorraVelDeviceModel) {
        scaleName = deviceModel.scaleName
        internalModel = deviceModel.internalModel
        mac = deviceModel.mac

    }

    /**
     * Makes a new MeasuredDataMapper on every call and returns the record that its toData builds
     * from this model.
     */
    fun toRecord(): MeasureRecord {
        val mapper = MeasuredDataMapper()
        return mapper.toData(this)
    }

    /** The record to store, as the repository names it (see [toRecord]). */
    fun toMeasuredData(): MeasureRecord = toRecord()

    /**
     * [tempResistance], as the measure presenter names it: the scale's impedance state (see
     * BleScaleData.getResistanceState).
     */
    fun temp_resistance(): Int = tempResistance

    /** The local row id, as the repository names it. */
    val localIdValue: Long
        get() = localId

    /**
     * Fills a hand-entered measurement, and leaves the resistance, body-composition and device
     * fields at whatever values they already hold.
     */
    fun fillFromUser(
        user: UserModel,
        wKg: Float,
        bf: Float,
        timestamp: Long,
        measureMethod: Int,
    ) {
        weight = wKg
        handMovement = measureMethod
        applyUser(user)
        timeZone = DateUtils.getTimeZoneOffsetString()
        // BMI comes from the entered weight and the profile height, passed through MathUtil.round,
        // and is not taken from the caller.
        bmi = MathUtil.round(BmiStrategy.calcBmi(wKg, user.height))
        bodyfat = bf

        timeStamp = timestamp
        // These fixed codes, dataType 1 and scaleType -1, set a hand entry apart from scale
        // readings, which fillFromScale leaves at their earlier values.
        dataType = 1
        scaleType = -1
    }

    /** [fillFromScale] under the name the dispatch dialog uses. */
    fun init(data: BleScaleData, user: UserModel) = fillFromScale(data, user)

    /**
     * Fills the model from a scale reading: it applies the profile first, then device identity,
     * then the scale values, and the body-shape step at the end relies on gender and bmi already
     * being set.
     */
    fun fillFromScale(data: BleScaleData, user: UserModel) {
        applyUser(user)
        method = data.method
        timeZone = DateUtils.getTimeZoneOffsetString()
        timeStamp = data.measureTime.time

        // The !! throws when no user is signed in, so callers must have a current session before
        // calling.
        val currentUserId = UserSession.UserCenterHolder.getCurrentUser()!!.userId
        // The device model is built for AppUserSource's user id when FeatureFlags is enabled and
        // SyncStateUtils reports not synced, and for the session user otherwise; the model's own
        // userId still comes from the passed UserModel.
        val userId: Long = if (FeatureFlags.isEnabled() && !SyncStateUtils.getInstance().isSynced()) {
            AppUserSource.source.getUserId()
        } else {
            currentUserId
        }
        val upDeviceInfo = BleCase().buildDeviceModel(data.mac,userId)
        updateFromDevice(upDeviceInfo)

        resistance = data.resistance50
        resistance500 = data.resistance500
        tempResistance = data.resistanceState
        resistanceTrueValue = data.trueResistance50
        resistance500TrueValue = data.trueResistance500
        weight = data.weight.toFloat()
        bmi = data.bmi.toFloat()
        bodyfat = data.bodyfat.toFloat()
        water = data.water.toFloat()
        bmr = data.bmr.toFloat()
        subfat = data.subfat.toFloat()
        visfat = data.visfat
        bone = data.bone.toFloat()
        protein = data.protein.toFloat()
        ffm = data.lbm.toFloat()
        score = data.score.toFloat()
        bodyage = data.bodyAge
        bodyShapeType = data.bodyShape
        muscle = data.muscle.toFloat()
        skeletalMuscle = data.muscleMass.toFloat()
        // A reading with no positive heart rate leaves the earlier heartRate value in place
        // instead of writing 0.
        if (data.heartRate > 0) {
            heartRate = data.heartRate
        }
        heartIndex = data.heartIndex.toFloat()
        leftWeight = data.leftWeight.toFloat()
        // Right-side weight is the total minus the left side, computed before the Float
        // conversion. Example: 70.4 total and 35.1 left give about 35.3.
        rightWeight = (data.weight - data.leftWeight).toFloat()

        // When body fat is positive, the shape from BodyShapeStrategy replaces the one the scale
        // reported just above; otherwise the scale's value stays.
        if (bodyfat > 0) {
            bodyShapeType = BodyShapeStrategy.calcBodyShapeIndex(bodyfat, bmi, gender)
        }
    }

    /**
     * Age comes from DateUtils.getAgeExact on the stored birthday, so it changes as time passes
     * even when no field of the model changes.
     */
    fun getAge(): Int {
        return DateUtils.getAgeExact(birthday)
    }

    /**
     * Both bounds are strict. Example: bodyfat 5.0 or 75.0 is invalid, while 5.1 for a user aged
     * 10 or older is valid; canCompare and estimateResistance's lookup both rely on this rule.
     */
    val isValidBodyfat: Boolean
        get() = getAge() >= 10 && bodyfat > 5 && bodyfat < 75

    /**
     * Orders newest first: a later timestamp gives -1. Equal timestamps give 0.
     */
    override fun compareTo(other: MeasuredDataModel): Int {
        // Swapping the operands gives descending order. Example: this 2000 and other 1000 gives
        // 1000 compared with 2000, which is -1, so this comes first. Two records with the same
        // timestamp compare as 0 even when their other fields differ.
        return other.timeStamp.compareTo(this.timeStamp)
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. synced is not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(localId)
        parcel.writeLong(serverId)
        parcel.writeString(scaleName)
        parcel.writeString(internalModel)
        parcel.writeLong(userId)
        parcel.writeFloat(weight)
        parcel.writeInt(weightUnit)
        parcel.writeFloat(bodyfat)
        parcel.writeFloat(subfat)
        parcel.writeInt(visfat)
        parcel.writeFloat(water)
        parcel.writeFloat(bmr)
        parcel.writeInt(bodyage)
        parcel.writeFloat(muscle)
        parcel.writeFloat(bmi)
        parcel.writeFloat(bone)
        parcel.writeFloat(score)
        parcel.writeInt(scaleType)
        parcel.writeInt(gender)
        // writeSerializable also accepts a null birthday, and the constructor reads it back as
        // Date?.
        parcel.writeSerializable(birthday)
        parcel.writeInt(height)
        parcel.writeInt(userType)
        parcel.writeInt(waistline)
        parcel.writeInt(hip)
        parcel.writeString(mac)
        parcel.writeInt(resistance)
        parcel.writeInt(resistance500)
        parcel.writeFloat(protein)
        parcel.writeFloat(ffm)
        parcel.writeFloat(skeletalMuscle)
        parcel.writeInt(heartRate)
        parcel.writeFloat(heartIndex)
        parcel.writeInt(dataType)
        parcel.writeInt(bodyShapeType)
        parcel.writeLong(timeStamp)
        parcel.writeString(timeZone)
        parcel.writeInt(uploadStatus)
        parcel.writeInt(tempResistance)
        parcel.writeInt(resistanceTrueValue)
        parcel.writeInt(resistance500TrueValue)
        parcel.writeInt(handMovement)
        parcel.writeInt(personType)
        parcel.writeInt(method)
        parcel.writeFloat(leftWeight)
        parcel.writeFloat(rightWeight)
        parcel.writeInt(isUploadHealthConnect)
        parcel.writeInt(isUploadSyvoZa)
    }

    /**
     * Returns 0 because the model writes no file descriptors into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor property but not synced, so two models that differ only in
     * selection state are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeasuredDataModel) return false

        if (localId != other.localId) return false
        if (serverId != other.serverId) return false
        if (scaleName != other.scaleName) return false
        if (internalModel != other.internalModel) return false
        if (userId != other.userId) return false
        // Floats are compared with compareTo instead of ==, so NaN equals NaN and 0.0F differs
        // from -0.0F, which agrees with Float.hashCode in hashCode.
        if (weight.compareTo(other.weight) != 0) return false
        if (weightUnit != other.weightUnit) return false
        if (bodyfat.compareTo(other.bodyfat) != 0) return false
        if (subfat.compareTo(other.subfat) != 0) return false
        if (visfat != other.visfat) return false
        if (water.compareTo(other.water) != 0) return false
        if (bmr.compareTo(other.bmr) != 0) return false
        if (bodyage != other.bodyage) return false
        if (muscle.compareTo(other.muscle) != 0) return false
        if (bmi.compareTo(other.bmi) != 0) return false
        if (bone.compareTo(other.bone) != 0) return false
        if (score.compareTo(other.score) != 0) return false
        if (scaleType != other.scaleType) return false
        if (gender != other.gender) return false
        if (birthday != other.birthday) return false
        if (height != other.height) return false
        if (userType != other.userType) return false
        if (waistline != other.waistline) return false
        if (hip != other.hip) return false
        if (mac != other.mac) return false
        if (resistance != other.resistance) return false
        if (resistance500 != other.resistance500) return false
        if (protein.compareTo(other.protein) != 0) return false
        if (ffm.compareTo(other.ffm) != 0) return false
        if (skeletalMuscle.compareTo(other.skeletalMuscle) != 0) return false
        if (heartRate != other.heartRate) return false
        if (heartIndex.compareTo(other.heartIndex) != 0) return false
        if (dataType != other.dataType) return false
        if (bodyShapeType != other.bodyShapeType) return false
        if (timeStamp != other.timeStamp) return false
        if (timeZone != other.timeZone) return false
        if (uploadStatus != other.uploadStatus) return false
        if (tempResistance != other.tempResistance) return false
        if (resistanceTrueValue != other.resistanceTrueValue) return false
        if (resistance500TrueValue != other.resistance500TrueValue) return false
        if (handMovement != other.handMovement) return false
        if (personType != other.personType) return false
        if (method != other.method) return false
        if (leftWeight.compareTo(other.leftWeight) != 0) return false
        if (rightWeight.compareTo(other.rightWeight) != 0) return false
        if (isUploadHealthConnect != other.isUploadHealthConnect) return false
        if (isUploadSyvoZa != other.isUploadSyvoZa) return false

        return true
    }

    /**
     * Mixes the same properties that equals compares, each step being 31 times the running result
     * plus the next hash, so models that are equal also have equal hash codes.
     */
    override fun hashCode(): Int {
        var result = localId.hashCode()
        result = 31 * result + serverId.hashCode()
        result = 31 * result + scaleName.hashCode()
        result = 31 * result + internalModel.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + weight.hashCode()
        result = 31 * result + weightUnit.hashCode()
        result = 31 * result + bodyfat.hashCode()
        result = 31 * result + subfat.hashCode()
        result = 31 * result + visfat.hashCode()
        result = 31 * result + water.hashCode()
        result = 31 * result + bmr.hashCode()
        result = 31 * result + bodyage.hashCode()
        result = 31 * result + muscle.hashCode()
        result = 31 * result + bmi.hashCode()
        result = 31 * result + bone.hashCode()
        result = 31 * result + score.hashCode()
        result = 31 * result + scaleType.hashCode()
        result = 31 * result + gender.hashCode()
        // A null birthday adds 0, which matches equals treating two null birthdays as equal.
        result = 31 * result + (birthday?.hashCode() ?: 0)
        result = 31 * result + height.hashCode()
        result = 31 * result + userType.hashCode()
        result = 31 * result + waistline.hashCode()
        result = 31 * result + hip.hashCode()
        result = 31 * result + mac.hashCode()
        result = 31 * result + resistance.hashCode()
        result = 31 * result + resistance500.hashCode()
        result = 31 * result + protein.hashCode()
        result = 31 * result + ffm.hashCode()
        result = 31 * result + skeletalMuscle.hashCode()
        result = 31 * result + heartRate.hashCode()
        result = 31 * result + heartIndex.hashCode()
        result = 31 * result + dataType.hashCode()
        result = 31 * result + bodyShapeType.hashCode()
        result = 31 * result + timeStamp.hashCode()
        result = 31 * result + timeZone.hashCode()
        result = 31 * result + uploadStatus.hashCode()
        result = 31 * result + tempResistance.hashCode()
        result = 31 * result + resistanceTrueValue.hashCode()
        result = 31 * result + resistance500TrueValue.hashCode()
        result = 31 * result + handMovement.hashCode()
        result = 31 * result + personType.hashCode()
        result = 31 * result + method.hashCode()
        result = 31 * result + leftWeight.hashCode()
        result = 31 * result + rightWeight.hashCode()
        result = 31 * result + isUploadHealthConnect.hashCode()
        result = 31 * result + isUploadSyvoZa.hashCode()
        return result
    }

    /**
     * Lists every constructor property in declaration order; synced is left out.
     */
    override fun toString(): String {
        return "MeasuredDataModel(localId=$localId, serverId=$serverId, scaleName=$scaleName, internalModel=$internalModel, userId=$userId, weight=$weight, weightUnit=$weightUnit, bodyfat=$bodyfat, subfat=$subfat, visfat=$visfat, water=$water, bmr=$bmr, bodyage=$bodyage, muscle=$muscle, bmi=$bmi, bone=$bone, score=$score, scaleType=$scaleType, gender=$gender, birthday=$birthday, height=$height, userType=$userType, waistline=$waistline, hip=$hip, mac=$mac, resistance=$resistance, resistance500=$resistance500, protein=$protein, ffm=$ffm, skeletalMuscle=$skeletalMuscle, heartRate=$heartRate, heartIndex=$heartIndex, dataType=$dataType, bodyShapeType=$bodyShapeType, timeStamp=$timeStamp, timeZone=$timeZone, uploadStatus=$uploadStatus, tempResistance=$tempResistance, resistanceTrueValue=$resistanceTrueValue, resistance500TrueValue=$resistance500TrueValue, handMovement=$handMovement, personType=$personType, method=$method, leftWeight=$leftWeight, rightWeight=$rightWeight, isUploadHealthConnect=$isUploadHealthConnect, isUploadSyvoZa=$isUploadSyvoZa)"
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MeasuredDataModel> = object : Parcelable.Creator<MeasuredDataModel> {
            // Delegates to the Parcel constructor, which reads the values in writeToParcel's
            // order.
            override fun createFromParcel(parcel: Parcel): MeasuredDataModel {
                return MeasuredDataModel(parcel)
            }

            // Returns an array of nulls that the framework fills with the unparcelled models.
            override fun newArray(size: Int): Array<MeasuredDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }


}
