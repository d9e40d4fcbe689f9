package auth

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService

/**
 * Opens a sign-in page (an OAuth authorize address) in a Custom Tab of a browser that offers them;
 * the page's redirect comes back to the app as an intent. Without such a browser, the fallback
 * opens the page.
 */
object AuthLauncher {

    @JvmStatic
    fun start(activity: Activity, customTabsIntent: CustomTabsIntent, uri: Uri, fallback: LoginCallback?) {
        val browser = customTabsPackage(activity)
        if (browser == null) {
            fallback?.openUri(activity, uri)
            return
        }
        customTabsIntent.intent.setPackage(browser)
        customTabsIntent.launchUrl(activity, uri)
    }

    /** A browser that can show Custom Tabs, the default browser first; null when there is none. */
    private fun customTabsPackage(activity: Activity): String? {
        val pm = activity.packageManager
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
        val defaultBrowser = pm.resolveActivity(viewIntent, 0)?.activityInfo?.packageName
        val browsers = pm.queryIntentActivities(viewIntent, PackageManager.MATCH_ALL)
            .mapNotNull { it.activityInfo?.packageName }
            .filter { pkg ->
                val service = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(pkg)
                pm.resolveService(service, 0) != null
            }
        return if (defaultBrowser != null && defaultBrowser in browsers) defaultBrowser else browsers.firstOrNull()
    }
}
