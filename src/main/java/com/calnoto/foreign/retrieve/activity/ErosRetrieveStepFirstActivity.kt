/*
 * First step of account retrieval: collects an email and a user name and sends them to the
 * presenter. The email field is prefilled from the key_user_email extra that createIntent sets.
 * onNextClick checks the email first and then the user name, and stops with a toast at the first
 * empty field. Otherwise it records the email and uploads both values. When the presenter reports
 * success through onSaveSuccess, both values are stored in PreferenceStore and the second step
 * opens.
 */
package com.calnoto.foreign.retrieve.activity

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import app.base.BaseActivity2
import com.calnoto.foreign.other.widget.edittext.EditTextWithClear
import com.dravanex.calnoto.R
import drawable.ShapeDrawableFactory
import retrieve.RetrieveData
import retrieve.RetrieveDataPresenter
import retrieve.RetrieveDataView
import prefs.PreferenceStore
import toast.ToastUtils

class ErosRetrieveStepFirstActivity : BaseActivity2(), RetrieveDataView {

    private var userNameEt: EditTextWithClear? = null

    private var emailEt: EditTextWithClear? = null

    private var nextBtn: Button? = null

    /**
     * Holds the email from the last submit, so onSaveSuccess stores the value that was uploaded.
     */
    private var email: String = ""

    private val presenter = RetrieveDataPresenter(this)

    override fun getLayoutId(): Int {
        return R.layout.retrieve_step1_activity
    }

    override fun bindViews() {
        userNameEt = findViewById(R.id.loginUserName)
        emailEt = findViewById(R.id.loginEmailAddressEt)
        nextBtn = findViewById(R.id.retrieve_step1_btn)
    }

    override fun applyTheme() {
        titleBar!!.applyOriginThemeColor(themeColor)
        nextBtn?.background = ShapeDrawableFactory.getRoundedBackground(this@ErosRetrieveStepFirstActivity,
                themeColor)
        emailEt?.setThemeColor(themeColor)
        userNameEt?.setThemeColor(themeColor)
    }

    override fun setupViews() {
        val allStr = getString(R.string.retrieve_account_title) + "\n" + getString(R.string.retrieve_account_step_first)
        val style = SpannableStringBuilder(allStr)
        val ss = ForegroundColorSpan(resources.getColor(R.color.color_dfe5e9))//指定部分文字颜色
        // The span colours only the second line. With title "A" and step text "B", allStr is
        // "A\nB", so the span runs from index 2 to 3 and covers "B".
        style.setSpan(ss, allStr.indexOf("\n") + 1, allStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleBar!!.setTitle(style)
        titleBar!!.titleTv.setGravity(Gravity.CENTER_HORIZONTAL)
        email = intent.getStringExtra("key_user_email")!!
        emailEt?.setText(email)
        nextBtn?.setOnClickListener { onNextClick(it) }
    }

    private fun onNextClick(view: View) {
        val email = emailEt?.text.toString()
        val userName = userNameEt?.text.toString()
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast(requireHostActivity(), getString(R.string.feedBack_email_address_prompt))
            return
        }
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(requireHostActivity(), getString(R.string.RegisterViewController_usernameIsEmpty))
            return
        }
        this.email = email

        // Field names go to the presenter as RetrieveData pairs. The leading argument is 0 here,
        // while the later steps pass 1 and 3.
        presenter.uploadData(0, listOf(RetrieveData("email", email), RetrieveData("account_name", userName)))
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, userName: String): Intent {
            return Intent(context, ErosRetrieveStepFirstActivity::class.java).putExtra("key_user_email", userName)
        }
    }

    override fun onSaveSuccess() {
        val store = PreferenceStore
        // Both values are written under fixed keys. The user name is read from the field at the
        // moment the save succeeds.
        store.putString("key_user_email", email, 0L, 1)
        store.putString("key_user_name", userNameEt?.text.toString(), 0L, 1)
        openActivity(ErosRetrieveStepSecondActivity.createIntent(requireHostActivity()))
    }

    /**
     * Returns the context of this view.
     */
    override fun requireHostActivity(): Context {
        return context
    }

}
