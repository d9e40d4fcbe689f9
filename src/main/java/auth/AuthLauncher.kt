package auth

import android.app.Activity
import android.content.ActivityNotFoundException
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens a web sign-in (OAuth authorization) page in a custom tab.
 */
object AuthLauncher {

    /**
     * Opens uri in a custom tab built as tab says, from activity, and tells callback whether the
     * page opened.
     */
    @JvmStatic
    fun start(activity: Activity, tab: CustomTabsIntent, uri: Uri, callback: LoginCallback) {
        try {
            tab.launchUrl(activity, uri)
            callback.onStarted()
        } catch (e: ActivityNotFoundException) {
            callback.onFailed(e)
        }
    }
}
