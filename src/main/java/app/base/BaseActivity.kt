package app.base

import android.content.Context
import android.content.Intent
import app.user2.UserSession
import app.locker.DeviceLocker
import com.calnoto.foreign.base.BaseApplication
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import broadcast.LocalBroadcast
import cache.AppCallback

/**
 * The frame of the signed-in screens: BaseActivity2 with the signed-in user (curUser, also
 * reachable as userStore, userManager, getUserSession(), getUserCenter(), userProvider()) and the
 * app lock, checked on every resume.
 */
open class BaseActivity : BaseActivity2() {



    /**
     * 请在onCreate中或之前给该属性赋值
     */
    lateinit var curUser: UserSession

    /**
     * Resolved on first access, and application must be a BaseApplication or the cast throws.
     */
    private val deviceLockerLazy = lazy {
        (application as BaseApplication).bleManager
    }

    val deviceLocker: DeviceLocker by  deviceLockerLazy

    /**
     * The app lock, for the screens that switch it on and off.
     */
    fun getLockManager(): DeviceLocker = deviceLocker

    private var cachedBuildCode: Int = 0

    protected val buildCode: Int
        get() = (application as BaseApplication).invertedThemeColor

    protected val minVersion: Int
        get() = (application as BaseApplication).themeColor

    open val currentVersion: Int
        get() = (application as BaseApplication).themeColor

    private val requiresLogin = true

    open val isLoginRequired: Boolean
        get() = requiresLogin

    // The same session under the names the screens use.

    val userStore: UserSession
        get() = curUser

    val userManager: UserSession
        get() = curUser

    fun getUserSession(): UserSession = curUser

    fun getUserCenter(): UserSession = curUser

    fun userProvider(): UserSession = curUser

    /**
     * With no logged-in user, the cached user list is cleared, a logout broadcast goes out and the
     * screen is left empty: no content or setup hooks run.
     */
    override fun prepare(): Boolean {
        curUser = UserSession
        if (isLoginRequired) {
            curUser.reload()
            if (curUser.currentUser == null) {
                AppCallback.instance(context).remove("key_cache_user_list")
                LocalBroadcast.instance(context).send(Intent("kit_new_action_user_logout"))
                return false
            }
        }
        cachedBuildCode = buildCode
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Both properties read themeColor by default, so onSetup reruns here only if
        // currentVersion is overridden.
        if (currentVersion != minVersion) {
            onSetup()
        }

        if (isLoginRequired) {
            deviceLocker.refresh()
        }
    }

    companion object {
        /**
         * Builds a title bar with the titleBar id, for screens that make their bar in code.
         */
        @JvmField
        val titleBarFactory: (Context) -> TitleBar = { context ->
            TitleBar(context).apply {
                id = R.id.titleBar
            }
        }

    }
}
