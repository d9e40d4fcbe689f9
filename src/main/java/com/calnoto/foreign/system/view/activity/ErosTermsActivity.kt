/*
 * Shows the terms screen: the terms_of_user and privacy_policy rows open ErosSingleWebViewActivity
 * with index 0 or 1, and the title bar's right button offers to agree or disagree depending on
 * whether a user was logged in when initData ran. Confirming either dialog ends in one of three
 * logout broadcasts, each sent after revoking FitbitManager authorization and removing the cached
 * user list. initData registers the application's logoutReceiver for those same three actions, and
 * onDestroy removes it.
 */
package com.calnoto.foreign.system.view.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.RelativeLayout
import app.base.BaseActivity
import com.calnoto.foreign.base.BaseApplication
import com.calnoto.foreign.user.view.activity.ErosSingleWebViewActivity
import com.dravanex.calnoto.R
import util.ResourceUtils
import fitbit.FitbitManager
import extensions.setBackgroundColor
import extensions.setTextColor
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import connection.ConnectionChecker
import sync.SyncStateUtils
import prefs.PreferenceStore
import app.devicesync2.UserTermsSync
import cache.AppCallback
import ui.dialog.TextDialog

class ErosTermsActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.terms_activity

    private val userRepository: ConnectionChecker by lazy { ConnectionChecker() }

    private var termsLayout: RelativeLayout? = null // 用户协议
    private var privacyPolicyLayout: RelativeLayout? = null // 隐私政策
    private var agreed = false // 是否同意隐私政策
    private var dialog: Dialog? = null
    private var receiver: BroadcastReceiver? = null
    private var localBroadcastManager: LocalBroadcastManager? = null

    /**
     * The three logout helpers run identical steps and differ only in the broadcast action, which
     * tells the receiver which of its three registered actions arrived.
     */
    private fun logoutUser() {
        FitbitManager.revokeAuthorization(null)
        AppCallback.getCache(this).remove("key_cache_user_list")
        val intent = Intent()
        intent.action = "kit_new_action_user_logout"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun logoutTourist() {
        FitbitManager.revokeAuthorization(null)
        AppCallback.getCache(this).remove("key_cache_user_list")
        val intent = Intent()
        intent.action = "action_logout_type_has_tourist"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun logoutWithoutTourist() {
        FitbitManager.revokeAuthorization(null)
        AppCallback.getCache(this).remove("key_cache_user_list")
        val intent = Intent()
        intent.action = "action_logout_type_no_tourist"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun showAgreeDialog() {
        // Built once and kept in the field; later calls reuse it, and show is skipped while it is
        // already on screen.
        if (dialog == null) {
            dialog = TextDialog.Builder()
                .setMessage(
                    ResourceUtils.formatString(
                        context,
                        R.string.agree_trems,
                        R.string.app_name
                    )
                )
                .setButtons(R.string.cancel, R.string.agreement)
                .setContext(this)
                .setResultListener { type: Int -> onAgreeResult(type) }
                .build()
        }
        if (dialog != null && !dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    private fun onAgreeResult(which: Int) {
        // A result of 1 stores false for the tourist-entry key and sends the user logout
        // broadcast; any other result leaves state unchanged.
        if (which == 1) {
            PreferenceStore.put("key_is_tourist_enter", false, 0L, 1)
            logoutUser()
        }
    }

    private fun showDisagreeDialog() {
        if (dialog == null) {
            dialog = TextDialog.Builder()
                .setMessage(
                    ResourceUtils.formatStringWithArgs(
                        context,
                        R.string.disagree_trems,
                        getString(R.string.app_name),
                        getString(R.string.app_name)
                    )
                )
                .setButtons(R.string.cancel, R.string.sure)
                .setContext(this)
                .setResultListener { type: Int -> onDisagreeResult(type) }
                .build()
        }
        if (dialog != null && !dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    private fun onDisagreeResult(which: Int) {
        // The tourist user is looked up before the main user's sync state is set to false and the
        // terms sync runs; no tourist user selects the no-tourist broadcast, otherwise the tourist
        // one is sent.
        if (which == 1) {
            //不同意，注销登录
            val user = userRepository.getTouristUser()
            SyncStateUtils.setState(userRepository.commonMainUser.serverId, false, 0)
            UserTermsSync.syncUserTerms()
            if (user == null) {
                logoutWithoutTourist()
            } else {
                logoutTourist()
            }
        }
    }

    override fun refreshTitleBar() {
        super.refreshTitleBar()
        val titleBar = getTitleBar()
        if (titleBar != null) {
            // The label and the click action both read agreed at the moment this runs: a logged-in
            // user sees disagree, anyone else sees agreement.
            titleBar.getRightTv().setText(if (agreed) resources.getString(R.string.disagree) else resources.getString(R.string.agreement))
            setTextColor(titleBar.getRightTv(), -1)
            titleBar.setRightClickAction {
                if (agreed) {
                    showDisagreeDialog()
                } else {
                    showAgreeDialog()
                }
            }
            titleBar.applyThemeColor(-0x1)
            setBackgroundColor(titleBar, themeColor)
        }
    }

    override fun initViews() {
        termsLayout = findViewById<RelativeLayout>(R.id.terms_of_user)
        privacyPolicyLayout = findViewById<RelativeLayout>(R.id.privacy_policy)
    }

    override fun onClick(v: View?) {
        if (v != null) {
            val id = v.getId()
            if (id == R.id.terms_of_user) {
                startActivity(ErosSingleWebViewActivity.createIntent(this, 0))
            } else if (id == R.id.privacy_policy) {
                startActivity(ErosSingleWebViewActivity.createIntent(this, 1))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Skipped when initData never assigned the receiver.
        if (receiver != null) {
            localBroadcastManager!!.unregisterReceiver(receiver!!)
        }
    }

    override fun initData() {
        super.initData()
        val context = getApplicationContext()
        // Requires the application to be a BaseApplication, otherwise the !! throws.
        // LocalBroadcastManager.getInstance returns one process-wide instance, so broadcasts sent
        // through the activity context in the logout helpers reach this registration.
        receiver = (if (context is BaseApplication) context else null)!!.logoutReceiver
        // 注册接收广播信息
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext())
        val intentFilter = IntentFilter()
        intentFilter.addAction("kit_new_action_user_logout")
        intentFilter.addAction("action_logout_type_no_tourist")
        intentFilter.addAction("action_logout_type_has_tourist")
        localBroadcastManager!!.registerReceiver(receiver!!, intentFilter)
        val titleBar = getTitleBar()
        if (titleBar != null) {
            titleBar.getTitleTv().setText(getResources().getString(R.string.SystemViewController_terms))
            titleBar.setLeftClickAction { finish() }
        }
        // Taken from the login state; nothing in this class changes it after a dialog result.
        agreed = userRepository.isLoggedIn()
        if (termsLayout != null) {
            termsLayout!!.setOnClickListener(this)
        }
        if (privacyPolicyLayout != null) {
            privacyPolicyLayout!!.setOnClickListener(this)
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ErosTermsActivity::class.java)
        }
    }
}
