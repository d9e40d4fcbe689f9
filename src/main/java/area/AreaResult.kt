/*
 * Holds a server reply that Gson reads from the status_code, status_message and method keys.
 * Absent keys leave 0 or null. isSuccess accepts only status code 20000, and equality compares all
 * three fields.
 */
package area

import com.google.gson.annotations.SerializedName

class AreaResult {

    @SerializedName("status_code")
    private val code: Int = 0

    @SerializedName("status_message")
    private val statusMessage: String? = null

    @SerializedName("method")
    private val method: Int = 0

    fun getMethod(): Int {
        return method
    }

    fun isSuccess(): Boolean {
        return code == 20000
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AreaResult) {
            return false
        }
        if (code != other.code) {
            return false
        }
        if (statusMessage != other.statusMessage) {
            return false
        }
        return method == other.method
    }

    override fun hashCode(): Int {
        return (code.hashCode() * 31 + statusMessage!!.hashCode()) * 31 + method.hashCode()
    }

    override fun toString(): String {
        return "AreaResult(code=$code, statusMessage=$statusMessage, method=$method)"
    }

}
