/*
 * Connects to Samsung Health and checks permissions as one asynchronous sequence. connect stores
 * the callback and starts the service connection, and onConnected runs checkPermissions. That
 * check finishes at once when every key is already acquired; otherwise it asks the user and
 * finishes with the answer. A failed connection finishes with its error code. finish is the single
 * exit, so the callback set by connect hears at most one result.
 */
package app.shealth

import android.app.Activity
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthPermissionManager

/**
 * Connects to Samsung Health from [activity] and makes sure the permissions set with
 * [setPermissions] are granted, asking the user for those that are not.
 */
class HealthConnector(private val activity: Activity) {
    private var permissions: Set<HealthPermissionManager.PermissionKey> = emptySet()
    private var weightUtil: WeightUtil? = null
    private var onResult: ((Boolean, String?) -> Unit)? = null

    val healthDataStore: HealthDataStore = HealthDataStore(activity, object : HealthDataStore.ConnectionListener {
        override fun onConnected() {
            checkPermissions()
        }

        override fun onConnectionFailed(error: HealthConnectionErrorResult) {
            finish(false, "connection failed, error code ${error.errorCode}")
        }

        override fun onDisconnected() {}
    })

    /** The writer used with this connection. */
    fun setWeightUtil(weightUtil: WeightUtil) {
        this.weightUtil = weightUtil
    }

    fun setPermissions(permissions: Set<HealthPermissionManager.PermissionKey>) {
        this.permissions = permissions
    }

    /** Connects, then asks for missing permissions; [callback] gets success or the reason it failed. */
    fun connect(callback: (Boolean, String?) -> Unit) {
        onResult = callback
        healthDataStore.connectService()
    }

    fun disconnect() {
        healthDataStore.disconnectService()
    }

    /**
     * A key missing from the answered map counts as not granted, since null == true is false.
     */
    fun hasPermission(key: HealthPermissionManager.PermissionKey): Boolean =
        HealthPermissionManager(healthDataStore).isPermissionAcquired(setOf(key))[key] == true

    private fun checkPermissions() {
        val manager = HealthPermissionManager(healthDataStore)
        // all() on an empty map is true, so with no permissions set connect succeeds without
        // asking.
        if (manager.isPermissionAcquired(permissions).values.all { it }) {
            finish(true, null)
            return
        }
        manager.requestPermissions(permissions, activity).setResultListener { result ->
            val granted = result.resultMap.values.all { it }
            finish(granted, if (granted) null else "permission not granted")
        }
    }

    /**
     * Clearing onResult before calling it drops any later result, such as a second connection
     * event, until connect sets a new callback.
     */
    private fun finish(isSuccess: Boolean, errMessage: String?) {
        val callback = onResult ?: return
        onResult = null
        callback(isSuccess, errMessage)
    }
}
