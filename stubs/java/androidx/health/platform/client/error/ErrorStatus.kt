// Stand-in for the health platform's error status (androidx.health.connect:connect-client's
// androidx.health.platform.client.error), which the Maven registry does not serve: the code and
// message of a failed call to the Health Connect service.
package androidx.health.platform.client.error

class ErrorStatus(val errorCode: Int, val errorMessage: String? = null) {
    override fun toString(): String = "ErrorStatus(errorCode=$errorCode, errorMessage=$errorMessage)"
}
