/*
 * Lets the user change a password. submitNewPwd reads the old, new and confirmation fields,
 * validates them and either shows a toast or calls PasswordPresenter.changePassword with the old
 * and new values. The update button is its only caller. applyTheme tints the three field icons
 * with one shared bitmap and styles the button.
 */
package com.calnoto.foreign.user.view.activity;

import analytics.Analytics;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.base.BaseActivity;
import com.calnoto.foreign.other.image.ImageUtils;
import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.dravanex.calnoto.R;
import app.view.contract.FriendsView;
import app.user.edit.PasswordPresenter;
import toast.ToastUtils;
import util.ResourceUtils;

/**
 * Modify the user password.
 */

public class ErosModifyUserPwdActivity extends BaseActivity implements FriendsView {

    ImageView oldPwdIv;
    EditTextWithClear oldPwdEt;
    ImageView newPwdIv;
    EditTextWithClear newPwdEt;
    ImageView confirmNewPwdIv;
    EditTextWithClear confirmNewPwdEt;
    Button updateBtn;

    private PasswordPresenter presenter = new PasswordPresenter();

    /**
     * Checks run in order and the first failure returns. The first rejects an empty new password,
     * or one where neither the new password nor the confirmation passes isValidPassword. The
     * second then rejects any mismatch, so past it both are equal and therefore both valid. For
     * example, if both pass isValidPassword but differ by one character, the first check lets them
     * through and the second stops them.
     */
    void submitNewPwd() {
        final String oldPwd = oldPwdEt.getText().toString();
        final String newPwd = newPwdEt.getText().toString();
        final String confirmPwd = confirmNewPwdEt.getText().toString();

        if ((!ResourceUtils.isValidPassword(confirmPwd) && !ResourceUtils.isValidPassword(newPwd))
                || ResourceUtils.isEmpty(newPwd)) {
            ToastUtils.showToast(this, R.string.register_password);
            return;
        } else if (!newPwd.equals(confirmPwd)) {
            ToastUtils.showToast(this, R.string.RegisterViewController_passwordIsSame);
            return;
        } else if (confirmPwd.equals(oldPwd)) {
            ToastUtils.showToast(this, R.string.RegisterViewController_passwordIsSame);
            return;
        }

        presenter.changePassword(oldPwd, newPwd);
    }

    @Override
    protected void applyTheme() {
        getToolbar().setTitleColor(Color.WHITE);
        getToolbar().setBackgroundColor(getThemeColor());

        // Recolors the icon once and shares the resulting bitmap across the three image views.
        Bitmap bitmap = ImageUtils.replaceColorPix(this, R.drawable.system_setting_dvicepwd, getThemeColor());
        oldPwdIv.setImageBitmap(bitmap);
        newPwdIv.setImageBitmap(bitmap);
        confirmNewPwdIv.setImageBitmap(bitmap);

        updateBtn.setBackground(ImageUtils.getStateListDrawable(this, getThemeColor(), Color.WHITE));
        updateBtn.setTextColor(ImageUtils.getColorStateList(this, Color.WHITE, R.color.color_94aab7));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.modify_user_pwd_activity;
    }

    @Override
    protected void initData() {
        Analytics.logEvent(this, "modify_user_pwd");
        getToolbar().setTitle(getContext().getString(R.string.PAPasscodeViewController_modifyPasscode), 0);

        // Attaches this screen as the presenter's view before any tap can reach changePassword.
        presenter.attachView(this);

        oldPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void bindViews() {

        oldPwdIv = (ImageView) findViewById(R.id.oldPwdIv);
        oldPwdEt = (EditTextWithClear) findViewById(R.id.oldPwd);
        newPwdIv = (ImageView) findViewById(R.id.newPwdIv);
        newPwdEt = (EditTextWithClear) findViewById(R.id.newPwd);
        confirmNewPwdIv = (ImageView) findViewById(R.id.confirmNewPwdIv);
        confirmNewPwdEt = (EditTextWithClear) findViewById(R.id.confirmNewPwd);

        updateBtn = (Button) findViewById(R.id.upDatePwdBtn);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErosModifyUserPwdActivity.this.submitNewPwd();
            }
        });
    }
}
