/*
 * Connects ErosUserEditActivity's profile-editing views to its fields and handlers. Age and height
 * each have two click sources, the text view and its surrounding row, and both sources call the
 * same handler (onClickChangeAge or onClickHeight). The password row, register row, confirm button
 * and the two gender containers each call their own method. The constructor resolves every view
 * from source by id and fails fast if one is absent or has another type. It keeps the nine
 * clickable views so unbind, called once after construction, can detach them.
 */
package com.calnoto.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.measure.widget.HexagonView;
import com.calnoto.foreign.other.widget.switchbutton.XSwitchButton;
import com.dravanex.calnoto.R;

public class ErosUserEditActivity_ViewBinding implements Unbinder {

    private ErosUserEditActivity target;

    /**
     * Nine clickable views, one for each listener set in the constructor; unbind nulls each one
     * after removing its listener.
     */
    private View lAgeView;
    private View ageTvView;
    private View lHeightView;
    private View heightTvView;
    private View lPwdView;
    private View lRegView;
    private View confirmBtnView;
    private View manLyView;
    private View womanLyView;
    public ErosUserEditActivity_ViewBinding(ErosUserEditActivity target, View source) {
        this.target = target;

        // Shared slot for each clickable view between its lookup and its listener setup.
        View view;
        // Plain lookups: findRequiredViewAsType finds the view by id and checks its type in one
        // step, and throws if either check fails.
        target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", HexagonView.class);
        target.lUserHead = Utils.findRequiredViewAsType(source, R.id.l_user_head, "field 'lUserHead'", RelativeLayout.class);
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.nameEt, "field 'nameEt'", EditText.class);
        target.nameLly = Utils.findRequiredViewAsType(source, R.id.nameLly, "field 'nameLly'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.ageTv, "field 'ageTv' and method 'onClickChangeAge'");
        target.ageTv = Utils.castView(view, R.id.ageTv, "field 'ageTv'", TextView.class);
        ageTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChangeAge();
            }
        });

        // The row around the age text takes the same handler, so a tap on either the row or the
        // text starts the same age change. Both sources are debounced, so a quick double tap still
        // runs onClickChangeAge once.
        view = Utils.findRequiredView(source, R.id.l_age, "field 'lAge' and method 'onClickChangeAge'");
        target.lAge = Utils.castView(view, R.id.l_age, "field 'lAge'", LinearLayout.class);
        lAgeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChangeAge();
            }
        });


        view = Utils.findRequiredView(source, R.id.heightTv, "field 'heightTv' and method 'onClickHeight'");
        target.heightTv = Utils.castView(view, R.id.heightTv, "field 'heightTv'", TextView.class);
        heightTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHeight();
            }
        });

        // Same pairing as age: the row and the text both route to onClickHeight.
        view = Utils.findRequiredView(source, R.id.l_height, "field 'lHeight' and method 'onClickHeight'");
        target.lHeight = Utils.castView(view, R.id.l_height, "field 'lHeight'", LinearLayout.class);
        lHeightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickHeight();
            }
        });


        view = Utils.findRequiredView(source, R.id.l_pwd, "field 'lPwd' and method 'onClickChangePwd'");
        target.lPwd = Utils.castView(view, R.id.l_pwd, "field 'lPwd'", LinearLayout.class);
        lPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickChangePwd();
            }
        });

        // l_reg is a RelativeLayout, unlike the other rows, and castView rejects any other type.
        view = Utils.findRequiredView(source, R.id.l_reg, "field 'lReg' and method 'onClickRegister'");
        target.lReg = Utils.castView(view, R.id.l_reg, "field 'lReg'", RelativeLayout.class);
        lRegView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRegister();
            }
        });

        // The confirm button calls onClickEdit.
        view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onClickEdit'");
        target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", Button.class);
        confirmBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEdit();
            }
        });

        // If any later lookup fails, the constructor throws and leaves the fields bound above
        // already assigned.
        target.genderLl = Utils.findRequiredViewAsType(source, R.id.gender_ll, "field 'genderLl'", LinearLayout.class);
        target.registerManTv = Utils.findRequiredViewAsType(source, R.id.registerManTv, "field 'registerManTv'", TextView.class);


        view = Utils.findRequiredView(source, R.id.manLy, "field 'manLy' and method 'selectSexMan'");
        // Here manLy and womanLy must be LinearLayouts; a different widget type makes castView
        // throw during binding.
        target.manLy = Utils.castView(view, R.id.manLy, "field 'manLy'", LinearLayout.class);
        this.manLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.selectSexMan();
            }
        });

        target.registerWomanTv = Utils.findRequiredViewAsType(source, R.id.registerWomanTv, "field 'registerWomanTv'", TextView.class);


        view = Utils.findRequiredView(source, R.id.womanLy, "field 'womanLy' and method 'selectSexWoman'");
        target.womanLy = Utils.castView(view, R.id.womanLy, "field 'womanLy'", LinearLayout.class);
        womanLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectSexWoman();
            }
        });

        // The switch, the description layouts and the texts get no listeners from this binding.
        target.athleteRl = Utils.findRequiredViewAsType(source, R.id.athleteRl, "field 'athleteRl'", RelativeLayout.class);
        target.athleteRlDesc = Utils.findRequiredViewAsType(source, R.id.athleteRl_desc, "field 'athleteRlDesc'", RelativeLayout.class);
        target.athleteSb = Utils.findRequiredViewAsType(source, R.id.athleteSb, "field 'athleteSb'", XSwitchButton.class);
        // Field and id names differ here (createDesTv from user_info_create), and the description
        // string uses the field name.
        target.createDesTv = Utils.findRequiredViewAsType(source, R.id.user_info_create, "field 'createDesTv'", TextView.class);
        target.gdprDescTv = Utils.findRequiredViewAsType(source, R.id.gdpr_desc_tv, "field 'gdprDescTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ErosUserEditActivity target = this.target;
        // A second call throws because the first call set this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // All 21 bound fields are cleared, including the ones that take no clicks, so the activity
        // keeps no view references after unbind.
        target.userHead = null;
        target.lUserHead = null;
        target.nameEt = null;
        target.nameLly = null;
        target.ageTv = null;
        target.lAge = null;
        target.heightTv = null;
        target.lHeight = null;
        target.lPwd = null;
        target.lReg = null;
        target.confirmBtn = null;
        target.genderLl = null;
        target.registerManTv = null;
        target.manLy = null;
        target.registerWomanTv = null;
        target.womanLy = null;
        target.athleteRl = null;
        target.athleteRlDesc = null;
        target.athleteSb = null;
        target.createDesTv = null;
        target.gdprDescTv = null;

        // Each listener captured the constructor's target, so leaving it attached would keep
        // routing taps to the activity and holding it in memory.
        ageTvView.setOnClickListener(null);
        ageTvView = null;
        lAgeView.setOnClickListener(null);
        lAgeView = null;
        heightTvView.setOnClickListener(null);
        heightTvView = null;
        lHeightView.setOnClickListener(null);
        lHeightView = null;
        lPwdView.setOnClickListener(null);
        lPwdView = null;
        lRegView.setOnClickListener(null);
        lRegView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
        manLyView.setOnClickListener(null);
        manLyView = null;
        womanLyView.setOnClickListener(null);
        womanLyView = null;
    }
}
