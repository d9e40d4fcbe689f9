/*
 * Models one weight reading parsed from JSON, with the id, weight and timestamp keys mapped by
 * Gson. It can be passed between Android components as a Parcelable carrying those three values in
 * that order.
 */
package com.calnoto.foreign.measure.result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UnKnownData(
        @SerializedName("id")
        val id: String,
        @SerializedName("weight")
        val weight: Float,
        @SerializedName("timestamp")
        val timestamp: String): Parcelable {

        /**
         * Declared outside the constructor, so it is left out of equals, hashCode, copy and
         * toString and is not parceled. A rebuilt object starts unchecked.
         */
        var isChecked = false

        constructor(source: Parcel) : this(
                source.readString().toString(),
                source.readFloat(),
                source.readString().toString()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
                writeString(id)
                writeFloat(weight)
                writeString(timestamp)
        }

        override fun describeContents(): Int = 0

        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<UnKnownData> =
                        object : Parcelable.Creator<UnKnownData> {
                                override fun createFromParcel(source: Parcel): UnKnownData =
                                        UnKnownData(source)

                                override fun newArray(size: Int): Array<UnKnownData?> =
                                        arrayOfNulls(size)
                        }
        }
}
