/*
 * Picks which Bluetooth permission set applies, then checks or requests it for an Activity, a
 * plain Context or a Fragment. Every check and request first asks
 * BleAdapterUtil.usesNewBlePermissions. When that is true it uses BLUETOOTH_SCAN,
 * BLUETOOTH_CONNECT and BLUETOOTH_ADVERTISE; otherwise it uses BLUETOOTH, BLUETOOTH_ADMIN and both
 * location permissions. The grant checks and prompts go through PermissionUtils, so a receiver
 * that is not an Activity, or a Fragment with no activity, yields false. The extensions are
 * members of an object, so callers need the object in scope or a member import to use them.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.ble3.BleAdapterUtil
import rx.Observable

/**
 * Permission checks for Bluetooth + Location
 */
object BluetoothPermissionChecks {

    /**
     * Granted only if every permission of the chosen set is granted, and && stops at the first
     * missing one. The version choice reads baseContext, not the activity itself.
     */
    fun Activity.hasBluetoothPermissions(): Boolean {
        return if(BleAdapterUtil.usesNewBlePermissions(baseContext)) {
            (PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH_SCAN) &&
                    PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH_CONNECT) &&
                    PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH_ADVERTISE))
        } else {
            (PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH) &&
                    PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH_ADMIN) &&
                    PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION))
        }
    }

    /**
     * Delegates to PermissionUtils.isPermissionGranted(Context, …), which returns false for any
     * non-Activity context. An application or service context therefore always gives false here,
     * even when everything is granted.
     */
    fun Context.hasBluetoothPermissions(): Boolean {
        return if(BleAdapterUtil.usesNewBlePermissions(this)) {
            (PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH_SCAN) &&
                    PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH_CONNECT) &&
                    PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH_ADVERTISE))
        } else {
            (PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH) &&
                    PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH_ADMIN) &&
                    PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION))
        }
    }

    /**
     * Checks through the fragment's host activity. A fragment with no activity gives false for
     * each permission, so the whole check is false.
     */
    fun Fragment.hasBluetoothPermissions(): Boolean {
        return if(BleAdapterUtil.usesNewBlePermissions(this.context)) {
            (PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH_SCAN) &&
                    PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH_CONNECT) &&
                    PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH_ADVERTISE))
        } else {
            (PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH) &&
                    PermissionUtils.isPermissionGranted(this, Manifest.permission.BLUETOOTH_ADMIN) &&
                    PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION))
        }
    }

    /**
     * Reports whether the adapter is on, not whether permissions are held. The same version test
     * picks between the two BleAdapterUtil checks.
     */
    fun isBluetoothAvailable(context: Context): Boolean {
        return if(BleAdapterUtil.usesNewBlePermissions(context)) {
            BleAdapterUtil.isBluetoothEnabled(context)
        } else {
            BleAdapterUtil.isBluetoothEnabledLegacy(context)
        }
    }

    /**
     * Prompts for the whole chosen set in one request and passes on the single Boolean from
     * PermissionUtils.requestPermissions. No per-permission or rationale detail comes back.
     */
    fun Activity.requestBluetoothPermissions(): Observable<Boolean> {
        return if(BleAdapterUtil.usesNewBlePermissions(baseContext)) {
            PermissionUtils.requestPermissions(
                this,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE
            )
        } else {
            PermissionUtils.requestPermissions(
                this, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

    /**
     * For a context that is not an Activity, this emits false at once and shows no prompt.
     */
    fun Context.requestBluetoothPermissions(): Observable<Boolean> {
        return if(BleAdapterUtil.usesNewBlePermissions(this)) {
            PermissionUtils.requestPermissions(
                this,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE
            )
        } else {
            PermissionUtils.requestPermissions(
                this, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

    /**
     * Requests through the fragment's activity. With no activity attached, it emits false without
     * prompting.
     */
    fun Fragment.requestBluetoothPermissions(): Observable<Boolean> {
        return if(BleAdapterUtil.usesNewBlePermissions(this.context)) {
            PermissionUtils.requestPermissions(
                this,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE
            )
        } else {
            PermissionUtils.requestPermissions(
                this, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }
}
