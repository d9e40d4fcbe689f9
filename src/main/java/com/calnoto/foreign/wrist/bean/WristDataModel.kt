/*
 * Holds one day's wristband record and moves it between Android components as a Parcel. The record
 * covers activity totals, the sleep window and stage times, heart rates and three text record
 * fields. The secondary constructor reads the fields in exactly the order writeToParcel writes
 * them, and the CREATOR companion sends Parcel reads into that constructor. The camelCase var
 * properties and dateRange add no state: each reads and writes one of the snake_case constructor
 * fields. As a result, equals, hashCode and copy see only those twenty-one fields.
 */
package com.calnoto.foreign.wrist.bean

import android.os.Parcel
import android.os.Parcelable

data class WristDataModel(
    var serverId: Long = 0L,                //服务器数据库id
    var b_user_id: Long = 0L,                //用户id
    var dayTimeStamp: Long = 0L,                //表存储的数据对应的那天0点时间戳
    var distance: Int = 0,                    //距离
    var burn_calories: Int = 0,                //消耗的卡路里
    var walk_step: Int = 0,                    //步数
    var total_active_time: Int = 0,            //运动时间
    var sport_record: String = "",            //运动记录
    var sleep_start_time: Long = 0,            //睡眠开始时间
    var sleep_end_time: Long = 0,                //睡眠结束时间
    var deep_sleep_time: Int = 0,                //深睡时间
    var light_sleep_time: Int = 0,            //浅睡时间
    var conscious_sleep_time: Int = 0,        //清醒时间
    var sleep_record: String = "",            //睡眠记录
    var current_heart_rate: Int = 0,            //当前心率
    var average_heart_rate: Int = 0,            //平均心率
    var rest_heart_rate: Int = 0,                //静息心率
    var heart_rate_record: String = "",        //心率记录
    var peak_exercise: Int = 0,                //峰值运动
    var cardiopul_monary_exercise: Int = 0,    //心肺运动
    var fat_exercise: Int = 0                //燃脂运动
) : Parcelable {

    /**
     * Reads in writeToParcel's order: three Longs, four Ints, a String, two Longs, three Ints, a
     * String, three Ints, a String, then three Ints. A mismatch in order or type would shift every
     * later field. A null string in the Parcel becomes the text "null" through toString().
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    /**
     * Any field added to the constructor must be written here and read in the secondary
     * constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(serverId)
        parcel.writeLong(b_user_id)
        parcel.writeLong(dayTimeStamp)
        parcel.writeInt(distance)
        parcel.writeInt(burn_calories)
        parcel.writeInt(walk_step)
        parcel.writeInt(total_active_time)
        parcel.writeString(sport_record)
        parcel.writeLong(sleep_start_time)
        parcel.writeLong(sleep_end_time)
        parcel.writeInt(deep_sleep_time)
        parcel.writeInt(light_sleep_time)
        parcel.writeInt(conscious_sleep_time)
        parcel.writeString(sleep_record)
        parcel.writeInt(current_heart_rate)
        parcel.writeInt(average_heart_rate)
        parcel.writeInt(rest_heart_rate)
        parcel.writeString(heart_rate_record)
        parcel.writeInt(peak_exercise)
        parcel.writeInt(cardiopul_monary_exercise)
        parcel.writeInt(fat_exercise)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The difference of the two stored sleep times, in their own unit; start 1000 and end 4600
     * give 3600. It is 0 for a default model and negative when sleep_end_time is earlier than
     * sleep_start_time.
     */
    val sleepDuration: Long
        get() = sleep_end_time - sleep_start_time

    // The screens and presenters read and write the fields under their camelCase names; these
    // read and write the same fields.

    var walkStep: Int
        get() = walk_step
        set(value) {
            // Setting walkStep changes walk_step itself, so later walk_step reads, writeToParcel
            // and equals all see the new value.
            walk_step = value
        }

    var burnCalories: Int
        get() = burn_calories
        set(value) {
            burn_calories = value
        }

    var sportRecord: String
        get() = sport_record
        set(value) {
            sport_record = value
        }

    /**
     * The history lists keep a group's dates ("2024-05-01" or "2024-05-01-2024-05-07") in the
     * sport_record slot of the group's summary row; this names that use.
     */
    var dateRange: String
        get() = sport_record
        set(value) {
            // Writing a date range overwrites any sport record held in the same field, and the
            // reverse is also true.
            sport_record = value
        }

    var sleepStartTime: Long
        get() = sleep_start_time
        set(value) {
            sleep_start_time = value
        }

    var sleepEndTime: Long
        get() = sleep_end_time
        set(value) {
            sleep_end_time = value
        }

    var deepSleepTime: Int
        get() = deep_sleep_time
        set(value) {
            deep_sleep_time = value
        }

    var lightSleepTime: Int
        get() = light_sleep_time
        set(value) {
            light_sleep_time = value
        }

    var consciousSleepTime: Int
        get() = conscious_sleep_time
        set(value) {
            conscious_sleep_time = value
        }

    var sleepRecord: String
        get() = sleep_record
        set(value) {
            // Like the other aliases, this setter writes the constructor field directly, so the
            // change is carried into the Parcel.
            sleep_record = value
        }

    var currentHeartRate: Int
        get() = current_heart_rate
        set(value) {
            current_heart_rate = value
        }

    var averageHeartRate: Int
        get() = average_heart_rate
        set(value) {
            average_heart_rate = value
        }

    var restHeartRate: Int
        get() = rest_heart_rate
        set(value) {
            rest_heart_rate = value
        }

    var heartRateRecord: String
        get() = heart_rate_record
        set(value) {
            heart_rate_record = value
        }

    /**
     * Because the companion is named CREATOR, Kotlin emits a static CREATOR field on
     * WristDataModel, which is the field that Android's Parcelable lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<WristDataModel> {
        override fun createFromParcel(parcel: Parcel): WristDataModel {
            return WristDataModel(parcel)
        }

        /**
         * Returns an array of nulls that the framework fills when it unparcels an array of these
         * models.
         */
        override fun newArray(size: Int): Array<WristDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
