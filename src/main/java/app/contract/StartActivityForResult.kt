/*
 * Launches the intent the caller built, unchanged, and wraps the returned code and data intent
 * into an ActivityResult, with no synchronous shortcut.
 */
package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

class StartActivityForResult : ResultContract<Intent, ActivityResult>() {
    companion object {
    }

    override fun createIntent(context: Context, input: Intent): Intent {
        return input
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }
}
