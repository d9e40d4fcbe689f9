package app.permission

import android.content.Context
import app.permission.BluetoothPermissionChecks.hasBluetoothPermissions
import app.permission.BluetoothPermissionChecks.requestBluetoothPermissions
import rx.Observable

/**
 * The Bluetooth permission checks of [BluetoothPermissionChecks] as plain calls with the context
 * as argument, the way the band commands and the scale screens call them.
 */
object PermissionChecks {

    /** Whether the Bluetooth (and, before Android 12, location) permissions are granted. */
    @JvmStatic
    fun hasBluetoothPermissions(context: Context): Boolean = context.hasBluetoothPermissions()

    /** Asks for the missing Bluetooth permissions; emits whether all were granted. */
    @JvmStatic
    fun requestBluetoothPermissions(context: Context): Observable<Boolean> =
        context.requestBluetoothPermissions()

    /** Whether Bluetooth is switched on. */
    @JvmStatic
    fun isBluetoothAvailable(context: Context): Boolean =
        BluetoothPermissionChecks.isBluetoothAvailable(context)
}
