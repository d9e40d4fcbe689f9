/*
 * Second screen of password recovery: it reads the email and the id that
 * ErosForgetPwdActivity.openChangePwd puts in the intent, checks the two password fields and
 * passes email, new password and id to the presenter's changeAccountData. None of the SettingsView
 * callbacks changes anything on this screen.
 */
package com.calnoto.foreign.user.view.activity;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;

import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.dravanex.calnoto.R;

import app.base.BaseActivity2;
import app.user.edit.AccountPresenter;
import app.view.contract.SettingsView;
import drawable.ShapeDrawableFactory;
import util.ResourceUtils;
import toast.ToastUtils;

public class ErosChangePwdActivity extends BaseActivity2 implements SettingsView {

    EditTextWithClear newPwdEdit;

    EditTextWithClear sureNewPwdEdit;

    Button confirmButton;

    /**
     * Both stay null when the intent lacks the extras, and are passed on to the presenter as they
     * are.
     */
    private String email,userId;

    AccountPresenter presenter;

    public ErosChangePwdActivity()
    {
        presenter = new AccountPresenter();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            email = intent.getStringExtra("email");
            userId = intent.getStringExtra("id");
        }
    }

    /**
     * Checks run in this order: new password empty, confirmation empty, new password invalid, then
     * the two differ, and only the first failing check shows its toast; for example, if "abcd1234"
     * is valid, it and "abcd1235" end at the RegisterViewController_passwordIsSame toast.
     */
    public void submit() {
        String password = newPwdEdit.getText().toString();
        String surePwd = sureNewPwdEdit.getText().toString();
        if (ResourceUtils.isEmpty(password)) {
            ToastUtils.showToast(this, R.string.RegisterViewController_passwordIsEmpty);
            return;
        }
        if (ResourceUtils.isEmpty(surePwd)) {
            ToastUtils.showToast(this, R.string.RegisterViewController_passwordIsEmpty);
            return;
        }
        if(!ResourceUtils.isValidPassword(password))
        {
            ToastUtils.showToast(this, R.string.register_password);
            return;
        }
        if(password.equals(surePwd))
        {
            // The confirmation is never run through isValidPassword on its own; being equal to the
            // already checked password is enough.
            presenter.changeAccountData(email,password,userId);
        }
        else{
            ToastUtils.showToast(this,R.string.RegisterViewController_passwordIsSame);
        }
    }

    @Override
    protected void applyTheme() {
        getTitleBar().setBarColor(getThemeColor());
        // The same theme colour tints the bar, the button and both fields.
        confirmButton.setBackground(ShapeDrawableFactory.createButtonBackground(this,getThemeColor()));
        newPwdEdit.setThemeColor(getThemeColor());
        sureNewPwdEdit.setThemeColor(getThemeColor());
    }

    @Override
    public void finish() {
        // Overridden to open the login screen before this activity is closed; any caller of
        // finish() gets navigation.
        startActivity(ErosLoginActivity.newIntent(this));
        super.finish();
    }

    @Override
    public void bindViews() {
        newPwdEdit = (EditTextWithClear) findViewById(R.id.newPwdEt);
        sureNewPwdEdit = (EditTextWithClear) findViewById(R.id.sureNewPwdEt);
        confirmButton = (Button) findViewById(R.id.forgetPwdConfirmBtn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_password_activity;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showRetry() {

    }

    @Override
    protected void setupViews() {
        // Extras are read before the presenter is attached, so email and userId are set before any
        // submit.
        readIntentExtras();
        presenter.attachView(this);
        getTitleBar().setTitle(getContext().getResources().getString(R.string.ChoiceViewController_forgetPassword),getResources().getColor(R.color.white));
        // Both fields mask what is typed.
        newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        sureNewPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
