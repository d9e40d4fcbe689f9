package app.user2

import app.user.mapper.UserMapper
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
 */
object UserSession {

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

    private var masterUser: UserModel? = null

    private var currentUser: UserModel? = null

    private var stale = false

    val masterUserInfo: UserModel?
        get() {
            return masterUser
        }

    val userInfo: UserModel?
        get() {
            return currentUser
        }

    /**
     * Throws if either user has not been loaded.
     */
    val isMasterUser: Boolean
        get() = currentUser!!.userId == masterUser!!.userId

    val loginName: String
        get() {
            // Uses email when present, otherwise the account name; masterUser must already be
            // loaded.
            val loginName: String = if (ResourceUtils.isNotEmpty(masterUser!!.email)) {
                masterUser!!.email
            } else {
                masterUser!!.accountName
            }
            return loginName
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
            if (force || currentUser == null) {
                masterUser = converter.toModel(
                        getStore().getMasterUser())
                // Loading always resets the selected user back to the master.
                currentUser = masterUser
                stale = false
                // Guarded because loginName dereferences masterUser.
                if (masterUser != null) {
                    CrashReport.setUserId(loginName)
                }
            }
        }
    }

    // 载入用户
    fun loadUser(userId: Long) {
        // Replaces only the selected user; the master is left unchanged.
        currentUser = converter.toModel(
                getStore().getUser(userId))
    }

    // 更新用户
    fun updateUser(user: UserModel) {
        // masterUser must be loaded; a user with the master's id also replaces the master.
        if (user.userId == masterUser!!.userId) {
            masterUser = user
        } else {
            stale = false
        }
        currentUser = user
    }


    // 清除用户
    fun clearSession() {
        currentUser = null
        masterUser = null
    }
}
