/*
 * Settings screen with one switch for the device password. Turning the switch on opens
 * ErosDevicePassWordSetActivity to choose a password. Turning it off stops the lock and clears the
 * stored flag and password. On every onResume, LockStatePresenter re-reads the lock state and
 * pushes it into the switch through setFlagVisible, so returning from the setting screen shows
 * whether a password was really saved.
 */
package com.calnoto.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;

import com.calnoto.foreign.other.widget.switchbutton.XSwitchButton;
import com.dravanex.calnoto.R;

import app.base.BaseActivity;
import app.model.FlagView;
import app.settings.LockPreferences;
import app.settings.LockStatePresenter;

public class ErosDevicePassWordActivity extends BaseActivity implements FlagView, XSwitchButton.OnCheckedChangeListener {
    XSwitchButton passwordSwitch;
    LockStatePresenter passwordPresenter = new LockStatePresenter();
    LockPreferences passwordStore = new LockPreferences();

    public static Intent newPasswordIntent(Context context) {
        return new Intent(context, ErosDevicePassWordActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_device_password_activity;
    }

    @Override
    protected void applyThemeColor() {
        getTitleBar().setTitleColor(-1);
        getTitleBar().setBackgroundColor(getThemeColor());
        passwordSwitch.setThemeColor(getThemeColor());
    }

    @Override
    public void onCheckedChanged(XSwitchButton view, boolean isChecked) {
        if (isChecked) {
            // Nothing is saved here; the flag and password are stored only once the setting screen
            // confirms a matching pair.
            startActivity(new Intent(this, ErosDevicePassWordSetActivity.class));
        } else {
            // Stops the lock, clears the flag and saves "" as the password. The lock screen treats
            // an empty stored password as accepting any input.
            getLockManager().stopLock();
            passwordStore.saveLockFlag(false);
            passwordStore.savePassword("");
        }
    }

    @Override
    public void setFlagVisible(boolean visible) {
        // Called by the presenter with the current lock state, so the switch mirrors the stored
        // flag rather than the last tap.
        passwordSwitch.setChecked(visible);
    }

    @Override
    public void initViews() {
        super.initViews();
        passwordSwitch = (XSwitchButton) findViewById(R.id.switchButton);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume lets the switch catch up after the setting screen closes,
        // whether or not a password was confirmed there.
        passwordPresenter.refreshLockState();
    }

    @Override
    protected void initData() {
        getTitleBar().setTitle(getContext().getResources().getString(R.string.SystemViewController_password), 0);
        passwordSwitch.setOnCheckedChangeListener(this);
        passwordPresenter.setView(this);
    }
}
