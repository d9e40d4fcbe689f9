package app.ble2

import com.google.gson.annotations.SerializedName

/**
 * The server's envelope around a result: status 20000 means success, and data holds the
 * result then.
 */
class BaseResponse<T> {

    @SerializedName("status_code")
    var statusCode: Int = 0

    @SerializedName("status_message")
    var statusMessage: String? = null

    @SerializedName("data")
    var data: T? = null
}
