// Stand-in for Health Connect's client (androidx.health.connect:connect-client), which the Maven
// registry does not serve. Only what the app and its tests use: getting the client (available or
// not as the device allows), its permission controller, and writing records.
// The records live in memory for the process (HealthDataStore), as the Health Connect provider
// would keep them; nothing leaves the device.
package androidx.health.connect.client

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.response.InsertRecordsResponse

/** The app's way into Health Connect. Get one with [getOrCreate]. */
interface HealthConnectClient {

    /** Reads and revokes the health permissions the app holds. */
    val permissionController: PermissionController

    /**
     * Writes the records, all or none. A record whose metadata carries a clientRecordId replaces
     * the stored one of the same type and clientRecordId (keeping its id), unless the stored one
     * has a higher clientRecordVersion.
     *
     * @return the ids of the records, in the order given
     * @throws SecurityException when the app lacks the write permission of a record's type
     */
    suspend fun insertRecords(records: List<Record>): InsertRecordsResponse

    companion object {
        /** The Health Connect app, which provides the service below Android 14. */
        const val DEFAULT_PROVIDER_PACKAGE_NAME = "com.google.android.apps.healthdata"

        /** Health Connect can't run on this device (below Android 9). */
        const val SDK_UNAVAILABLE = 1

        /** The Health Connect app must be installed (or updated) first. */
        const val SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED = 2

        /** Health Connect can be used. */
        const val SDK_AVAILABLE = 3

        /**
         * Android 14 and later have Health Connect built in; Android 9 to 13 need the provider app
         * installed; older versions can't have it.
         */
        fun getSdkStatus(
            context: Context,
            providerPackageName: String = DEFAULT_PROVIDER_PACKAGE_NAME
        ): Int {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return SDK_UNAVAILABLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return SDK_AVAILABLE
            return try {
                context.packageManager.getPackageInfo(providerPackageName, 0)
                SDK_AVAILABLE
            } catch (e: PackageManager.NameNotFoundException) {
                SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED
            }
        }

        /**
         * @throws UnsupportedOperationException when the device can't have Health Connect
         * @throws IllegalStateException when the provider app must be installed or updated first
         */
        fun getOrCreate(
            context: Context,
            providerPackageName: String = DEFAULT_PROVIDER_PACKAGE_NAME
        ): HealthConnectClient {
            return when (getSdkStatus(context, providerPackageName)) {
                SDK_UNAVAILABLE -> throw UnsupportedOperationException("SDK version too low")
                SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> throw IllegalStateException("Service not available")
                else -> StoreClient(context.applicationContext ?: context)
            }
        }
    }
}

/** A client over the in-memory store, as the app (context) sees it. */
private class StoreClient(private val context: Context) : HealthConnectClient {

    override val permissionController: PermissionController = object : PermissionController {
        override suspend fun getGrantedPermissions(): Set<String> = HealthDataStore.granted(context)

        override suspend fun revokeAllPermissions() = HealthDataStore.revokeAll(context)
    }

    override suspend fun insertRecords(records: List<Record>): InsertRecordsResponse =
        InsertRecordsResponse(HealthDataStore.insert(context, records))
}
