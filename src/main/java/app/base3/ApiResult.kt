/*
 * Gson model for a response's status code and message; equality, hashing and toString use just
 * those two values, so two results with code 0 and a null message are equal.
 */
package app.base3

import com.google.gson.annotations.SerializedName

class ApiResult {

    @SerializedName("status_code")
    val statusCode: Int = 0
    val code: Int get() = statusCode

    @SerializedName("status_message")
    private val statusMessage: String? = null
    private val message: String? get() = statusMessage

    override fun toString(): String {
        return "ApiResult(code=${code}, message=${message})"
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiResult) return false
        if (code != other.code) return false
        if (message != other.message) return false
        return true
    }


}
