package app.user2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.context.AppContextHolder
import app.user.mapper.UserMapper
import broadcast.LocalBroadcast
import com.calnoto.foreign.domain.user.dao.UserDao
import com.calnoto.foreign.user.model.UserModel
import com.tencent.bugly.crashreport.CrashReport
import connection.ConnectionChecker
import database.DbHelper
import prefs.DefaultPreferences
import util.ResourceUtils

/**
 * Tracks the master user and the selected user; loadUser can make the selected user differ from
 * the master.
 *
 * The screens reach the same session under many names: the master user (the account holder) as
 * masterUser, getMainUser(), getDefaultUser(), mineInfo, loggedInUser(); the selected user as
 * currentUser, getCurrentUser(), currentUser(), userInfo, getUser(), get(), current(), curUser,
 * userModel, getUserModel(). Java callers reach the object as INSTANCE, UserCenterHolder,
 * instance or userCenter.
 */
object UserSession {

    @JvmField
    val UserCenterHolder: UserSession = this

    @JvmField
    val instance: UserSession = this

    @JvmField
    val userCenter: UserSession = this

    private val converter  = UserMapper()

    /**
     * 用于完成对 DbHelper.getDaoSession().getUserDao() 在类内的惰性初始化
     *
     * 等到 daoLazy 第一次被取值时，才会执行 Lazy 的初始化
     *
     * */
    private val daoLazy: Lazy<UserDao> = lazy { DbHelper.getDaoSession().getUserDao() }

    /**
     * 当现在使用到了getStore函数时，才会对ConnectionChecker()进行初始化
     * */
    private fun getStore(): ConnectionChecker {
        return storeLazy.value
    }

    // 使用Lazy实现按需加载
    private val storeLazy: Lazy<ConnectionChecker> = lazy { ConnectionChecker() }

    private var master: UserModel? = null

    private var selected: UserModel? = null

    private var stale = false

    /**
     * Registered with the first load: any of the app's logout broadcasts ends this session, so
     * no screen started after a logout sees the previous account's users.
     */
    private val logoutWatch: Lazy<BroadcastReceiver> = lazy {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                clearSession()
            }
        }
        val filter = IntentFilter()
        filter.addAction("kit_new_action_user_logout")
        filter.addAction("action_logout_type_no_tourist")
        filter.addAction("action_logout_type_has_tourist")
        LocalBroadcast.getInstance(AppContextHolder.get()).registerReceiver(receiver, filter)
        receiver
    }

    val masterUserInfo: UserModel?
        get() {
            return master
        }

    /**
     * The master user (the account holder); Java reads it with getMasterUser().
     */
    val masterUser: UserModel?
        get() = master

    /**
     * The master user, under the name the "mine" screens use.
     */
    val mineInfo: UserModel?
        get() = master

    fun getMainUser(): UserModel? = master

    /**
     * The user to fall back to when the selected one goes away: the master user.
     */
    fun getDefaultUser(): UserModel? = master

    /**
     * The user the account was signed in with: the master user.
     */
    fun loggedInUser(): UserModel? = master

    val userInfo: UserModel?
        get() {
            return selected
        }

    fun userInfo(): UserModel? = selected

    /**
     * The selected user; Java and Kotlin callers that ask with getCurrentUser() get the same.
     */
    val currentUser: UserModel?
        @JvmName("currentUserValue")
        get() = selected

    fun currentUser(): UserModel? = selected

    fun getCurrentUser(): UserModel? = selected

    fun current(): UserModel? = selected

    fun getUser(): UserModel? = selected

    fun get(): UserModel? = selected

    val curUser: UserModel?
        get() = selected

    val userModel: UserModel?
        @JvmName("userModelValue")
        get() = selected

    fun getUserModel(): UserModel? = selected

    /**
     * Makes another user the selected one; the master is left unchanged.
     */
    fun setCurrentUser(user: UserModel) {
        selected = user
    }

    /**
     * Throws if either user has not been loaded.
     */
    val isMasterUser: Boolean
        get() = selected!!.userId == master!!.userId

    /**
     * Whether the selected user is the account holder, to whom the account's devices are bound.
     * False while no user is loaded.
     */
    fun hasAllDevices(): Boolean {
        val current = selected ?: return false
        val owner = master ?: return false
        return current.userId == owner.userId
    }

    val loginName: String?
        get() {
            // Uses email when present, otherwise the account name (null for a guest); masterUser
            // must already be loaded.
            val loginName: String? = if (ResourceUtils.isNotEmpty(master!!.email)) {
                master!!.email
            } else {
                master!!.accountName
            }
            return loginName
        }

    /**
     * The id the crash reports carry for this account: its login name. The master user must be
     * loaded.
     */
    fun getUserId(): String? = loginName

    /**
     * Signed in: the server gave a session key and the account's user is loaded.
     */
    fun isLoggedIn(): Boolean {
        reload()
        return master != null && DefaultPreferences.getString("session_key", "").isNotEmpty()
    }

    /**
     * Called when a login has finished (the key and the user are stored): the session loads the
     * account again. False ends the session.
     */
    fun setLoggedIn(loggedIn: Boolean) {
        if (loggedIn) {
            loadSession(true)
        } else {
            clearSession()
        }
    }

    /**
     * Loads the session when the main screen starts, unless it is loaded already.
     */
    fun initialize() {
        reload()
    }

    /**
     * Forgets the loaded users when the main screen goes away; the next start loads them again.
     */
    fun release() {
        clearSession()
    }

    /**
     * Reloads the selected user when it is missing.
     */
    fun refreshUserInfo() {
        reload()
    }

    // 恢复用户的主用户
    fun reload() {
        loadSession(false)
    }

    // 重新装载用户
    fun loadSession( force: Boolean) {
        // Loads only when the store reports no connection or a session key is saved.
        if (!getStore().isConnected() || DefaultPreferences.getString("session_key", "").isNotEmpty()) {
            // Without force, a current user that is already loaded is kept.
            if (force || selected == null) {
                logoutWatch.value
                master = converter.toModel(
                        getStore().getMasterUser())
                // Loading always resets the selected user back to the master.
                selected = master
                stale = false
                // Guarded because loginName dereferences masterUser.
                if (master != null) {
                    CrashReport.setUserId(loginName)
                }
            }
        }
    }

    // 载入用户
    fun loadUser(userId: Long) {
        // Replaces only the selected user; the master is left unchanged.
        selected = converter.toModel(
                getStore().getUser(userId))
    }

    /**
     * Selects the stored user with this id, as loadUser.
     */
    fun setUserId(userId: Long) {
        loadUser(userId)
    }

    // 更新用户
    fun updateUser(user: UserModel) {
        // masterUser must be loaded; a user with the master's id also replaces the master.
        if (user.userId == master!!.userId) {
            master = user
        } else {
            stale = false
        }
        selected = user
    }

    /**
     * Keeps an edited or newly saved user in the session, as updateUser.
     */
    fun cacheUser(user: UserModel) {
        updateUser(user)
    }

    /**
     * Same as cacheUser.
     */
    fun saveUser(user: UserModel) {
        updateUser(user)
    }

    // 清除用户
    fun clearSession() {
        selected = null
        master = null
    }
}
