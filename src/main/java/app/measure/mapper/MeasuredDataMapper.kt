/*
 * Converts body-measurement data between the stored MeasureRecord form and MeasuredDataModel, in
 * both directions. It can also flatten a model into a map with snake_case keys. toModel does the
 * record-to-model conversion, and toModelList applies it to each element of a list. toData goes
 * the other way and also decides the upload flags, using the feature flag and the lazily created
 * connection checker. fromDataList builds lighter models that copy only the body-composition
 * values, timestamp and scale names.
 */
package app.measure.mapper

import base.ModelMapper
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.model.MeasuredDataModel
import config.FeatureFlags
import scale.model.MeasureRecord
import connection.ConnectionChecker
import util.MathUtil

class MeasuredDataMapper : ModelMapper<MeasuredDataModel, MeasureRecord>() {
    /**
     * Created only on the first toData call made while FeatureFlags.isEnabled() is true; no other
     * method reads it.
     */
    private val dataHelper by lazy { ConnectionChecker() }

    /**
     * Returns null only for a null record. Every field read with !! must be present, or a
     * NullPointerException is thrown instead of null being returned. Optional fields guarded by
     * checks stay at the model's defaults when absent.
     */
    override fun toModel(record: MeasureRecord?): MeasuredDataModel? {
        if (null == record) return null
        val model = MeasuredDataModel()

        if (record.id != null) model.localId = record.id!!.toLong()
        // A serverId of 0 counts as absent, the same as null, so the model keeps its default.
        if (record.serverId != null && record.serverId != 0L) model.serverId = record.serverId!!.toLong()

        model.scaleName = record.scaleName
        model.internalModel = record.internalModel
        model.userId = record.userId!!.toLong()
        model.weight = record.weight!!.toFloat()
        model.bodyfat = record.bodyfat!!.toFloat()
        model.subfat = record.subfat!!.toFloat()
        model.visfat = record.visfat!!.toInt()
        // Unlike the other float fields, water goes through MathUtil.round instead of a plain
        // toFloat.
        model.water = MathUtil.round(record.water!!)
        model.bmr = record.bmr!!.toFloat()
        model.bodyage = record.bodyage!!.toInt()
        model.muscle = record.muscle!!.toFloat()
        model.bmi = record.bmi!!.toFloat()
        model.bone = record.bone!!.toFloat()

        // A zero score is skipped like a null one, so the model's default score stays in place.
        if (record.score != null && record.score != 0f) model.score = record.score!!.toFloat()

        model.gender = record.gender!!.toInt()
        model.birthday = DateUtils.parseDate(record.birthday)
        model.height = record.height!!.toInt()
        model.userType = record.userType!!.toInt()
        // A missing waistline or hip becomes 0 rather than failing, unlike the required fields
        // above.
        model.waistline = if (record.waistline != null) record.waistline!!.toInt() else 0
        model.hip = if (record.hip != null) record.hip!!.toInt() else 0
        model.mac = record.mac

        model.resistance = record.resistance!!.toInt()
        // resistance is required, but resistance500 is copied only when it is non-null and
        // non-zero.
        if (record.resistance500 != null && record.resistance500 != 0) model.resistance500 = record.resistance500!!.toInt()

        model.protein = record.protein!!.toFloat()
        model.ffm = record.ffm!!.toFloat()
        model.skeletalMuscle = record.skeletalMuscle!!.toFloat()

        model.bodyShapeType = record.bodyShapeType!!.toInt()

        model.timeStamp = record.timeStamp!!.toLong()
        // This line makes timeZone non-null. The next line then replaces an empty value, so both
        // null and "" end up as "+00:00".
        model.timeZone = record.timeZone ?: ""
        if (model.timeZone.isNullOrEmpty()) model.timeZone = "+00:00"

        if (record.resistanceTrueValue != null) model.resistanceTrueValue = record.resistanceTrueValue!!.toInt()
        if (record.resistance500TrueValue != null) model.resistance500TrueValue = record.resistance500TrueValue!!.toInt()

        // heartRate and heartIndex skip both null and zero. The other optional fields below skip
        // only null, so for them 0 is copied.
        if (record.heartRate != null && record.heartRate != 0) model.heartRate = record.heartRate!!.toInt()
        if (record.heartIndex != null && record.heartIndex != 0f) model.heartIndex = record.heartIndex!!.toFloat()
        if (record.dataType != null) model.dataType = record.dataType!!.toInt()
        if (record.scaleType != null) model.scaleType = record.scaleType!!.toInt()
        if (record.personType != null) model.personType = record.personType!!.toInt()
        if (record.method != null) model.method = record.method!!.toInt()
        if (record.leftWeight != null) model.leftWeight = record.leftWeight!!.toFloat()
        if (record.rightWeight != null) model.rightWeight = record.rightWeight!!.toFloat()
        // A null isUploadSyvoZa becomes 0.
        model.isUploadSyvoZa = record.isUploadSyvoZa?.toInt() ?: 0
        return model
    }

