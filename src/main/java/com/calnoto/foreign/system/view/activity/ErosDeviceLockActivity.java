/*
 * Full-screen device lock. LockPwdView gathers a password, and onPasswordInput checks it against
 * the "lock_pwd" preference. When it matches, or when no password is stored, the screen finishes
 * and DeviceLocker is told to unlock; otherwise a toast reports the wrong password. The Back key
 * is consumed, so the screen can't be left without passing. Forget-password opens a logout
 * confirmation that clears the cached user list and sends a local logout broadcast.
 */
package com.calnoto.foreign.system.view.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.calnoto.foreign.other.widget.lookpwdview.LockPwdView;
import com.dravanex.calnoto.R;

import prefs.PreferenceStore;
import app.base.BaseActivity;
import app.locker.DeviceLocker;
import toast.ToastUtils;
import broadcast.LocalBroadcast;
import ui.dialog.DfuDialog;
import ui.dialog.TextDialog;
import cache.AppCallback;

public class ErosDeviceLockActivity extends BaseActivity implements LockPwdView.OnLockPwdListener {
    LockPwdView lockPwdView;
    /**
     * Built with this activity at field initialization; onPasswordInput calls its unlock method
     * after a successful check.
     */
    DeviceLocker lockPresenter = new DeviceLocker(this);

    @Override
    protected int getLayoutId() {
        return R.layout.device_lock_activity;
    }

    @Override
    protected void applyThemeColor() {
        lockPwdView.setThemeColor(getThemeColor());
    }

    @Override
    public void initViews() {
        super.initViews();
        lockPwdView = (LockPwdView) findViewById(R.id.lockPwdView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back before super sees it, so the default handling that
            // would finish the activity never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
        lockPwdView.setLockPwdListener(this);
    }

    @Override
    public void onPasswordInput(String msg) {
        String pwd = PreferenceStore.DefaultPreferences.getString("lock_pwd", "", 0L);
        // The preference defaults to "", and an empty stored password accepts any input; the
        // password screen's turn-off path saves exactly "" for this reason.
        if (pwd.isEmpty() || msg.equals(pwd)) {
            finish();
            lockPresenter.unlock();
        } else {
            ToastUtils.showText(this, getResources().getString(R.string.DevicePassword_passwordWrong));
        }
    }

    @Override
    public boolean isForgetEnabled() {
        // Returns true so the view offers the forget option here, unlike the password-setting
        // screen, which returns false.
        return true;
    }

    @Override
    public void onForgetPassword() {
        TextDialog textDialog = new TextDialog.TextDialogBuilder().setMessage(getResources().getString(R.string.MyViewController_doLogOut))
                .setActionListener(new DfuDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // Runs only when the user confirms: the cached user list is removed first,
                        // then "kit_new_action_user_logout" is broadcast through LocalBroadcast to
                        // receivers registered for that action.
                        AppCallback.get(getContext()).remove("key_cache_user_list");
                        LocalBroadcast.getInstance(getContext()).sendBroadcast(new Intent("kit_new_action_user_logout"));
                    }
                }).setActivity(this).build();
        textDialog.show();
    }
}
