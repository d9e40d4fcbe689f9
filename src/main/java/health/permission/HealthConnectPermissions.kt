/*
 * Declares suspend operations for resetting and reading granted Health Connect permissions, each
 * of which may throw NameNotFoundException. The companion picks a permission-request contract
 * according to the running API level.
 */
package health.permission

import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.contract.ActivityResultContract

/**
 * 应用级 `Health Connect` 权限入口。
 */
interface HealthConnectPermissions {

    @Throws(PackageManager.NameNotFoundException::class)
    suspend fun resetPermissions()

    @Throws(PackageManager.NameNotFoundException::class)
    suspend fun getGrantedPermissions(): Set<String>

    companion object {
        /** API 34 及以上的协定不需要 providerPackageName。 */
        fun createContract(
            providerPackageName: String = "com.google.android.apps.healthdata"
        ): ActivityResultContract<Set<String>, Set<String>> {
            // On SDK 34 or later providerPackageName is ignored. Below that it is passed on, and
            // it defaults to the named provider package.
            if (Build.VERSION.SDK_INT >= 34) {
                return o0.a_2()
            }
            return n0.a_2(providerPackageName)
        }
    }
}