    /**
     * Keeps the input order. The list elements are non-null, so each one either yields a model or
     * throws, and a single incomplete record aborts the whole call.
     */
    fun toModelList(dataList: List<MeasureRecord>): MutableList<MeasuredDataModel> {
        val result = mutableListOf<MeasuredDataModel>()
        for (`object` in dataList) {
            val model: MeasuredDataModel = toModel(`object`) ?: continue
            result.add(model)
        }
        return result
    }

    /**
     * Always returns a new non-null map. localId, serverId, score and the upload flags are not
     * included.
     */
    fun toMap(model: MeasuredDataModel): Map<String?, Any?>? {
        val map: MutableMap<String?, Any?> = HashMap()
        map["b_user_id"] = model.userId
        // The timestamp is sent in seconds: integer division by 1000 turns 1700000000123 into
        // 1700000000.
        map["time_stamp"] = model.timeStamp / 1000
        map["time_zone"] = model.timeZone
        map["local_created_at"] = DateUtils.formatWithChinaLocale(model.measureDate, DateUtils.dateTimePattern)
        map["scale_type"] = model.scaleType
        map["mac"] = model.mac
        map["gender"] = model.gender
        map["birthday"] = DateUtils.formatWithChinaLocale(model.birthday, DateUtils.datePattern)
        map["height"] = model.height
        // category_type is always sent as 0.
        map["category_type"] = 0
        // person_type carries userType, while sport_flag below carries personType.
        map["person_type"] = model.userType
        map["waistline"] = model.waistline
        map["hip"] = model.hip
        map["weight"] = model.weight
        map["weight_unit"] = model.weightUnit
        map["bodyfat"] = model.bodyfat
        map["subfat"] = model.subfat
        map["visfat"] = model.visfat
        map["water"] = model.water
        map["bmr"] = model.bmr
        map["bodyage"] = model.bodyage
        map["muscle"] = model.muscle
        map["bone"] = model.bone
        map["bmi"] = model.bmi
        map["resistance"] = model.resistance
        map["scale_name"] = model.scaleName
        map["internal_model"] = model.internalModel
        map["sinew"] = model.skeletalMuscle
        map["protein"] = model.protein
        map["body_shape"] = model.bodyShapeType
        map["fat_free_weight"] = model.ffm
        map["sec_resistance"] = model.resistance500
        map["actual_resistance"] = model.resistanceTrueValue
        map["actual_sec_resistance"] = model.resistance500TrueValue
        map["heart_rate"] = model.heartRate
        map["cardiac_index"] = model.heartIndex
        map["sport_flag"] = model.personType
        map["method"] = model.method
        map["left_weight"] = model.leftWeight
        map["right_weight"] = model.rightWeight
        return map
    }

