package app.base

import android.content.Context
import android.content.Intent
import android.app.ProgressDialog
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import app.function.Function1
import app.user2.UserSession
import app.device.DeviceLocker
import com.calnoto.foreign.base.BaseApplication
import com.calnoto.foreign.domain.other.data.LanguageUtils
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import app.ui.ContextOwner
import broadcast.LocalBroadcast
import cache.AppCallback

open class BaseActivity : AppCompatActivity(), ContextOwner {



    /**
     * 请在onCreate中或之前给该属性赋值
     */
    lateinit var curUser: UserSession

    open var titleBar: TitleBar? = null

    /**
     * Resolved on first access, and application must be a BaseApplication or the cast throws.
     */
    private val deviceLockerLazy = lazy {
        (application as BaseApplication).bleManager
    }

    val deviceLocker: DeviceLocker by  deviceLockerLazy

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

    private val progressDialogLazy = lazy {
        // Created on first use; making it non-cancelable stops back presses and outside taps from
        // dismissing it.
        ProgressDialog(this).apply {
            setCancelable(false)
            setMessage("")
        }
    }

    val progressDialog: ProgressDialog by progressDialogLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isLoginRequired) {
            curUser = UserSession
            curUser.reload()
            // With no logged-in user, onCreate returns before any content or setup hooks run.
            if (curUser.currentUser == null) {
                AppCallback.instance(context).remove("key_cache_user_list")
                LocalBroadcast.instance(context).send(Intent("kit_new_action_user_logout"))
                return
            }
        }

        // A layoutId of 0 leaves the content to the subclass, and titleBar then stays null unless
        // assigned.
        if (layoutId != 0) {
            setContentView(layoutId)
            // titleBar is looked up after this call, so it is still null inside onViewReady.
            onViewReady()
            titleBar = findViewById(R.id.titleBar)
            titleBar?.backBtn?.setOnClickListener{
                hideKeyboard()
                finish()
            }
        }

        cachedBuildCode = buildCode

        // onPostSetup always runs before onSetup.
        onPostSetup()

        onSetup()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    open fun onViewReady() {

    }

    protected open fun onPostSetup() {

    }

    protected open fun onSetup() {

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

    override val context: Context get() = this

    protected open val layoutId: Int get() = 0


    override fun handleIntent(intent: Intent) {
        startActivity(intent)
        // Finishing removes this activity from the back stack once the target has started.
        finish()
    }

    fun hideKeyboard() {
        // Does nothing when no view has focus.
        currentFocus?.let {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                it.windowToken, 0
            )
        }
    }

    open fun startIntent(intent: Intent) {
        startActivity(intent)
    }

    override fun attachBaseContext(newBase: Context) {
        // attachBaseContext runs before onCreate, so resources already use the wrapped locale.
        super.attachBaseContext(LanguageUtils.wrapContextWithLocale(newBase))
    }

    companion object {
        private val titleBarFactory: Function1<Context, TitleBar> = Function1 {
            TitleBar(it)
        }

    }
}
