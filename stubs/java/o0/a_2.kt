// Stand-in for Health Connect's permission request contract from Android 14 on
// (androidx.health.connect:connect-client, under the short name the app's build gives it), which the
// Maven registry does not serve. It asks the system's Health Connect screen for the permissions;
// that screen answers, as the system's permission screen does, with the names asked
// (EXTRA_PERMISSION_NAMES) and a grant result for each (EXTRA_PERMISSION_RESULTS). Those granted
// are held by the app from then on (androidx.health.connect.client.HealthDataStore).
package o0

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.HealthDataStore

class a_2 : ActivityResultContract<Set<String>, Set<String>>() {

    override fun createIntent(context: Context, input: Set<String>): Intent =
        Intent(ACTION_REQUEST_HEALTH_PERMISSIONS).putExtra(EXTRA_PERMISSION_NAMES, input.toTypedArray())

    /** Answers at once, without a screen, when the app already holds every permission asked. */
    override fun getSynchronousResult(context: Context, input: Set<String>): ActivityResultContract.SynchronousResult<Set<String>>? {
        val granted = HealthDataStore.granted(context)
        return if (input.isNotEmpty() && granted.containsAll(input)) ActivityResultContract.SynchronousResult(input) else null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Set<String> {
        if (resultCode != Activity.RESULT_OK || intent == null) return emptySet()
        val names = intent.getStringArrayExtra(EXTRA_PERMISSION_NAMES) ?: return emptySet()
        val results = intent.getIntArrayExtra(EXTRA_PERMISSION_RESULTS) ?: return emptySet()
        val granted = names.filterIndexed { i, _ -> results.getOrNull(i) == PackageManager.PERMISSION_GRANTED }.toSet()
        HealthDataStore.grant(granted)
        return granted
    }

    companion object {
        const val ACTION_REQUEST_HEALTH_PERMISSIONS = "android.health.connect.action.REQUEST_HEALTH_PERMISSIONS"
        const val EXTRA_PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val EXTRA_PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }
}
