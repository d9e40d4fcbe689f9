package app.health

import android.health.connect.HealthConnectException
import android.os.RemoteException
import java.io.IOException

// Maps a Health Connect error code to the matching standard exception.
fun HealthConnectException.toException(): Exception {
    // Codes 3 to 6 map to specific exception types; any other code, including unknown ones,
    // becomes IllegalStateException with the same message.
    return when (errorCode) {
        3 -> IllegalArgumentException(message)
        4 -> IOException(message)
        5 -> SecurityException(message)
        6 -> RemoteException(message)
        else -> IllegalStateException(message)
    }
}
