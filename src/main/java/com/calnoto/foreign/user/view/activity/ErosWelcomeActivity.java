/*
 * Shows the entry screen with register and login buttons, and asks a VersionCheckRepository for
 * the service status. When that status is non-zero, the returned notice is shown in a dialog. The
 * request is skipped when the launching intent carries a true logout_action extra. The dialog is
 * kept in serviceDialog, built at most once, and dismissed in onDestroy.
 */
package com.calnoto.foreign.user.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import prefs.PreferenceStore;

import app.base.BaseActivity2;

import app.ble2.DefaultSubscriber;

import app.ble3.Logger;

import app.network.AppConfig;

import app.update.api.VersionCheckRepository;

import com.calnoto.foreign.main.model.ServiceStatusBean;
import com.dravanex.calnoto.R;

import drawable.ShapeDrawableFactory;

import util.ResourceUtils;

import ui.dialog.TextDialog;

public class ErosWelcomeActivity extends BaseActivity2 {

    Button registerButton;
    Button loginButton;

    /**
     * Stays null until the first non-zero status arrives; onDestroy checks for that.
     */
    private Dialog serviceDialog;

    /**
     * Uses the same rule as the register screen: an empty or mismatched stored version opens login
     * through the upgrade-clearing intent.
     */
    public void openLogin() {
        String version = PreferenceStore.DefaultPreferences.getString("key_version_code", "", 0L);
        if (!version.isEmpty() && version.equalsIgnoreCase(AppConfig.appVersion)) {
            startActivity(ErosLoginActivity.newIntent(this));
        } else {
            startActivity(ErosLoginActivity.newClearUpgradeIntent(this));
        }
    }

    public void openRegister() {
        startActivity(new Intent(this, ErosUserRegisterActivity.class));

    }

    @Override
    protected void applyTheme() {
        registerButton.setBackground(ShapeDrawableFactory.createFilledBackground(getThemeColor()));
        loginButton.setBackground(
                ShapeDrawableFactory.createFilledBackground(Color.WHITE));
    }

    @Override
    public void bindViews() {
        registerButton = (Button) findViewById(R.id.registerBtn);
        loginButton = (Button) findViewById(R.id.loginBtn);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRegister();

            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLogin();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceDialog != null) {
            serviceDialog.dismiss();
        }
    }

    @Override
    protected void initData() {
        loginButton.setTextColor(getThemeColor());
        registerButton.setText(ResourceUtils.getFormattedString(this, R.string.LoginAndRegister_jionYolanda));

        // The extra defaults to false, so a normal launch checks the service status.
        if (!getIntent().getBooleanExtra("logout_action", false)) {
            VersionCheckRepository versionCheckRepository = new VersionCheckRepository();
            versionCheckRepository.getServiceStatus()
                    .subscribe(new DefaultSubscriber<ServiceStatusBean>() {
                        @Override
                        public void onNext(ServiceStatusBean serviceStatusBean) {
                            // A status of 0 shows nothing; any other value shows the notice.
                            if (serviceStatusBean.getStatus() != 0) {
                                // If onNext fires again, the dialog built the first time is
                                // reused, so it keeps the first notice's message.
                                if (serviceDialog == null) {
                                    serviceDialog = new TextDialog.TextDialogBuilder()
                                            .setMessage(serviceStatusBean.getNotice())
                                            .setContext(ErosWelcomeActivity.this)
                                            .setPositiveText("确定").build();
                                }
                                // The response can arrive after the activity has closed, so the
                                // dialog is shown only while the activity is still alive.
                                if (!isFinishing() && !isDestroyed()) {
                                    serviceDialog.show();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged; the screen stays usable without the status.
                            Logger.logDebug("WelcomeActivity", "e:" + e.getLocalizedMessage());
                        }
                    });
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.welcome_activity;
    }
}
