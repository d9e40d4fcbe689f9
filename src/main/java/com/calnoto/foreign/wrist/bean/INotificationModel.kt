/*
 * Carries a notification's numeric type and its phone, content and contact text between Android
 * components as a Parcel. The Parcel constructor reads an Int and then three strings in the same
 * order that writeToParcel writes them, and CREATOR passes each read to that constructor.
 */
package com.calnoto.foreign.wrist.bean

import android.os.Parcel
import android.os.Parcelable

data class INotificationModel(
    var type: Int = 0,
    var phone: String = "",
    var content: String = "",
    var contact: String = ""
) : Parcelable {
    /**
     * Any null string in the Parcel comes back as the text "null" through toString().
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(type)
        writeString(phone)
        writeString(content)
        writeString(contact)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<INotificationModel> = object : Parcelable.Creator<INotificationModel> {
            override fun createFromParcel(source: Parcel): INotificationModel = INotificationModel(source)
            override fun newArray(size: Int): Array<INotificationModel?> = arrayOfNulls(size)
        }
    }
}
