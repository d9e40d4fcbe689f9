/*
 * First screen of password recovery: the user enters an email, requests a code and types a
 * four-character code; a valid email with a full code goes to the presenter, and the confirm
 * button opens ErosChangePwdActivity with that email and the id received. The SettingsView
 * callbacks each change the screen: showLoading resets the code button, hideLoading marks the code
 * wrong and locks confirm, showEmpty shows the auth_code_send_success dialog, and showMessage
 * stores its text as userId, marks the code right and unlocks confirm. The no-code line opens the
 * retrieve flow with the typed email.
 */
package com.calnoto.foreign.user.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.calnoto.foreign.retrieve.activity.ErosRetrieveStepFirstActivity;
import com.calnoto.foreign.user.widget.CodeButton;
import com.dravanex.calnoto.R;

import app.base.BaseActivity2;
import app.user.edit.AccountPresenter;
import app.view.contract.SettingsView;
import drawable.ShapeDrawableFactory;
import util.ResourceUtils;
import toast.ToastUtils;
import util.DensityUtil;
import ui.dialog.TextDialog;

public class ErosForgetPwdActivity extends BaseActivity2 implements SettingsView {

    EditTextWithClear emailEdit;

    EditText authCodeEdit;

    CodeButton getCodeButton;

    Button confirmButton;

    ImageView codeStatusIv;

    TextView noCodeText;

    LinearLayout remindLayout;

    /**
     * Each showEmpty builds a new dialog and only the latest one is kept here.
     */
    private Dialog loadingDialog;

    /**
     * email is set only when a four-character code is entered and userId only by showMessage;
     * openChangePwd sends both as they stand, null when not yet set.
     */
    private String email, userId;

    AccountPresenter presenter;

    public ErosForgetPwdActivity()
    {
        presenter = new AccountPresenter();
    }

    /**
     * The email travels under "key_user_name", which setupViews reads to fill the email field.
     */
    public static Intent createIntent(Context context, String email){
        return  new Intent(context,ErosForgetPwdActivity.class).putExtra("key_user_name",email);
    }

