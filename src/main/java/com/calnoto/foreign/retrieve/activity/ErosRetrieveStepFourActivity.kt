/*
 * Last retrieval step: takes a new password twice and uploads it. onClick acts only on the next
 * button. It checks, in order, that the password is not empty, that the confirmation is not empty,
 * that the two match, and that ResourceUtils.isValid accepts the password. At the first failed
 * check it shows one toast and returns. Only when every check passes is the password sent to the
 * presenter. On success, onSaveSuccess blanks the stored KEY_ACCOUNT_PSD value and opens the login
 * screen.
 */
package com.calnoto.foreign.retrieve.activity

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import app.base.BaseActivity2
import com.calnoto.foreign.other.widget.edittext.EditTextWithClear
import com.calnoto.foreign.user.view.activity.ErosLoginActivity
import com.dravanex.calnoto.R
import drawable.ShapeDrawableFactory
import retrieve.RetrieveData
import retrieve.RetrieveDataPresenter
import retrieve.RetrieveDataView
import prefs.PreferenceStore
import toast.ToastUtils
import validate.ResourceUtils

class ErosRetrieveStepFourActivity : BaseActivity2(), View.OnClickListener, RetrieveDataView {

    private var passwordEt: EditTextWithClear? = null

    private var confirmPasswordEt: EditTextWithClear? = null

    private var nextBtn: Button? = null

    private val presenter = RetrieveDataPresenter(this)

    override fun getLayoutId(): Int {
        return R.layout.retrieve_step4_activity
    }

    override fun bindViews() {
        passwordEt = findViewById(R.id.passwordEt)
        confirmPasswordEt = findViewById(R.id.confirmPasswordEt)
        nextBtn = findViewById(R.id.retrieve_step4_btn)

    }

    override fun applyTheme() {
        titleBar!!.setThemeColor(themeColor)
        nextBtn?.background = ShapeDrawableFactory.getRoundedBackground(this@ErosRetrieveStepFourActivity,
                themeColor)
        passwordEt?.setThemeColor(themeColor)
        confirmPasswordEt?.setThemeColor(themeColor)
    }

    override fun setupViews() {
        // Only the first field gets a password transformation from this code.
        passwordEt?.transformationMethod = PasswordTransformationMethod.getInstance()
        val allStr = getString(R.string.retrieve_account_title) + "\n" + getString(R.string.retrieve_account_step_fourth)
        val style = SpannableStringBuilder(allStr)
        val ss = ForegroundColorSpan(resources.getColor(R.color.color_dfe5e9))//指定部分文字颜色
        // The span starts after the newline, so only the step line below the title is recoloured.
        style.setSpan(ss, allStr.indexOf("\n") + 1, allStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleBar!!.setTitle(style)
        titleBar!!.titleTv.setGravity(Gravity.CENTER_HORIZONTAL)
        nextBtn?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.retrieve_step4_btn -> {
                val password = passwordEt?.text.toString()
                val confirmPassword = confirmPasswordEt?.text.toString()
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(requireHostActivity(), getString(R.string.RegisterViewController_passwordIsEmpty))
                    return
                }

                if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtils.showToast(requireHostActivity(), getString(R.string.RegisterViewController_confirmPasswordIsEmpty))
                    return
                }

                // The two strings are compared by exact content, so any difference, including case
                // or trailing spaces, shows the mismatch toast.
                if (password != confirmPassword) {
                    ToastUtils.showToast(requireHostActivity(), getString(R.string.RegisterViewController_passwordIsSame))
                    return
                }

                // Validity is checked only after the pair matches, so a mismatch is always
                // reported before this rule.
                if(!ResourceUtils.isValid(password)) {
                    ToastUtils.showToast(requireHostActivity(), getString(R.string.register_password))
                    return
                }

                // The leading argument is 3 here, against 0 and 1 in the earlier steps.
                presenter.uploadData(3, listOf(RetrieveData("password", password)))
            }
            else -> {
                // Any other view id is only logged. In this class, only the next button gets this
                // listener.
                Log.d("StepSecond", "null")
            }

        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ErosRetrieveStepFourActivity::class.java)
        }
    }

    override fun onSaveSuccess() {
        // Writes an empty string over the stored password key before leaving for the login screen.
        PreferenceStore.putString("KEY_ACCOUNT_PSD", "", 0L, 1)
        openActivity(Intent(this@ErosRetrieveStepFourActivity, ErosLoginActivity::class.java))
    }

    /**
     * Returns the context of this view.
     */
    override fun requireHostActivity(): Context {
        return context
    }

}
