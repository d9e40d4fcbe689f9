/*
 * Shows a warning screen and, after a second confirmation, asks FeedbackSubmitPresenter to submit.
 * When the presenter reports back through onFeedbackSubmitted, local user state is reset and a
 * logout broadcast is sent. Views are bound in bindViews and configured in setupScreenViews from
 * addEvent, after binding. The class implements FeedbackSubmitView so the presenter can call back
 * into it and get its context.
 */
package com.calnoto.foreign.system.view.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import app.settings.FeedbackSubmitPresenter
import app.settings.FeedbackSubmitView
import broadcast.LocalBroadcast
import com.calnoto.foreign.other.image.ImageUtils
import com.dravanex.calnoto.R
import database.DbHelper
import fitbit.FitbitManager
import prefs.PreferenceStore
import app.syvoza.SyvoZaManager
import app.user2.UserSession
import cache.AppCallback
import ui.dialog.TextDialog
import views.ViewUtils

class ErosDeleteAccountActivity : BaseActivity(), View.OnClickListener, FeedbackSubmitView{

    private var deleteAccountBtn: TextView? = null
    private var deleteAccountIv: ImageView? = null
    private var warnDialog: Dialog? = null

    /**
     * The presenter is created on the first confirmed delete, with this activity as its view.
     */
    private val presenter: FeedbackSubmitPresenter by lazy {
        FeedbackSubmitPresenter(this)
    }

    @SuppressLint("CutPasteId")
    override fun bindViews() {
        deleteAccountIv = findViewById<ImageView>(R.id.delete_account_iv)
        deleteAccountBtn = findViewById<TextView>(R.id.delete_account)
    }

    override fun addEvent() {
        super.addEvent()
        // The base screen runs initViews before bindViews, so the views are set up here, once bound.
        setupScreenViews()
    }

    override fun initViews() {
        super.initViews()
    }

    private fun setupScreenViews() {
        val titleBar = getTitleBar()
        titleBar?.let{
            titleBar.titleTv.text = titleBar.resources.getString(R.string.SystemViewController_delete_account)
            titleBar.setLeftClickAction { finish() }
            titleBar.applyThemeColor(Color.WHITE)
            titleBar.setBackgroundColor(themeColor)
        }

        val user = UserSession.getUser()
        user?.let {
            // Gender 0 selects the woman image and any other value the man image; with no user,
            // the layout's image is left as is.
            if (user.gender == 0) deleteAccountIv?.also { ViewUtils.setImageResource(it, R.drawable.delete_account_warn_woman) }
            else deleteAccountIv?.also { ViewUtils.setImageResource(it, R.drawable.delete_account_warn_man)}
        }

        deleteAccountBtn?.setOnClickListener(this)
        deleteAccountBtn?.background = context.resources.getDrawable(R.drawable.system_logout)
        deleteAccountBtn?.setTextColor(ImageUtils.getColorStateList(this@ErosDeleteAccountActivity, Color.WHITE, R.color.color_94aab7))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.delete_account -> {
                // The dialog is built on the first tap and cached in warnDialog, so later taps
                // reuse the same instance.
                if (warnDialog == null) {
                    warnDialog = TextDialog.TextDialogBuilder()
                        .setMessageResId(R.string.delete_account_warn_again)
                        .setButtons(R.string.cancel, R.string.MyDeviceViewController_delete)
                        .setContext(getViewContext())
                        .setOnButtonClick { which ->
                            if (which == 1) {
                                // Only index 1, the second of the two buttons passed to
                                // setButtons, submits; any other index does nothing here.
                                presenter.submitFeedback()
                            }
                        }
                        .build()
                }
                // The isShowing check stops a repeated tap from calling show on a dialog that is
                // already open.
                if (warnDialog != null && !warnDialog!!.isShowing) warnDialog?.show()
            }
        }
    }

    override fun getViewContext(): Context {
        return this@ErosDeleteAccountActivity
    }

    /**
     * This is the presenter's success callback: preferences are reset first, then the database
     * session is cleared, then the external links and the cache are cleared. Each put passes the
     * same 0L and 1 trailing arguments.
     */
    override fun onFeedbackSubmitted() {
        PreferenceStore.also {
            it.put("KEY_REMIND_PSD", false, 0L, 1)
            it.put("KEY_ACCOUNT_PSD", "", 0L, 1)
            it.put("login_account", "", 0L, 1)
            it.put("delete_account", true, 0L, 1)
        }
        DbHelper.clearSession()
        clearUserSession()
    }

    private fun clearUserSession() {
        // Revocation gets a null callback, so its result is not observed here.
        FitbitManager.revokeAuthorization(null)
        SyvoZaManager.disconnect()

        // The cached user list is removed so it is not read again after the session is cleared.
        AppCallback.getInstance(this).remove("key_cache_user_list")

        // The logout is sent as an in-app broadcast through LocalBroadcast; this activity does not
        // finish itself, so any screen change is left to receivers of this action.
        val intent = Intent("kit_new_action_user_logout")
        LocalBroadcast.getInstance(this)
            .sendBroadcast(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.delete_account_activity
    }

    companion object ActivityStarter {
        /**
         * The intent carries no extras; the screen reads the current user from UserSession.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ErosDeleteAccountActivity::class.java)
        }
    }
}
