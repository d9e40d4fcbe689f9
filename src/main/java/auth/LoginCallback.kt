package auth

import app.ble3.Logger

/**
 * Hears how starting a web sign-in went (AuthLauncher.start). The sign-in's result comes back
 * later through the redirect address, not here. By default both are logged.
 */
open class LoginCallback {

    /**
     * The sign-in page is open.
     */
    open fun onStarted() {
        Logger.logDebug(TAG, "sign-in page opened")
    }

    /**
     * No app could open the sign-in page.
     */
    open fun onFailed(error: Throwable) {
        Logger.logError(TAG, "sign-in page could not open", error)
    }

    private companion object {
        const val TAG = "LoginCallback"
    }
}
