package com.calnoto.foreign.wrist.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The rows of the wristband history screens (sleep, heart rate, activity), built from the stored
 * day records. Each history list is a run of weekly groups: a header row (isGroupStart) whose
 * dayString the presenter turns into "newestDay-oldestDay", then one row per day, the last of
 * which has isGroupEnd set so it hides its divider. Days are "yyyy-MM-dd" strings. The rows are
 * Parcelable so a tapped row can be handed to its detail screen.
 */
class WristHistoryDataResult {

    /**
     * One night of sleep. Start and end are epoch times (the screens turn ten-digit seconds into
     * milliseconds in place). sleepTime is the night's span in milliseconds, kept as a Double for
     * the percentage sums; the deep, light and awake (sober) times are minutes. On a header row
     * sleepTimeStr collects the group's nightly totals in minutes, joined by commas.
     */
    class BraceletSleepData(
        var sleepStartTime: Long,
        var sleepEndTime: Long,
        val sleepRecord: String,
        var sleepTimeStr: String,
        private val sleepDuration: Long,
        val deepSleepTime: Int,
        val lightSleepTime: Int,
        val soberTime: Int,
        var dayString: String,
        val isGroupStart: Boolean,
        val isGroupEnd: Boolean
    ) : Parcelable {

        val sleepTime: Double
            get() = sleepDuration.toDouble()

        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(sleepStartTime)
            parcel.writeLong(sleepEndTime)
            parcel.writeString(sleepRecord)
            parcel.writeString(sleepTimeStr)
            parcel.writeLong(sleepDuration)
            parcel.writeInt(deepSleepTime)
            parcel.writeInt(lightSleepTime)
            parcel.writeInt(soberTime)
            parcel.writeString(dayString)
            parcel.writeByte(if (isGroupStart) 1 else 0)
            parcel.writeByte(if (isGroupEnd) 1 else 0)
        }

        override fun describeContents(): Int = 0

        override fun toString(): String {
            return "BraceletSleepData(day=$dayString, start=$sleepStartTime, end=$sleepEndTime, " +
                    "deep=$deepSleepTime, light=$lightSleepTime, sober=$soberTime, " +
                    "groupStart=$isGroupStart, groupEnd=$isGroupEnd)"
        }

        companion object CREATOR : Parcelable.Creator<BraceletSleepData> {
            override fun createFromParcel(parcel: Parcel): BraceletSleepData = BraceletSleepData(parcel)

            override fun newArray(size: Int): Array<BraceletSleepData?> = arrayOfNulls(size)
        }
    }

    /**
     * One day of heart rate: the current, average and resting bpm and the day's samples,
     * "minute,bpm" entries joined by ";". On a header row heartRecord collects the samples of the
     * whole group.
     */
    class BraceletHeartData(
        val currentHeartRate: Int,
        val averageHeartRate: Int,
        val restHeartRate: Int,
        var heartRecord: String,
        var dayString: String,
        val isGroupStart: Boolean,
        val isGroupEnd: Boolean
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(currentHeartRate)
            parcel.writeInt(averageHeartRate)
            parcel.writeInt(restHeartRate)
            parcel.writeString(heartRecord)
            parcel.writeString(dayString)
            parcel.writeByte(if (isGroupStart) 1 else 0)
            parcel.writeByte(if (isGroupEnd) 1 else 0)
        }

        override fun describeContents(): Int = 0

        override fun toString(): String {
            return "BraceletHeartData(day=$dayString, current=$currentHeartRate, " +
                    "average=$averageHeartRate, rest=$restHeartRate, " +
                    "groupStart=$isGroupStart, groupEnd=$isGroupEnd)"
        }

        companion object CREATOR : Parcelable.Creator<BraceletHeartData> {
            override fun createFromParcel(parcel: Parcel): BraceletHeartData = BraceletHeartData(parcel)

            override fun newArray(size: Int): Array<BraceletHeartData?> = arrayOfNulls(size)
        }
    }

    /**
     * One day of activity: steps, distance in metres and calories. On a header row stepNum is the
     * group's total.
     */
    class BraceletSportData(
        var stepNum: Long,
        val distance: Float,
        val calorie: Int,
        var dayString: String,
        val isGroupStart: Boolean,
        val isGroupEnd: Boolean
    ) : Parcelable {

        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readFloat(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(stepNum)
            parcel.writeFloat(distance)
            parcel.writeInt(calorie)
            parcel.writeString(dayString)
            parcel.writeByte(if (isGroupStart) 1 else 0)
            parcel.writeByte(if (isGroupEnd) 1 else 0)
        }

        override fun describeContents(): Int = 0

        override fun toString(): String {
            return "BraceletSportData(day=$dayString, steps=$stepNum, distance=$distance, " +
                    "calorie=$calorie, groupStart=$isGroupStart, groupEnd=$isGroupEnd)"
        }

        companion object CREATOR : Parcelable.Creator<BraceletSportData> {
            override fun createFromParcel(parcel: Parcel): BraceletSportData = BraceletSportData(parcel)

            override fun newArray(size: Int): Array<BraceletSportData?> = arrayOfNulls(size)
        }
    }
}
