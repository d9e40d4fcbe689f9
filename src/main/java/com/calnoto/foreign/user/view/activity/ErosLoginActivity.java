/*
 * Login screen: it reads an email and password, hands them to a LoginPresenter, and afterwards
 * records the login, optionally saves the password and opens the next screen. The
 * remember-password checkbox is held as the selected state of remindCheckIv and kept in step with
 * the KEY_REMIND_PSD preference. KEY_ACCOUNT_PSD holds the saved password and login_account the
 * last account. initData also refreshes the stored app version, and when the activity is started
 * through newClearUpgradeIntent with a session key present, it logs in with that token without
 * user input. The presenter calls back through showToast, which only closes the loading dialog,
 * and through dismiss, which marks the user as logged in and navigates on.
 */
package com.calnoto.foreign.user.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.AppConfig;
import com.calnoto.foreign.base.BaseApplication;
import com.calnoto.foreign.main.view.activity.ErosSyncMeasureGuideActivity;
import com.calnoto.foreign.other.image.ImageUtils;
import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.dravanex.calnoto.R;
import config.FeatureFlags;
import app.view.contract.ContextView;
import app.version.db.VersionRepository;
import ui.dialog.LoadingDialog;
import app.ble3.Logger;
import prefs.PreferenceStore;
import app.user.edit.LoginPresenter;
import app.user2.UserSession;
import drawable.ShapeDrawableFactory;
import sync.SyncStateUtils;
import app.base.BaseActivity2;
import util.ResourceUtils;

public class ErosLoginActivity extends BaseActivity2 implements ContextView, View.OnClickListener {

    ViewGroup backgroundLayout;

    EditTextWithClear emailEt;

    EditTextWithClear passwordEt;

    TextView forgetPwdTv;

    Button loginBtn;

    Button useRegisterBtn;

    TextView feedBackTv;

    LinearLayout remindPsdLayout;

    ImageView remindCheckIv;

    TextView useRegisterTv;

    LoginPresenter presenter = new LoginPresenter();

    public static Intent newIntent(Context context) {
        return new Intent(context, ErosLoginActivity.class);
    }

    /**
     * Same target, but the boolean extra makes initData drop the key_new_version preference and
     * try an automatic token login.
     */
    public static Intent newClearUpgradeIntent(Context context) {
        return new Intent(context, ErosLoginActivity.class).putExtra("key_need_clear_upgrade_data", true);
    }

    /**
     * Account saved under login_account, read in initData. applyTheme uses it to pick the checkbox
     * state when password remembering is off.
     */
    String lastAccount;

