/*
 * Collects an email address and a password typed twice, checks them locally, and passes valid
 * input to a RegisterPresenter. The same screen routes taps to the feedback, login and
 * privacy-policy screens. bindViews looks up the views and sends four of them through onClick,
 * which dispatches by view id. initData creates and attaches the presenter, masks both password
 * fields and builds the agreement line from those same views, so it depends on bindViews having
 * run first. A valid submit goes straight to the presenter, so the presenter must exist before the
 * Next button can be used.
 */
package com.calnoto.foreign.user.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.base.BaseActivity2;

import prefs.PreferenceStore;

import app.network.AppConfig;

import app.user.edit.RegisterPresenter;

import app.view.contract.ReportView;

import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.dravanex.calnoto.R;

import drawable.ShapeDrawableFactory;

import util.ResourceUtils;

import toast.ToastUtils;

public class ErosUserRegisterActivity extends BaseActivity2 implements ReportView, View.OnClickListener  {

    TextView feedBackText;
    EditTextWithClear emailInput;
    EditTextWithClear passwordInput;
    EditTextWithClear confirmPasswordInput;
    Button nextButton;
    TextView loginText;
    TextView agreementText;

    /**
     * Time in milliseconds of the last submit that was let through. It starts at 0, so the first
     * submit passes the double-click check.
     */
    private long lastClickTime;

    RegisterPresenter presenter;

    /**
     * Reports a repeat tap when less than one second has passed since the last accepted tap. Only
     * accepted taps update lastClickTime, so a burst of fast taps is measured from the first one.
     * Example: a tap accepted at 10000 ms, then a tap at 10600 gives a gap of 600, which is
     * ignored; a tap at 11200 gives 1200, which passes and becomes the new reference. A zero or
     * negative gap counts as not a double click.
     */
    public boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
    //用户反馈
    public void openFeedBack() {
         startActivity(ErosFeedBackTypeActivity.intentFactory.newIntent(this));
    }

    /**
     * The stored version defaults to an empty string. An empty value, or one that differs from
     * AppConfig.appVersion (ignoring case), opens the login screen through newClearUpgradeIntent
     * instead of newIntent.
     */
    public void openLogin() {
         String version = PreferenceStore.DefaultPreferences.getString("key_version_code", "", 0L);
        if (!version.isEmpty() && version.equalsIgnoreCase(AppConfig.appVersion)) {
            startActivity(ErosLoginActivity.newIntent(this));
        } else {
            startActivity(ErosLoginActivity.newClearUpgradeIntent(this));
        }

    }

    public void submitRegister() {
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();

        String errorText = null;

        // Validate the email and both password inputs
        if (ResourceUtils.isEmpty(email)) {
            errorText = getResources().getString(R.string.RegisterViewController_emailIsEmpty);
        } else if (ResourceUtils.isNotEmpty(email) && !ResourceUtils.isEmail(email)) {
            errorText = getResources().getString(R.string.register_email_error);
        }  else if (ResourceUtils.isEmpty(password)) {
            errorText = getResources().getString(R.string.RegisterViewController_passwordIsEmpty);
        } else if (ResourceUtils.isEmpty(confirmPassword)) {
            errorText = getResources().getString(R.string.RegisterViewController_confirmPasswordIsEmpty);
        } else if (password.equals(confirmPassword) && !ResourceUtils.isPasswordValid(password)) {
            errorText = getResources().getString(R.string.register_password);
        }else if (!ResourceUtils.isEmpty(password) && !ResourceUtils.isPasswordValid(password)) {
            errorText = getResources().getString(R.string.password_format_error);
        }   else if (!password.equals(confirmPassword)) {
            errorText = getResources().getString(R.string.RegisterViewController_passwordIsSame);
        }

        if (errorText != null) {
            ToastUtils.show(this, errorText);
        } else {
            // Perform request
            if (isDoubleClick()) return;
            presenter.checkVersionAndNavigate(email, password, this);
        }
    }

    public void openPrivacyPolicy() {
        //app隐私政策
        startActivity(new Intent(ErosUserRegisterActivity.this, ErosPrivacyPolicyActivity.class));
    }

    /**
     * The title fills the join string with app_name. The lint suppression covers the format check
     * on that resource.
     */
    @Override
    @SuppressLint("StringFormatInvalid")
    protected void applyTheme() {
        loginText.setTextColor(getThemeColor());
        feedBackText.setTextColor(getThemeColor());
        nextButton.setBackground(
                ShapeDrawableFactory.createButtonBackground(getContext(), getThemeColor()));
        emailInput.setThemeColor(getThemeColor());
        passwordInput.setThemeColor(getThemeColor());
        confirmPasswordInput.setThemeColor(getThemeColor());


        String tipsCopywriter = String.format(getResources().getString(R.string.LoginAndRegister_jionYolanda), getResources().getString(R.string.app_name));
        getTitleBar().setTitle(tipsCopywriter, getResources().getColor(R.color.white));
        getTitleBar().setThemeColor(getThemeColor());
    }

    /**
     * Of the seven views looked up here, only the three text links and the Next button get the
     * shared click listener.
     */
    @Override
    public void bindViews() {
        emailInput = (EditTextWithClear) findViewById(R.id.emailEt);
        passwordInput = (EditTextWithClear) findViewById(R.id.passwordEt);
        confirmPasswordInput = (EditTextWithClear) findViewById(R.id.surePwdEt);
        nextButton = (Button) findViewById(R.id.nextBtn);

        loginText = (TextView) findViewById(R.id.loginTv);
        agreementText = (TextView) findViewById(R.id.agreementYolandaTv);
        feedBackText = (TextView) findViewById(R.id.feedBack);
        feedBackText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Dispatches by view id; an id not listed here does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.feedBack) {
            openFeedBack();

        } else if (id == R.id.loginTv) {
            openLogin();

        } else if (id == R.id.agreementYolandaTv) {
            openPrivacyPolicy();

        } else if (id == R.id.nextBtn) {
            submitRegister();

        }
    }

    /**
     * The presenter is created and attached here, before any submit can reach it.
     */
    @Override
    protected void initData() {
        presenter = new RegisterPresenter();
        presenter.attachView(this);

        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        String nextText = getContext().getResources().getString(R.string.LoginNextClick);
        SpannableStringBuilder text = new SpannableStringBuilder(nextText);

        String agreementString = getString(R.string.RegisterViewController_approval);
        text.append(" ").append(agreementString);

        int agreementTextColor = getThemeColor();
        // The span starts at nextText.length(), which is the inserted space, and runs to the end.
        // Example: with "Next" (4 characters) and "Terms", the text is 10 characters long and
        // indices 4 to 10 are colored, so only the space and the terms take the theme color.
        text.setSpan(new ForegroundColorSpan(agreementTextColor), nextText.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(text);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_activity;
    }
}
