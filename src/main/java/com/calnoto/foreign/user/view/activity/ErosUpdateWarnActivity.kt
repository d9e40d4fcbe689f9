/*
 * Shows a warning screen for an app update and asks the user to agree to the terms. What happens
 * next depends on the goto type taken from the launching intent. initData fills the texts and
 * registers the application's shared logout receiver for three local logout actions. It also reads
 * the optional email and password and binds the click handlers. onClick branches on the button and
 * the goto type. The result is a move to registration, the sync guide or the main screen, or a
 * logout broadcast that the shared receiver handles. onDestroy unregisters that receiver.
 */
package com.calnoto.foreign.user.view.activity

import connection.ConnectionChecker
import sync.SyncStateUtils
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.Button
import android.widget.TextView
import broadcast.LocalBroadcast
import cache.AppCallback
import com.calnoto.foreign.base.BaseApplication
import com.calnoto.foreign.main.view.activity.ErosMainActivity
import com.calnoto.foreign.main.view.activity.ErosSyncMeasureGuideActivity
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import app.devicesync2.UserTermsSync
import fitbit.FitbitManager
import app.base.BaseActivity2
import app.user.edit.PageView
import app.user.edit.ViewBinder
import util.ResourceUtils
import drawable.ShapeDrawableFactory

class ErosUpdateWarnActivity : BaseActivity2(), View.OnClickListener, PageView {

    private var agreeButton: Button? = null

    private var cancelButton: Button? = null

    private var termsOfUseView: TextView? = null

    private var privacyPolicyView: TextView? = null

    private var localBroadcastManager: LocalBroadcast? = null

    /**
     * Created on first use. onClick reads touristUser, mainUser and isLoggedIn from it to pick a
     * branch.
     */
    private val userManager: ConnectionChecker by lazy { ConnectionChecker() }

    /**
     * Stays empty unless the intent carries key_email. It is only forwarded when Agree is tapped
     * in guest mode.
     */
    private var email: String = ""

    private var password: String = ""

    /**
     * Stays -1 when the extra is absent. No branch in onClick matches -1, so Cancel and Agree do
     * nothing; only the terms and privacy links still respond.
     */
    private var gotoType: Int = -1

    private val presenter: ViewBinder by lazy { ViewBinder() }