    /**
     * Inverts the given state rather than applying it. Passing true clears the check and shows the
     * unchecked icon; passing false selects it and shows the checked icon recolored to the theme
     * color, with white pixels left as they are. Callers pass the current selected state to get a
     * toggle.
     */
    private void updateRemindCheck(boolean isChecked) {
        if (isChecked) {
            remindCheckIv.setSelected(false);
            remindCheckIv.setImageResource(R.drawable.icon_nochecked);
        } else {
            remindCheckIv.setSelected(true);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_checked);
            bitmap = ImageUtils.replaceColorPixExceptWhite(bitmap, getThemeColor());
            remindCheckIv.setImageBitmap(bitmap);
        }
    }

    public void openFeedBack() {
        startActivity(ErosFeedBackTypeActivity.COMPANION.createIntent(this));
    }

    /**
     * Passes the currently typed email into the reset screen's Intent.
     */
    public void openForgetPwd() {
        startActivity(ErosForgetPwdActivity.createIntent(this, emailEt.getText().toString()));
    }

    private LoadingDialog loadingDialog;

    /**
     * The dialog exists only after initData creates it, hence the null check. It stays up until
     * showToast or dismiss closes it.
     */
    public void login() {
        String email = emailEt.getText().toString();
        String password = passwordEt.getText().toString();

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        presenter.login(email, password);
    }

    public void openRegister() {
        startActivity(new Intent(this, ErosUserRegisterActivity.class));
    }

    public void openRegisterFromTv() {
        startActivity(new Intent(this, ErosUserRegisterActivity.class));
    }

    /**
     * Flips the checkbox, then saves the new selected state, so the preference matches what the
     * user sees after each tap.
     */
    public void toggleRemindPsd() {
        updateRemindCheck(remindCheckIv.isSelected());
        PreferenceStore.INSTANCE.put("KEY_REMIND_PSD", remindCheckIv.isSelected(), 0L, 1);
    }

    @Override
    public void showToast(String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void applyTheme() {
        loginBtn.setBackground(ShapeDrawableFactory.createGradientBackground(getContext(), getThemeColor()));
        useRegisterBtn.setBackground(getResources().getDrawable(R.drawable.button_normal_border));

        // Fills the app name into the format string used as the join-button label.
        String app_name = String.format(getResources().getString(R.string.LoginAndRegister_jionYolanda), getResources().getString(R.string.app_name));
        useRegisterBtn.setText(app_name);
        feedBackTv.setTextColor(getThemeColor());
        useRegisterTv.setTextColor(getThemeColor());

        // With remembering on, the box is shown checked and the saved password is restored (an
        // empty string if none). With remembering off and a known last account, the box is shown
        // unchecked. With remembering off and no last account, the state set by initData is left
        // alone.
        if (PreferenceStore.INSTANCE.getBoolean("KEY_REMIND_PSD", false, 0L)) {
            remindCheckIv.setSelected(true);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_checked);
            bitmap = ImageUtils.replaceColorPixExceptWhite(bitmap, getThemeColor());
            remindCheckIv.setImageBitmap(bitmap);

            String pwd = PreferenceStore.INSTANCE.getString("KEY_ACCOUNT_PSD", "", 0L);
            passwordEt.setText(pwd);
        } else if (!TextUtils.isEmpty(lastAccount)) {
            remindCheckIv.setSelected(false);
            remindCheckIv.setImageResource(R.drawable.icon_nochecked);
        }
    }

    @SuppressLint("CutPasteId")
    @Override
    public void bindViews() {
        backgroundLayout = (ViewGroup) findViewById(R.id.backgroundRly);
        emailEt = (EditTextWithClear) findViewById(R.id.loginEmailAddressEt);
        passwordEt = (EditTextWithClear) findViewById(R.id.loginPasswordEt);
        forgetPwdTv = (TextView) findViewById(R.id.forgetPwdTv);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        useRegisterBtn = (Button) findViewById(R.id.useRegisterBtn);
        feedBackTv = (TextView) findViewById(R.id.feedBack);
        remindPsdLayout = (LinearLayout) findViewById(R.id.remindPsdLay);
        remindCheckIv = (ImageView) findViewById(R.id.remindCheckIv);
        useRegisterTv = (TextView) findViewById(R.id.useRegisterTv);

        feedBackTv.setOnClickListener(this);
        remindPsdLayout.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        useRegisterBtn.setOnClickListener(this);
        useRegisterTv.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        UserSession.UserCenterHolder.setLoggedIn(true);

        // 如果用户选择记录密码
        boolean isChecked = remindCheckIv.isSelected();
        if (isChecked) {
            // The password is written only when remembering is checked. Otherwise an earlier saved
            // password stays stored, but KEY_REMIND_PSD set to false keeps applyTheme and the
            // email watcher from restoring it.
            PreferenceStore.INSTANCE.put("KEY_ACCOUNT_PSD", passwordEt.getText().toString(), 0L, 1);
        }
        PreferenceStore.INSTANCE.put("KEY_REMIND_PSD", isChecked, 0L, 1);

        // Picks the next page. When an update is required, an ongoing sync leads to the sync guide
        // and no sync leads to the update warning in guest mode. Without a required update, the
        // user always goes to the sync guide.
        if (FeatureFlags.isUpdateRequired()) {
            if (SyncStateUtils.INSTANCE.isSyncing()) {
                startPage(ErosSyncMeasureGuideActivity.COMPANION.createIntent(this));
            } else {
                startPage(ErosUpdateWarnActivity.createIntent(this, ErosUpdateWarnActivity.COMPANION.getTypeGuest()));
            }
        } else {
            startPage(ErosSyncMeasureGuideActivity.COMPANION.createIntent(this));
        }
    }

    @Override
    public void onClick(View v) {
        // All six clickable views share this listener and are told apart by view id.
        int id = v.getId();
        if (id == R.id.feedBack) {
            openFeedBack();
        } else if (id == R.id.remindPsdLay) {
            toggleRemindPsd();
        } else if (id == R.id.forgetPwdTv) {
            openForgetPwd();
        } else if (id == R.id.loginBtn) {
            login();
        } else if (id == R.id.useRegisterBtn) {
            openRegister();
        } else if (id == R.id.useRegisterTv) {
            openRegisterFromTv();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes a dialog that is still showing when the activity is destroyed, for example when
        // no presenter callback arrived first.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Refills the email field from the saved account when the activity receives a new Intent.
        // This local variable shadows the field, so the field lastAccount keeps the value it got
        // in initData.
        String lastAccount = PreferenceStore.INSTANCE.getString("login_account", "", 0L);
        if (ResourceUtils.isNotEmpty(lastAccount)) {
            emailEt.setText(PreferenceStore.INSTANCE.getString("login_account", "", 0L));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_login_activity;
    }

    @Override
    protected void initData() {
        emailEt.setIconColor(getThemeColor());
        passwordEt.setIconColor(getThemeColor());

        // Remember-password starts checked with the themed icon; applyTheme may set it differently
        // from the preferences.
        remindCheckIv.setSelected(true);
        loadingDialog = new LoadingDialog(this);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_checked);
        bitmap = ImageUtils.replaceColorPixExceptWhite(bitmap, getThemeColor());
        remindCheckIv.setImageBitmap(bitmap);

        passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // An empty stored account leaves the email field as the layout defines it.
        lastAccount = PreferenceStore.INSTANCE.getString("login_account", "", 0L);
        if (ResourceUtils.isNotEmpty(lastAccount)) {
            emailEt.setText(lastAccount);
        }

        presenter.attachView(this);

        //兼容升级 如果app版本号为空，重新获取一次
        if (TextUtils.isEmpty(AppConfig.appVersion)) {
            Logger.logFitbit("KEY_NEED_CLEAR_UPGRADE_DATA--获取版本号信息失败");
            PackageInfo packageInfo = AppConfig.getPackageInfo(this);
            if (packageInfo == null) {
                Logger.logFitbit("获取版本号信息失败");
            }
            // Missing package info leaves appVersion as an empty string. The database save below
            // is then skipped, but key_version_code is still written, as an empty string.
            AppConfig.appVersion = packageInfo != null ? packageInfo.versionName : "";
        }
        //数据库中的版本号
        if (!TextUtils.isEmpty(AppConfig.appVersion)) {
            VersionRepository versionRepository = new VersionRepository();
            versionRepository.saveVersion(AppConfig.appVersion);
            Logger.logHeader("更新数据库中的APP版本号信息:" + AppConfig.appVersion);
        }
        Logger.logDebug("LoginActivity", "保存的版本号为-----" + AppConfig.appVersion);

        PreferenceStore.INSTANCE.put("key_version_code", AppConfig.appVersion, 0L, 1);

        final Intent intent = getIntent();
        // Only the clear-upgrade Intent removes key_new_version. The token login runs only when
        // the application holds a non-empty session key, and it shows the same dialog as a manual
        // login.
        if (intent.getBooleanExtra("key_need_clear_upgrade_data", false)) {
            PreferenceStore.INSTANCE.remove("key_new_version", 0L);
            final String sessionKey = ((BaseApplication) getApplication()).getSessionKey();
            if (!sessionKey.isEmpty()) {
                // auto-login
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                presenter.loginWithToken(sessionKey);
            }
        }

        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = s.toString();
                String lastAccount = PreferenceStore.INSTANCE.getString("login_account", "", 0L);
                if (!account.equalsIgnoreCase(lastAccount)) {
                    passwordEt.setText("");
                } else {
                    boolean isCheck = PreferenceStore.INSTANCE.getBoolean("KEY_REMIND_PSD", false, 0L);
                    if (isCheck) {
                        String pwd = PreferenceStore.INSTANCE.getString("KEY_ACCOUNT_PSD", "", 0L);
                        passwordEt.setText(pwd);
                    }
                }
            }
        });
    }
}