    /**
     * Colours the last word.length() characters of mainString, so mainString must end with word;
     * for example "No code? Click here" with "here" colours positions 15 to 19, and a word longer
     * than mainString gives a negative start that makes setSpan throw.
     */
    private SpannableStringBuilder highlightSuffix(int color, String mainString, String word){
        SpannableStringBuilder style=new SpannableStringBuilder(mainString);
        style.setSpan(new ForegroundColorSpan(color),mainString.length() - word.length(), mainString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return style;
    }

    @Override
    public void showLoading() {
        // Undoes the locked state that requestCode sets, so a new code can be requested.
        getCodeButton.stop();
        getCodeButton.setEnabled(true);
        getCodeButton.setTextColor(Color.WHITE);
        getCodeButton.setBackground(ShapeDrawableFactory.createButtonBackground(getContext(), getThemeColor()));
    }


    public void openChangePwd() {
        Intent intent = new Intent(this, ErosChangePwdActivity.class);
        intent.putExtra("email", email);
        // The keys "email" and "id" match what ErosChangePwdActivity.readIntentExtras reads.
        intent.putExtra("id",userId);
        startActivity(intent);
    }

    public void requestCode() {
        // This trimmed local copy hides the field of the same name; the field is not changed here.
        String email = emailEdit.getText().toString().trim();
        if (email.equals("")) {
            ToastUtils.showToast(this, R.string.RegisterViewController_emailIsEmpty);
            return;
        }
        if (!ResourceUtils.isValidEmail(email)) {
            ToastUtils.showToast(this, R.string.register_email_error);
            return;
        }
        // The button stays disabled until showLoading enables it again.
        getCodeButton.startCountdown();
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(getThemeColor());
        getCodeButton.setBackground(ShapeDrawableFactory.createButtonBackground(getContext(), getResources().getColor(R.color.color_gray_808080)));
        presenter.sendAuthCode(email);
    }


    public void openRetrieveStep() {
        String email = emailEdit.getText().toString();
        if (TextUtils.isEmpty(email)) {
            startActivity(ErosRetrieveStepFirstActivity.createIntent(getContext(), ""));
        } else {
            startActivity(ErosRetrieveStepFirstActivity.createIntent(getContext(), email));
        }
    }


    @Override
    protected void applyTheme() {
        getTitleBar().setBarColor(getThemeColor());
        getCodeButton.setBackground(ShapeDrawableFactory.createButtonBackground(getContext(), getThemeColor()));
        // Confirm starts gray and disabled, and only showMessage enables it.
        confirmButton.setBackground(ShapeDrawableFactory.createButtonBackground(getContext(), getResources().getColor(R.color.color_gray_808080)));
        confirmButton.setEnabled(false);
        emailEdit.setThemeColor(getThemeColor());
        DensityUtil.setCursorColor(authCodeEdit,getThemeColor());
        String noCode = getResources().getString(R.string.no_code_click);
        try{
            // If formatting throws, the raw text is kept and highlightSuffix still colours its
            // last characters by the length of mean_here.
            noCode = String.format(noCode,getResources().getString(R.string.mean_here));
        } catch (Exception e) {
            e.printStackTrace();
        }
        noCodeText.setText(highlightSuffix(getThemeColor(), noCode, getString(R.string.mean_here)));
    }

    @Override
    public void hideLoading() {
        // The error icon is shown, confirm turns gray and disabled again, and the code button
        // returns to white text on the theme colour.
        codeStatusIv.setVisibility(View.VISIBLE);
        codeStatusIv.setImageResource(R.drawable.verification_code_error);
        confirmButton.setBackground(ShapeDrawableFactory.createButtonBackground(getContext(), getResources().getColor(R.color.color_gray_808080)));
        confirmButton.setEnabled(false);
        getCodeButton.setTextColor(Color.WHITE);
        getCodeButton.setBackground(ShapeDrawableFactory.createButtonBackground(getContext(), getThemeColor()));
    }

    @Override
    public void showEmpty() {
        // Built non-cancelable with one positive button in the theme colour.
        loadingDialog = new TextDialog.TextDialogBuilder()
                .setMessage(getString(R.string.auth_code_send_success))
                .setContext(ErosForgetPwdActivity.this)
                .setPositiveButton(getString(R.string.sure))
                .setPositiveColor(getThemeColor())
                .setCancelable(false)
                .build();
        loadingDialog.show();
    }

    @Override
    public void bindViews() {
        // super.bindViews runs first, before this class looks up its own views.
        super.bindViews();
        emailEdit = (EditTextWithClear) findViewById(R.id.emailAddressEt);
        authCodeEdit = (EditText) findViewById(R.id.authCodeEt);
        getCodeButton = (CodeButton) findViewById(R.id.getCodeBtn);
        confirmButton = (Button) findViewById(R.id.forgetPwdConfirmBtn);
        codeStatusIv = (ImageView) findViewById(R.id.verificationCodeStatusIv);
        noCodeText = (TextView) findViewById(R.id.no_code_click);
        remindLayout = (LinearLayout) findViewById(R.id.forget_confirm_remind_ll);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangePwd();
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        noCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRetrieveStep();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.forget_password_activity;
    }

    @Override
    public void showMessage(final String message) {
        // The message text is kept as the user id that openChangePwd forwards.
        this.userId = message;
        codeStatusIv.setVisibility(View.VISIBLE);
        codeStatusIv.setImageResource(R.drawable.verification_code_right);
        confirmButton.setBackground(ShapeDrawableFactory.createButtonBackground(getContext(), getThemeColor()));
        confirmButton.setEnabled(true);
    }

    @Override
    public void showRetry() {

    }


    @Override
    protected void setupViews() {
        remindLayout.setVisibility(View.GONE);
        presenter.attachView(this);
        getTitleBar().setTitle(getContext().getResources().getString(R.string.system_forget_device_pwd),getResources().getColor(R.color.white));
        // A missing extra gives setText(null), which leaves the field empty.
        emailEdit.setText(getIntent().getStringExtra("key_user_name"));
        authCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // the code is checked once all four digits are entered
                if (authCodeEdit.getEditableText().length() == 4) {
                    // The field takes the untrimmed text here, unlike the trimmed copy in
                    // requestCode, and is what openChangePwd later sends.
                    email = emailEdit.getText().toString();
                    String code = authCodeEdit.getText().toString();
                    if (ResourceUtils.isEmpty(email)) {
                        ToastUtils.showToast(ErosForgetPwdActivity.this, R.string.RegisterViewController_emailIsEmpty);
                        return;
                    }
                    if (ResourceUtils.isEmpty(code)) {
                        ToastUtils.showToast(ErosForgetPwdActivity.this, R.string.RegisterViewController_codeIsEmpty);
                        return;
                    }
                    if (!ResourceUtils.isValidEmail(email)) {
                        ToastUtils.showToast(ErosForgetPwdActivity.this, R.string.register_email_error);
                        return;
                    }
                    // Runs on every edit that leaves exactly four characters, so replacing one
                    // character of a full code sends it again.
                    presenter.register(email, code);
                } else {
                    // Any other length, for example 3 or 5, hides the status icon while keeping
                    // its space and disables confirm until showMessage enables it again.
                    codeStatusIv.setVisibility(View.INVISIBLE);
                    confirmButton.setBackground(ShapeDrawableFactory.createButtonBackground(getContext(), getResources().getColor(R.color.color_gray_808080)));
                    confirmButton.setEnabled(false);
                }
            }
        });
    }
}
