/*
 * Holds the sedentary-reminder settings: an on/off flag, an interval, a start time, an end time
 * and a repeat string. Helpers format the two times, pack all the settings into one string and
 * store them. A Parcel round trip goes through writeToParcel and the Parcel constructor, which
 * must keep the same field order. save() writes the packed form from serialize() through
 * PreferenceHelper.
 */
package com.calnoto.foreign.wrist.bean

import android.os.Parcel
import android.os.Parcelable

import prefs.PreferenceHelper

data class WristBandSedentary(
    var status: Boolean,
    var timeSpace: Int,
    var startHour: Int,
    var startMinute: Int,
    var endHour: Int,
    var endMinute: Int,
    var repeatTime: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WristBandSedentary> {
            override fun createFromParcel(source: Parcel): WristBandSedentary = WristBandSedentary(source)
            override fun newArray(size: Int): Array<WristBandSedentary?> = arrayOfNulls(size)
        }

        fun getDefault(): WristBandSedentary {
            // Off, a 40-minute interval, 08:30 to 18:00, and the repeat string "0,1,1,1,1,1,0" of
            // seven comma-separated flags.
            return WristBandSedentary(false, 40, 8, 30, 18, 0, "0,1,1,1,1,1,0")
        }

        /** [getDefault] under the name the sedentary screen uses. */
        fun createDefault(): WristBandSedentary = getDefault()
    }

    /**
     * status travels as an Int, and only 1 reads back as true, which matches the 1/0 that
     * writeToParcel writes.
     */
    constructor(source: Parcel) : this(
        1 == source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readString().toString()
    )

    /**
     * Pads each part below 10 with a leading zero and joins the parts with " : ", so 18 and 0 give
     * "18 : 00".
     */
    fun getEndTimeText() = "${if (endHour < 10) "0$endHour" else "$endHour"} : ${
        if (endMinute < 10) "0$endMinute" else "$endMinute"
    }"

    fun getStartTimeText() = "${if (startHour < 10) "0$startHour" else "$startHour"} : ${
        if (startMinute < 10) "0$startMinute" else "$startMinute"
    }"

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(if (status) 1 else 0)
        writeInt(timeSpace)
        writeInt(startHour)
        writeInt(startMinute)
        writeInt(endHour)
        writeInt(endMinute)
        writeString(repeatTime)
    }

    /** Whether the reminder is on: [status]. */
    fun isEnabled(): Boolean = status

    /** Minutes of sitting before a reminder: [timeSpace]. */
    fun getInterval(): Int = timeSpace

    override fun describeContents() = 0
    /**
     * Joins the fields with ';' in constructor order, with status written as true or false. The
     * default gives "false;40;8;30;18;0;0,1,1,1,1,1,0"; the commas inside repeatTime stay within
     * the last slot.
     */
    fun serialize(): String {
        return "$status;$timeSpace;$startHour;$startMinute;$endHour;$endMinute;$repeatTime"
    }

    fun save() {
        val edit = PreferenceHelper.getInstance().getEditor()
        // The status is also stored under its own key, so a reader of that key gets the flag
        // without parsing the packed string.
        edit.putString("key_wrist_band_set_sedentary", serialize())
        edit.putBoolean("key_wrist_set_sedentary_status", status)
        edit.commit()
    }
}
