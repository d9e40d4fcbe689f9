/*
 * Describes one row of a comparison between two measurements: an item name, a status text for each
 * side, an optional value with its symbol and unit, and a shape color for each side. The six text
 * fields travel through a Parcel in one fixed order, which writeToParcel and the Parcel
 * constructor share.
 */
package com.calnoto.foreign.measure.model

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class, equality and copy cover all eight properties. A copy rebuilt from a parcel has
 * both colors back at 0, so it equals the original only when both colors were 0.
 */
data class CompareItemModel(
    val itemName: String?,
    val itemStatus: String,
    val vsItemStatus: String,
    val itemValueSymbol: String = "",
    val itemValue: String = "",
    val itemValueUnit: String = "",
    val vsItemShapeColor: Int = 0,
    val itemShapeColor: Int = 0
) : Parcelable {
    // The shape colors are not parceled; they fall back to their defaults.
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString()
    )

    /**
     * The strings are written in the order the secondary constructor reads them. Only itemName is
     * read back without conversion.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        dest.writeString(itemName)
        dest.writeString(itemStatus)
        dest.writeString(vsItemStatus)
        dest.writeString(itemValueSymbol)
        dest.writeString(itemValue)
        dest.writeString(itemValueUnit)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompareItemModel> =
            object : Parcelable.Creator<CompareItemModel> {
                override fun createFromParcel(source: Parcel): CompareItemModel =
                    CompareItemModel(source)

                override fun newArray(size: Int): Array<CompareItemModel?> = arrayOfNulls(size)
            }
    }
}
