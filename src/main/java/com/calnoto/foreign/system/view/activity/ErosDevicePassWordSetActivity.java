/*
 * Two-step password setup. The first entry is kept in firstPassword, and the second entry must
 * equal it. On a match, the screen shows a success toast, saves the lock flag and password through
 * LockPreferences, starts the lock manager and finishes. On a mismatch, it clears firstPassword so
 * the next entry starts over, and shows a no-match message. Forget-password is turned off on this
 * screen.
 */
package com.calnoto.foreign.system.view.activity;

import android.widget.Toast;

import com.calnoto.foreign.other.widget.lookpwdview.LockPwdView;
import com.dravanex.calnoto.R;

import analytics.Analytics;
import app.base.BaseActivity;
import app.settings.LockPreferences;

public class ErosDevicePassWordSetActivity extends BaseActivity implements LockPwdView.OnLockPwdListener {
    LockPwdView lockPwdView;
    /**
     * null means the screen is waiting for the first entry; non-null means it is waiting for the
     * confirming entry.
     */
    private String firstPassword;
    LockPreferences passwordStore = new LockPreferences();

    @Override
    protected int getLayoutId() {
        return R.layout.system_device_password_set_activity;
    }

    @Override
    protected void applyThemeColor() {
        getTitleBar().setTitleColor(-1);
        getTitleBar().setBackgroundColor(getThemeColor());
        lockPwdView.setThemeColor(getThemeColor());
    }

    @Override
    public void initViews() {
        super.initViews();
        lockPwdView = (LockPwdView) findViewById(R.id.lockPwdView);
    }

    @Override
    protected void initData() {
        getTitleBar().setTitle(getContext().getResources().getString(R.string.SystemViewController_password), 0);
        lockPwdView.setLockPwdListener(this);
        Analytics.track(this, "device_lock");
    }

    @Override
    public void onPasswordInput(String msg) {
        // For example, "1234" is stored and the prompt asks again; a second "1234" saves and
        // starts the lock, while "1235" resets firstPassword to null, so the next entry is taken
        // as a new first one.
        if (firstPassword == null) {
            firstPassword = msg;
            // Clears any no-match message left from an earlier failed round.
            lockPwdView.setBottomText("");
            lockPwdView.setTopText(getResources().getString(R.string.DevicePassword_inputPasswordAgain));
        } else {
            if (firstPassword.equals(msg)) {
                Toast.makeText(this, getResources().getString(R.string.set_pwd_success), Toast.LENGTH_SHORT).show();
                // The flag and password are both saved before startLock runs and before the screen
                // finishes.
                passwordStore.saveLockFlag(true);
                passwordStore.savePassword(msg);
                getLockManager().startLock();
                finish();
            } else {
                firstPassword = null;
                lockPwdView.setTopText(getResources().getString(R.string.DevicePassword_inputPasswordAgain));
                lockPwdView.setBottomText(getResources().getString(R.string.DevicePassword_passwordNotMatch));
            }
        }
    }

    @Override
    public boolean isForgetEnabled() {
        // false keeps the forget option off for this view, so the empty onForgetPassword below is
        // not expected to be reached.
        return false;
    }

    @Override
    public void onForgetPassword() {

    }

}