    /**
     * Clearing the task makes the main screen the new root, so Back cannot return to this warning.
     */
    private fun navigateToMain() {
        val intent = ErosMainActivity.createLoginIntent(this, true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * Revokes the Fitbit authorization, clears the cached user list and broadcasts a generic
     * logout. The two helpers below differ only in the action string. All three actions are
     * registered on the receiver in initData.
     */
    private fun logoutUser() {
        FitbitManager.instance.revokeAuthorization(null)
        AppCallback.getInstance(this).clearCache("key_cache_user_list")
        val intent = Intent()
        intent.action = "kit_new_action_user_logout"
        LocalBroadcast.getInstance(this).sendBroadcast(intent)
    }

    private fun logoutWithTourist() {
        FitbitManager.instance.revokeAuthorization(null)
        AppCallback.getInstance(this).clearCache("key_cache_user_list")
        val mIntent = Intent()
        mIntent.action = "action_logout_type_has_tourist"
        LocalBroadcast.getInstance(this).sendBroadcast(mIntent)
    }

    private fun logoutWithoutTourist() {
        FitbitManager.instance.revokeAuthorization(null)
        AppCallback.getInstance(this).clearCache("key_cache_user_list")
        val mIntent = Intent()
        mIntent.action = "action_logout_type_no_tourist"
        LocalBroadcast.getInstance(this).sendBroadcast(mIntent)
    }

    /**
     * Cancel gets a fixed translucent white background. Agree and both links follow the theme
     * color.
     */
    override fun applyThemeColor() {
        super.applyThemeColor()
        cancelButton?.background =
            ShapeDrawableFactory.createDrawable(this, resources.getColor(R.color.white_alpha_20))
        agreeButton?.background = ShapeDrawableFactory.createDrawable(this, getThemeColor())

        termsOfUseView?.setTextColor(getThemeColor())
        privacyPolicyView?.setTextColor(getThemeColor())
    }

    override fun initData() {
        findViewById<TextView>(R.id.warmTitleTv).text = ResourceUtils.formatTitle(
            this,
            R.string.app_update,
            R.string.app_name
        )

        // The app name is passed as each of the six format arguments.
        findViewById<TextView>(R.id.warmContentTv).text = ResourceUtils.formatContent(
            this,
            R.string.update_warn_case,
            getString(R.string.app_name),
            getString(R.string.app_name),
            getString(R.string.app_name),
            getString(R.string.app_name),
            getString(R.string.app_name),
            getString(R.string.app_name)
        )
        // The receiver object belongs to the application. The !! throws if the application is not
        // a BaseApplication. The field must be set here, because onDestroy only unregisters a
        // non-null receiver.
        receiver = (applicationContext as? BaseApplication)!!.logoutReceiver
        localBroadcastManager = LocalBroadcast.getInstance(applicationContext)
        val filter = IntentFilter()
        filter.addAction("kit_new_action_user_logout")
        filter.addAction("action_logout_type_no_tourist")
        filter.addAction("action_logout_type_has_tourist")
        localBroadcastManager!!.registerReceiver(receiver!!, filter)

        setupScreenTitleBar()
        val bundle = intent
        if (bundle != null) {
            // The password is read only when an email is present. The !! throws if key_email is
            // present without key_password.
            if (bundle.hasExtra("key_email")) {
                email = bundle.getStringExtra("key_email")!!
                password = bundle.getStringExtra("key_password")!!
            }
            // Absent extra yields -1; see gotoType.
            gotoType = bundle.getIntExtra(GOTO_TYPE, -1)
        }
        presenter.setView(this)
        // Relies on findViews having set the view fields. A null field is skipped silently by the
        // safe calls.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        cancelButton?.setOnClickListener(this)
        agreeButton?.setOnClickListener(this)
        termsOfUseView?.setOnClickListener(this)
        privacyPolicyView?.setOnClickListener(this)
    }

    override fun findViews() {
        cancelButton = findViewById(R.id.cancelBtn)
        agreeButton = findViewById(R.id.agreeBtn)
        termsOfUseView = findViewById(R.id.terms_of_use)
        privacyPolicyView = findViewById(R.id.privacy_policy)
    }

    override fun getLayoutId(): Int {
        return R.layout.update_warn_activity
    }

    private fun setupScreenTitleBar() {
        val mTitleBar: TitleBar = getTitleBar()!!
        mTitleBar.setBackClickAction { finish() }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancelBtn -> {
                // Guest cancel: with no tourist user, opens registration. Otherwise goes straight
                // to the main screen with a cleared task.
                if (gotoType == TYPE_GUEST) {
                    if (userManager.touristUser == null) {
                        startActivity(ErosRegisterActivity.createIntent(this, false, 1))
                    } else {
                        navigateToMain()
                    }
                } else if (gotoType == TYPE_SYNC_GUIDE || gotoType == TYPE_MAIN_LOGOUT) {
                    val mainUser = userManager.mainUser
                    if (mainUser != null) {
                        SyncStateUtils.instance.setSyncState(mainUser.serverId, false, 0)
                        UserTermsSync.instance.syncUserTerms()
                    }
                    if (userManager.touristUser == null) {
                        logoutWithoutTourist()
                    } else {
                        logoutWithTourist()
                    }
                }
            }
            R.id.agreeBtn -> {
                // Forwards the email and password captured in initData, which are empty when the
                // intent had no account extras.
                if (gotoType == TYPE_GUEST) {
                    startActivity(ErosRegisterActivity.createIntentWithAccount(this, email, password, true, 1))
                } else if (gotoType == TYPE_SYNC_GUIDE) {
                    val mainUser = userManager.mainUser
                    SyncStateUtils.instance.setSyncState(mainUser.serverId, true, 0)
                    UserTermsSync.instance.syncUserTerms()
                    startActivity(ErosSyncMeasureGuideActivity.createIntent(this))
                } else if (gotoType == TYPE_MAIN_LOGOUT) {
                    // A logged-in user records agreement and goes to the main screen with
                    // key_is_login false; this screen then finishes. Otherwise the generic logout
                    // broadcast is sent.
                    if (userManager.isLoggedIn) {
                        val mainUser = userManager.mainUser
                        if (mainUser != null) {
                            SyncStateUtils.instance.setSyncState(mainUser.serverId, true, 0)
                            UserTermsSync.instance.syncUserTerms()
                        }
                        startActivity(
                            ErosMainActivity.createIntent(this)
                                .putExtra("key_is_login", false)
                        )
                        finish()
                    } else {
                        logoutUser()
                    }
                }
            }
            R.id.terms_of_use -> {
                // The argument 0 selects the terms page and 1 the privacy page.
                startActivity(ErosSingleWebViewActivity.createIntent(this, 0))
            }
            R.id.privacy_policy -> {
                startActivity(ErosSingleWebViewActivity.createIntent(this, 1))
            }
        }
    }

    /**
     * Null until initData runs. onDestroy checks it before unregistering.
     */
    private var receiver: BroadcastReceiver? = null

    override fun onDestroy() {
        super.onDestroy()
        if (receiver != null) {
            // localBroadcastManager is set in initData together with the receiver, so the non-null
            // receiver guarantees it exists.
            localBroadcastManager!!.unregisterReceiver(receiver!!)
        }
    }

    companion object {

        /**
         * Extra key for the goto type. The three values below select the branches in onClick.
         */
        val GOTO_TYPE = "goto_type"
        val TYPE_GUEST = 0
        val TYPE_SYNC_GUIDE = 1
        val TYPE_MAIN_LOGOUT = 2

        /** The companion, under the name the Java callers use. */
        @JvmField
        val COMPANION = this

        /** Goto type after a login not yet agreed to: Agree records the terms, then the sync guide. */
        val typeGuest: Int
            get() = TYPE_SYNC_GUIDE

        /** Goto type of the registration path: the account just checked goes on to registration. */
        val gotoType: Int
            get() = TYPE_GUEST

        /**
         * Goto type used at launch for a logged-in user whose sync state is not set: agreeing keeps
         * the session and opens the main screen, declining logs out.
         */
        val updateType: Int
            get() = TYPE_MAIN_LOGOUT

        @JvmStatic
        fun createIntent(context: Context, gotoType: Int): Intent {
            return Intent(context, ErosUpdateWarnActivity::class.java)
                .putExtra(GOTO_TYPE, gotoType)
        }

        @JvmStatic
        fun createIntentWithAccount(
            context: Context,
            email: String,
            password: String,
            gotoType: Int
        ): Intent {
            return Intent(context, ErosUpdateWarnActivity::class.java)
                .putExtra("key_email", email)
                .putExtra("key_password", password)
                .putExtra(GOTO_TYPE, gotoType)
        }
    }
}
