/*
 * Holds the heading of a comparison between two measurements, with name, value and unit text for
 * time, weight and fat plus the date of each measurement, so that Android can pass it between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and CREATOR
 * rebuilds the object through the Parcel constructor, which reads them back in that same order.
 */
package com.calnoto.foreign.measure.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class CompareHeadModel(
    val timeName: String,
    val timeValue: String,
    val timeUnit: String,
    val weightName: String,
    val weightValue: String,
    val weightUnit: String,
    val fatName: String,
    val fatValue: String,
    val fatUnit: String,
    val measureDate: Date,
    val vsMeasureDate: Date
) : Parcelable {
    /**
     * Reads must follow the exact order of writeToParcel, nine strings and then the two dates, so
     * adding or moving a field means changing both places together.
     */
    constructor(source: Parcel) : this(
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readSerializable() as Date,
        source.readSerializable() as Date
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(timeName)
        writeString(timeValue)
        writeString(timeUnit)
        writeString(weightName)
        writeString(weightValue)
        writeString(weightUnit)
        writeString(fatName)
        writeString(fatValue)
        writeString(fatUnit)
        // The dates go through Java serialization, because Parcel has no dedicated call for Date.
        writeSerializable(measureDate)
        writeSerializable(vsMeasureDate)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * This makes CREATOR a static field on the class, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CompareHeadModel> =
            object : Parcelable.Creator<CompareHeadModel> {
                override fun createFromParcel(source: Parcel): CompareHeadModel =
                    CompareHeadModel(source)

                override fun newArray(size: Int): Array<CompareHeadModel?> = arrayOfNulls(size)
            }
    }
}