    /**
     * Builds a new record and sets the sync flags itself, so any needUpload or onlineType value
     * held elsewhere is not copied across.
     */
    fun toData(model: MeasuredDataModel): MeasureRecord {
        val data = MeasureRecord()
        // A localId of 0 leaves id unset on the record instead of writing 0.
        if (model.localId != 0L) data.id = model.localId
        data.serverId = model.serverId
        data.userId = model.userId
        data.scaleName = model.scaleName
        data.internalModel = model.internalModel
        data.weight = model.weight
        data.bodyfat = model.bodyfat
        data.subfat = model.subfat
        data.visfat = model.visfat
        data.water = model.water
        data.bmr = model.bmr
        data.bodyage = model.bodyage
        data.muscle = model.muscle
        data.bmi = model.bmi
        data.bone = model.bone
        data.score = model.score
        data.gender = model.gender
        // birthday is stored as the string that DateUtils.formatDate produces, which toModel reads
        // back with DateUtils.parseDate.
        data.birthday = DateUtils.formatDate(model.birthday)
        data.height = model.height
        data.userType = model.userType
        data.waistline = model.waistline
        data.hip = model.hip
        data.mac = model.mac
        data.resistance = model.resistance
        data.resistance500 = model.resistance500
        data.protein = model.protein
        data.ffm = model.ffm
        data.skeletalMuscle = model.skeletalMuscle
        data.bodyShapeType = model.bodyShapeType
        data.timeStamp = model.timeStamp
        data.timeZone = model.timeZone
        data.resistanceTrueValue = model.resistanceTrueValue
        data.resistance500TrueValue = model.resistance500TrueValue
        data.heartRate = model.heartRate
        data.heartIndex = model.heartIndex
        data.dataType = model.dataType
        data.scaleType = model.scaleType
        data.personType = model.personType
        data.method = model.method
        data.isUploadHealthConnect = model.isUploadHealthConnect
        data.isUploadSyvoZa = model.isUploadSyvoZa
        // The flag only depends on the connection check while the feature is enabled
        if (FeatureFlags.isEnabled()) {
            // With the flag on, a connected device gets needUpload 1 and an offline one gets 0.
            // With the flag off, every record gets 1.
            if (dataHelper.isConnected()) {
                data.needUpload = 1
            } else {
                data.needUpload = 0
            }
        } else {
            data.needUpload = 1
        }
        // Online or not, the record waits for the server until it has a server id (the offline query).
        data.onlineType = 1
        data.leftWeight = model.leftWeight
        data.rightWeight = model.rightWeight
        return data
    }

    /**
     * Produces one model per record, in the same order. Only the listed fields are set, and the
     * rest keep the model's defaults.
     */
    fun fromDataList(userId: Long, records: List<MeasureRecord>): List<MeasuredDataModel> {
        val result = mutableListOf<MeasuredDataModel>()
        for (i in records.indices) {
            val dataModel = MeasuredDataModel()
            val info = records[i]
            dataModel.weight = info.weight!!.toFloat()
            dataModel.bodyfat = info.bodyfat!!.toFloat()
            dataModel.subfat = info.subfat!!.toFloat()
            dataModel.visfat = info.visfat!!.toInt()
            // Here water is converted with a plain toFloat, without the MathUtil.round that
            // toModel applies.
            dataModel.water = info.water!!.toFloat()
            dataModel.bmr = info.bmr!!.toFloat()
            dataModel.bodyage = info.bodyage!!.toInt()
            dataModel.muscle = info.muscle!!.toFloat()
            dataModel.bmi = info.bmi!!.toFloat()
            dataModel.bone = info.bone!!.toFloat()
            dataModel.protein = info.protein!!.toFloat()
            dataModel.ffm = info.ffm!!.toFloat()
            dataModel.skeletalMuscle = info.skeletalMuscle!!.toFloat()
            dataModel.timeStamp = info.timeStamp!!.toLong()
            // heartRate, heartIndex and dataType are required here, so a record lacking any of
            // them throws. toModel, by contrast, treats these three as optional.
            dataModel.heartRate = info.heartRate!!.toInt()
            dataModel.heartIndex = info.heartIndex!!.toFloat()
            dataModel.dataType = info.dataType!!.toInt()
            dataModel.scaleName = info.scaleName
            dataModel.internalModel = info.internalModel
            result.add(dataModel)
        }
        return result
    }

}
