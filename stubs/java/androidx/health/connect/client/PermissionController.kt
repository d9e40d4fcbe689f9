// Stand-in for Health Connect's permission controller (androidx.health.connect:connect-client),
// which the Maven registry does not serve: the health permissions the app holds, revoking them,
// and the activity-result contract that asks the user for them.
package androidx.health.connect.client

import android.os.Build
import androidx.activity.result.contract.ActivityResultContract

interface PermissionController {

    /**
     * The health permissions ("android.permission.health.…") the app holds now: those the system
     * granted it, and those the user granted through the request contract, less those revoked
     * since.
     */
    suspend fun getGrantedPermissions(): Set<String>

    /** Takes back every health permission the app holds. */
    suspend fun revokeAllPermissions()

    companion object {
        /**
         * The contract that asks the user for health permissions (input) and gives back those
         * granted (output): from Android 14 the system's screen (o0.a_2), below it the provider
         * app's (n0.a_2).
         */
        fun createRequestPermissionResultContract(
            providerPackageName: String = HealthConnectClient.DEFAULT_PROVIDER_PACKAGE_NAME
        ): ActivityResultContract<Set<String>, Set<String>> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) o0.a_2() else n0.a_2(providerPackageName)
    }
}
