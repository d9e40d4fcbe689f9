/*
 * Turns a health platform ErrorStatus into a Java exception. The error code picks an exception
 * class from the table below, and toException builds that class with the status message. Any code
 * missing from the table falls back to UnsupportedOperationException.
 */
package app.health.error

import android.os.Build
import android.os.RemoteException
import androidx.health.platform.client.error.ErrorStatus
import java.io.IOException
import kotlin.reflect.KClass

// Exception type to create for each error code reported by the health platform
private val errorTypes: Map<Int, KClass<out Exception>> = mapOf(
    1 to UnsupportedOperationException::class,
    2 to UnsupportedOperationException::class,
    3 to UnsupportedOperationException::class,
    4 to SecurityException::class,
    10000 to SecurityException::class,
    10001 to SecurityException::class,
    10002 to IllegalArgumentException::class,
    10003 to SecurityException::class,
    10004 to SecurityException::class,
    10005 to RemoteException::class,
    10006 to IOException::class,
    10007 to RemoteException::class,
    10008 to RemoteException::class,
    10010 to RemoteException::class,
)

fun ErrorStatus.toException(): Exception {
    // The lookup yields a class, not an instance, so the when compares the KClass and builds the
    // matching type itself; for example, code 10006 gives IOException(errorMessage).
    return errorTypes[this.errorCode]?.let {
        when (it) {
            SecurityException::class -> SecurityException(this.errorMessage)
            RemoteException::class -> {
                // Above API level N the message is kept. At N and below, a RemoteException without
                // a message is built, since its String constructor needs API 24.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    RemoteException(this.errorMessage)
                } else {
                    RemoteException()
                }
            }

            IllegalArgumentException::class -> IllegalArgumentException(this.errorMessage)
            IOException::class -> IOException(this.errorMessage)
            else -> UnsupportedOperationException(this.errorMessage)
        }
    } ?: UnsupportedOperationException(this.errorMessage)
}
