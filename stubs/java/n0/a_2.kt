// Stand-in for Health Connect's permission request contract below Android 14
// (androidx.health.connect:connect-client, under the short name the app's build gives it), which the
// Maven registry does not serve. It asks the Health Connect app (the provider package) for the
// permissions, listed in EXTRA_PERMISSIONS; the app answers with those granted in
// EXTRA_GRANTED_PERMISSIONS. Those granted are held by the app from then on
// (androidx.health.connect.client.HealthDataStore).
package n0

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.HealthDataStore

class a_2(private val providerPackageName: String) : ActivityResultContract<Set<String>, Set<String>>() {

    override fun createIntent(context: Context, input: Set<String>): Intent =
        Intent(ACTION_REQUEST_PERMISSIONS)
            .setPackage(providerPackageName)
            .putExtra(EXTRA_PERMISSIONS, input.toTypedArray())

    /** Answers at once, without a screen, when the app already holds every permission asked. */
    override fun getSynchronousResult(context: Context, input: Set<String>): ActivityResultContract.SynchronousResult<Set<String>>? {
        val granted = HealthDataStore.granted(context)
        return if (input.isNotEmpty() && granted.containsAll(input)) ActivityResultContract.SynchronousResult(input) else null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Set<String> {
        if (resultCode != Activity.RESULT_OK || intent == null) return emptySet()
        val granted = intent.getStringArrayExtra(EXTRA_GRANTED_PERMISSIONS)?.toSet() ?: return emptySet()
        HealthDataStore.grant(granted)
        return granted
    }

    companion object {
        const val ACTION_REQUEST_PERMISSIONS = "androidx.health.ACTION_REQUEST_PERMISSIONS"
        const val EXTRA_PERMISSIONS = "androidx.health.EXTRA_PERMISSIONS"
        const val EXTRA_GRANTED_PERMISSIONS = "androidx.health.EXTRA_GRANTED_PERMISSIONS"
    }
}
