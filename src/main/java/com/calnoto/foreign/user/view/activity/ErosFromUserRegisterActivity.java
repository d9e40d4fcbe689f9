/*
 * Collects the email, nickname and password for a new account on top of a UserModel handed in
 * through the launching Intent, checks them in a fixed order, and passes the model and password to
 * a UserPresenter. newIntent stores the model under the extra key that initData reads back.
 * initData and applyTheme use the views that bindViews looks up, so they depend on it having run
 * first. The register button is the only caller of submitRegister, which either shows one toast
 * for the first failed check or calls presenter.login.
 */
package com.calnoto.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;

import app.base.BaseActivity;
import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;
import app.view.contract.ProfileView;
import app.user.edit.UserPresenter;
import drawable.ShapeDrawableFactory;
import toast.ToastUtils;
import util.ResourceUtils;

public class ErosFromUserRegisterActivity extends BaseActivity implements ProfileView {

    EditTextWithClear passwordEt;

    EditTextWithClear confirmPasswordEt;

    EditTextWithClear emailEt;

    EditTextWithClear usernameEt;

    Button registerBtn;

    /**
     * Model read from the Intent in initData. submitRegister writes account and nickname into it,
     * while birthday and height must already be set by whoever built it, since this screen binds
     * no inputs for them.
     */
    UserModel userModel;
    UserPresenter presenter = new UserPresenter();

    /**
     * Stores the model under the same extra key that initData reads, so the two must stay in step.
     */
    public static Intent newIntent(Context context, UserModel userModel) {
        return new Intent(context, ErosFromUserRegisterActivity.class).putExtra("key_from_user_register", userModel);
    }

    /**
     * Copies the text fields into userModel before checking, so the model keeps the typed values
     * even when validation fails. Checks run top to bottom and only the first failing one sets a
     * message. For example, an empty email yields the emailIsEmpty string even if the passwords
     * also differ, and a mismatch between password and confirmation is reported only once every
     * earlier check has passed.
     */
    public void submitRegister() {

        userModel.account = emailEt.getText().toString();
        userModel.nickname = usernameEt.getText().toString();

        final String password = passwordEt.getText().toString();
        final String confirmPassword = confirmPasswordEt.getText().toString();

        String failureMsg = null;
        if (ResourceUtils.isEmpty(userModel.account)) {
            failureMsg = getResources().getString(R.string.RegisterViewController_emailIsEmpty);
        } else if (ResourceUtils.isNotEmpty(userModel.account) && !ResourceUtils.isValidEmail(userModel.account)) {
            failureMsg = getResources().getString(R.string.register_email_error);
        } else if (!ResourceUtils.isValidPassword(password)) {
            failureMsg = getResources().getString(R.string.register_password);
        } else if (ResourceUtils.isEmpty(password)) {
            failureMsg = getResources().getString(R.string.RegisterViewController_passwordIsEmpty);
        } else if (ResourceUtils.isEmpty(userModel.nickname)) {
            failureMsg = getResources().getString(R.string.RegisterViewController_usernameIsEmpty);
        } else if (userModel.birthday == null) {
            failureMsg = getResources().getString(R.string.RegisterViewController_birthdayIsEmpty);
        } else if (userModel.height == 0) {
            failureMsg = getResources().getString(R.string.RegisterViewController_heightIsEmpty);
        } else if (password.equals(confirmPassword) && !ResourceUtils.isValidPassword(password)) {
            failureMsg = getResources().getString(R.string.register_password);
        } else if (!ResourceUtils.isEmpty(password) && !ResourceUtils.isValidPassword(password)) {
            failureMsg = getResources().getString(R.string.password_format_error);
        } else if (!password.equals(confirmPassword)) {
            failureMsg = getResources().getString(R.string.RegisterViewController_passwordIsSame);
        }

        // Any message means a check failed: show it and stop without calling the presenter.
        if (failureMsg != null) {
            ToastUtils.showToast(getContext(), failureMsg);
            return;
        }

        // Reached only when every check passed, so password equals confirmPassword at this point.
        presenter.login(userModel, password);
    }

    @Override
    protected void applyTheme() {
        getToolbar().setTintColor(getThemeColor());
        registerBtn.setBackground(ShapeDrawableFactory.createBackground(getThemeColor()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.other_user_reg;
    }

    @Override
    public void bindViews() {
        super.bindViews();

        emailEt = (EditTextWithClear) findViewById(R.id.emailAddressEt);
        passwordEt = (EditTextWithClear) findViewById(R.id.registerPwdEt);
        confirmPasswordEt = (EditTextWithClear) findViewById(R.id.confirmPassword);
        usernameEt = (EditTextWithClear) findViewById(R.id.registerUsernameEt);
        registerBtn = (Button) findViewById(R.id.registerBtn);
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ErosFromUserRegisterActivity.this.submitRegister();
            }
        });
    }

    @Override
    protected void initData() {
        getToolbar().setTitle(getContext().getResources().getString(R.string.MyViewController_newUser), 0);

        // Reads back the model stored by newIntent. The lines below dereference it and its
        // defaultName, so the launcher must supply both.
        userModel = getIntent().getParcelableExtra("key_from_user_register");
        
        // Registers this activity as the presenter's ProfileView so the presenter can report back
        // to it.
        presenter.attachView(this);

        passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Prefills the username with the suggested name and puts the cursor at its end. For
        // example, a defaultName of "Alex" gives selection 4.
        usernameEt.setText(userModel.defaultName);
        usernameEt.setSelection(userModel.defaultName.length());
    }
}
