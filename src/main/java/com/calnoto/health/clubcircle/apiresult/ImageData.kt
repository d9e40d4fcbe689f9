/*
 * Holds one picture's full-size and thumbnail URLs, read from JSON by Gson under the serialized
 * names, plus the bitmap's pixel size. It is passed between Android components as a Parcelable.
 * Only the two URLs travel through the parcel, so bmWidth and bmHeight come back as 0 after
 * unparceling and must be set again once the bitmap is loaded.
 */
package com.calnoto.health.clubcircle.apiresult

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ImageData(
    @SerializedName("enlarge") val enlarge: String?,
    @SerializedName("thumb") private val thumb: String,
    var bmWidth :Int,
    var bmHeight :Int,
) : Parcelable {

    /**
     * Used when the bitmap size is not known yet; 0 means the size has not been measured.
     */
    constructor(enlarge: String?, thumb: String) : this(enlarge, thumb, 0, 0)

    /**
     * Reads the fields in the order writeToParcel writes them. A null thumb becomes the text
     * "null" through Kotlin's nullable toString.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString().toString()
    )

    /** The full-size picture's URL. */
    fun getEnlargeUrl(): String? = enlarge

    /**
     * Writes the URLs only, enlarge first; the Parcel constructor reads them back in this same
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(enlarge)
        dest.writeString(thumb)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageData> = object : Parcelable.Creator<ImageData> {
            override fun createFromParcel(source: Parcel): ImageData {
                return ImageData(source)
            }

            override fun newArray(size: Int): Array<ImageData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
