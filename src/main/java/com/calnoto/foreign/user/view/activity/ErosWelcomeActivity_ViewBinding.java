/*
 * Binds ErosWelcomeActivity's two entry buttons, sending taps on registerBtn to openRegister and
 * taps on loginBtn to openLogin. Both views are cached so that unbind, which may run only once
 * after construction, can detach their listeners and clear the target's button fields.
 */
package com.calnoto.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class ErosWelcomeActivity_ViewBinding implements Unbinder {

    private ErosWelcomeActivity target;

    private View registerBtnView;
    private View loginBtnView;

    public ErosWelcomeActivity_ViewBinding(ErosWelcomeActivity target, View source) {
        this.target = target;


        View view;
        // The id registerBtn differs from the field registerButton. The description names the
        // field and the handler, so a failed lookup reports registerButton and openRegister.
        view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerButton' and method 'openRegister'");
        target.registerButton = Utils.castView(view, R.id.registerBtn, "field 'registerButton'", Button.class);
        registerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openRegister();
            }
        });

        view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginButton' and method 'openLogin'");
        target.loginButton = Utils.castView(view, R.id.loginBtn, "field 'loginButton'", Button.class);
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openLogin();
            }
        });
    }

    @Override
    public void unbind() {
        ErosWelcomeActivity target = this.target;
        // A repeat call throws because this.target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        target.registerButton = null;
        target.loginButton = null;

        // Detaching also drops the activity reference that the listener captured and the button
        // still holds.
        registerBtnView.setOnClickListener(null);
        registerBtnView = null;
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
    }
}
