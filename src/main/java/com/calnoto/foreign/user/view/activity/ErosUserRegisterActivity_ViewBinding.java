/*
 * Binds the account registration form of ErosUserRegisterActivity. The three EditTextWithClear
 * fields for email, password and password confirmation are only looked up. The next button and the
 * login, agreement and feedback texts each send clicks to their own handler. Clickable views are
 * cached so unbind can detach their listeners after clearing the seven target fields, and
 * construction must come before the single allowed unbind.
 */
package com.calnoto.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.dravanex.calnoto.R;

public class ErosUserRegisterActivity_ViewBinding implements Unbinder {

    private ErosUserRegisterActivity target;

    /**
     * One for each listener set in the constructor, used only by unbind.
     */
    private View nextBtnView;
    private View loginTvView;
    private View agreementYolandaTvView;
    private View feedBackView;

    public ErosUserRegisterActivity_ViewBinding(ErosUserRegisterActivity target, View source) {
        this.target = target;


        // The three input fields are bound first, so if any is absent the constructor throws
        // before any listener is attached.
        target.emailEt = Utils.findRequiredViewAsType(source, R.id.emailEt, "field 'emailEt'", EditTextWithClear.class);
        target.passwordEt = Utils.findRequiredViewAsType(source, R.id.passwordEt, "field 'passwordEt'", EditTextWithClear.class);
        target.surePwdEt = Utils.findRequiredViewAsType(source, R.id.surePwdEt, "field 'surePwdEt'", EditTextWithClear.class);

        View view;
        // The binding reads none of the input fields, and onClickNext takes no arguments, so the
        // handler must get the values from the target's fields.
        view = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onClickNext'");
        target.nextBtn = Utils.castView(view, R.id.nextBtn, "field 'nextBtn'", Button.class);
        nextBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNext();
            }
        });

        view = Utils.findRequiredView(source, R.id.loginTv, "field 'loginTv' and method 'onClickLogin'");
        target.loginTv = Utils.castView(view, R.id.loginTv, "field 'loginTv'", TextView.class);
        loginTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLogin();
            }
        });

        // These text views work as links because setOnClickListener also marks a view clickable.
        view = Utils.findRequiredView(source, R.id.agreementYolandaTv, "field 'agreementYolandaTv' and method 'onClickYolanda'");
        target.agreementYolandaTv = Utils.castView(view, R.id.agreementYolandaTv, "field 'agreementYolandaTv'", TextView.class);
        agreementYolandaTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickYolanda();
            }
        });

        view = Utils.findRequiredView(source, R.id.feedBack, "field 'feedBack' and method 'onClickFeedBackTv'");
        target.feedBack = Utils.castView(view, R.id.feedBack, "field 'feedBack'", TextView.class);
        feedBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFeedBackTv();
            }
        });
    }

    @Override
    public void unbind() {
        ErosUserRegisterActivity target = this.target;
        // Throws if unbind has already run, since the first call nulled this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        target.emailEt = null;
        target.passwordEt = null;
        target.surePwdEt = null;
        target.nextBtn = null;
        target.loginTv = null;
        target.agreementYolandaTv = null;
        target.feedBack = null;

        // Listeners are removed after the target fields are cleared, which works because the
        // cached View fields still reach the views.
        nextBtnView.setOnClickListener(null);
        nextBtnView = null;
        loginTvView.setOnClickListener(null);
        loginTvView = null;
        agreementYolandaTvView.setOnClickListener(null);
        agreementYolandaTvView = null;
        feedBackView.setOnClickListener(null);
        feedBackView = null;
    }
}
