package auth

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * What AuthLauncher does when no browser offers Custom Tabs: opens the sign-in page in whatever
 * app views web addresses.
 */
class LoginCallback {

    fun openUri(activity: Activity, uri: Uri) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
