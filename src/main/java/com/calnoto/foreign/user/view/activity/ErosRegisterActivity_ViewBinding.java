/*
 * Wires the register screen's inflated views into ErosRegisterActivity fields and routes six
 * clicks (photo, birthday, height, male, female, register) to its handler methods. The constructor
 * finds each view under source by id, checks its type and stores it on the target. For clickable
 * views it also keeps the view in a private field so unbind can detach the listener later.
 * Construction must come first, and unbind reverses it once by clearing every bound field and
 * listener.
 */
package com.calnoto.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.calnoto.foreign.other.widget.imageview.HexagonImageView;
import com.calnoto.foreign.other.widget.switchbutton.XSwitchButton;
import com.dravanex.calnoto.R;

public class ErosRegisterActivity_ViewBinding implements Unbinder{

    /**
     * Set by the constructor and nulled by unbind, which uses that null to detect a second unbind
     * call.
     */
    private ErosRegisterActivity target;

    /**
     * Kept only so unbind can remove each listener without reading the target's fields.
     */
    private View registerIvView;
    private View birthdayEtView;
    private View heightEtView;
    private View manLyView;
    private View womanLyView;
    private View registerBtnView;

    public ErosRegisterActivity_ViewBinding(ErosRegisterActivity target, View source) {
        this.target = target;


        // Reused for each clickable view. findRequiredView throws an IllegalStateException naming
        // the field and method if the id is absent under source, and castView throws if the view
        // has another type. A throw here leaves every field assigned earlier in the constructor
        // already set.
        View view;
        view = Utils.findRequiredView(source, R.id.registerIv, "field 'registerIv' and method 'onClickPhoto'");
        target.registerIv = Utils.castView(view, R.id.registerIv, "field 'registerIv'", HexagonImageView.class);
        registerIvView = view;
        // DebouncingOnClickListener drops a repeat click that lands before its gate reopens on the
        // main thread, so a fast double tap runs onClickPhoto once. The listener captures the
        // constructor's target parameter, not this.target, so only removing it in unbind stops the
        // calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPhoto();
            }
        });

        // Lookup and type check in one call; no listener is set, so nothing is cached for unbind.
        target.usernameEt = Utils.findRequiredViewAsType(source, R.id.usernameEt, "field 'usernameEt'", EditTextWithClear.class);


        view = Utils.findRequiredView(source, R.id.birthdayEt, "field 'birthdayEt' and method 'onClickBirthday'");
        target.birthdayEt = Utils.castView(view, R.id.birthdayEt, "field 'birthdayEt'", EditText.class);
        birthdayEtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBirthday();
            }
        });

        view = Utils.findRequiredView(source, R.id.heightEt, "field 'heightEt' and method 'onClickHeight'");
        target.heightEt = Utils.castView(view, R.id.heightEt, "field 'heightEt'", EditText.class);
        heightEtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHeight();
            }
        });

        target.registerManIv = Utils.findRequiredViewAsType(source, R.id.registerManIv, "field 'registerManIv'", ImageView.class);
        target.registerManTv = Utils.findRequiredViewAsType(source, R.id.registerManTv, "field 'registerManTv'", TextView.class);


        view = Utils.findRequiredView(source, R.id.manLy, "field 'manLy' and method 'selectSexMan'");
        // In this layout manLy must be a TextView, or castView fails the bind.
        target.manLy = Utils.castView(view, R.id.manLy, "field 'manLy'", TextView.class);
        this.manLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectSexMan();
            }
        });

        target.registerWomanIv = Utils.findRequiredViewAsType(source, R.id.registerWomanIv, "field 'registerWomanIv'", ImageView.class);
        target.registerWomanTv = Utils.findRequiredViewAsType(source, R.id.registerWomanTv, "field 'registerWomanTv'", TextView.class);


        view = Utils.findRequiredView(source, R.id.womanLy, "field 'womanLy' and method 'selectSexWoman'");
        target.womanLy = Utils.castView(view, R.id.womanLy, "field 'womanLy'", TextView.class);
        womanLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectSexWoman();
            }
        });


        view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onClickRegister'");
        target.registerBtn = Utils.castView(view, R.id.registerBtn, "field 'registerBtn'", Button.class);
        registerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRegister();
            }
        });


        // The remaining layouts, switch and description text get no click listeners from this
        // class.
        target.registerLy = Utils.findRequiredViewAsType(source, R.id.registerLy, "field 'registerLy'", LinearLayout.class);
        target.athleteRl = Utils.findRequiredViewAsType(source, R.id.athleteRl, "field 'athleteRl'", RelativeLayout.class);
        target.athleteRlDesc = Utils.findRequiredViewAsType(source, R.id.athleteRl_desc, "field 'athleteRlDesc'", RelativeLayout.class);
        target.athleteSb = Utils.findRequiredViewAsType(source, R.id.athleteSb, "field 'athleteSb'", XSwitchButton.class);
        target.gdprDescTv = Utils.findRequiredViewAsType(source, R.id.gdpr_desc_tv, "field 'gdprDescTv'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before this.target is cleared so the fields below can still be reset.
        ErosRegisterActivity target = this.target;
        // A second unbind finds target null and throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        // Clearing every bound field drops the activity's references into the view tree.
        target.registerIv = null;
        target.usernameEt = null;
        target.birthdayEt = null;
        target.heightEt = null;
        target.registerManIv = null;
        target.registerManTv = null;
        target.manLy = null;
        target.registerWomanIv = null;
        target.registerWomanTv = null;
        target.womanLy = null;
        target.registerBtn = null;
        target.registerLy = null;
        target.athleteRl = null;
        target.athleteRlDesc = null;
        target.athleteSb = null;
        target.gdprDescTv = null;

        // Each listener holds the captured target, so a view that outlives the binding would
        // otherwise keep calling and retaining the activity.
        registerIvView.setOnClickListener(null);
        registerIvView = null;
        birthdayEtView.setOnClickListener(null);
        birthdayEtView = null;
        heightEtView.setOnClickListener(null);
        heightEtView = null;
        manLyView.setOnClickListener(null);
        manLyView = null;
        womanLyView.setOnClickListener(null);
        womanLyView = null;
        registerBtnView.setOnClickListener(null);
        registerBtnView = null;
    }
}
