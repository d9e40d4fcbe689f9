package app.wrist.model

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to wristbands/save_wristband.json: the ids it gave the uploaded day records,
 * in the order they were sent.
 */
data class WristUploadResponse(
    @SerializedName("ids")
    val ids: List<Long> = ArrayList()
)
