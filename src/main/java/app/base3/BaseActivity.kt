/*
 * Base activity that attaches the context returned by LanguageUtils instead of the raw one. When
 * isRequiresUser is true, onCreate makes sure the user session holds user info before building the
 * screen. If the info is still missing after one refresh, onCreate clears the cached user list,
 * sends a local logout broadcast and returns, so deviceLocker, initViews and initData are skipped
 * for that instance. Otherwise deviceLocker is taken from the application, then initViews and
 * initData run in that order.
 */
package app.base3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import broadcast.LocalBroadcast
import cache.AppCallback
import app.locker.DeviceLocker
import app.user2.UserSession
import com.calnoto.foreign.base.BaseApplication
import com.calnoto.foreign.domain.other.data.LanguageUtils
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R

abstract class BaseActivity : FragmentActivity() {
    companion object {
        val titleBarFactory: (Context) -> TitleBar = { context ->
            TitleBar(context).apply {
                id = R.id.titleBar
            }
        }
    }

    open lateinit var mTitleBar: TitleBar
    /**
     * Reads mTitleBar once, on the first access of titleBarOrCreate, and keeps that instance;
     * mTitleBar must be assigned before then.
     */
    private val titleBarLazy: Lazy<TitleBar> = lazy { mTitleBar }
    open val titleBarOrCreate: TitleBar
        get() = titleBarLazy.value

    open lateinit var deviceLocker: DeviceLocker
    open val requireHostActivity: Context = this
    lateinit var curUser: UserSession
    /**
     * Casts the application to BaseApplication on first read, so the app must use that class.
     */
    private val appValueLazy: Lazy<Int> = lazy { (this.application as BaseApplication).themeColor }
    open val appValue: Int get() = appValueLazy.value
    /**
     * Subclasses that override this to false skip both the user check and the lock check in
     * onResume.
     */
    public open val isRequiresUser: Boolean = true

    override fun attachBaseContext(base: Context) {
        val wrapped = LanguageUtils.wrapContextWithLocale(base)
        super.attachBaseContext(wrapped)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 如果子类需要用户信息，确保用户已登录
        if (isRequiresUser) {
            curUser = UserSession.UserCenterHolder
            if (curUser.userInfo == null) {
                //用户信息为空，重新加载
                curUser.refreshUserInfo()
            }
            //如果两次结果还是null，就清除用户缓存并发送登出广播
            if (curUser.userInfo == null) {
                AppCallback.cache(requireHostActivity).remove("key_cache_user_list")
                LocalBroadcast.getInstance(requireHostActivity)
                    .sendBroadcast(Intent("kit_new_action_user_logout"))
                return
            }
        }
        deviceLocker = (application as BaseApplication).deviceLocker
        initViews()
        initData()
    }

    override fun onResume() {
        super.onResume()
        // Guarded by the initialization check because deviceLocker is set only after the user
        // check has passed.
        if (isRequiresUser && ::deviceLocker.isInitialized) {
            deviceLocker.checkLock()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    abstract fun initViews()
    abstract fun initData()

}
