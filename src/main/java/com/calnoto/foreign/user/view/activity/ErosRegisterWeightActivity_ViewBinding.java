/*
 * The ruler is only looked up, while the sureBtn view is stored as confirmBtn and sends clicks to
 * submitWeight. unbind runs once after the constructor and clears both fields and the listener.
 */
package com.calnoto.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.system.view.widget.RulerView;
import com.dravanex.calnoto.R;

/**
 * Binds the ruler and confirm button of ErosRegisterWeightActivity. Only confirmBtn takes a click.
 */
public class ErosRegisterWeightActivity_ViewBinding implements Unbinder {

    private ErosRegisterWeightActivity target;

    private View sureBtnView;

    public ErosRegisterWeightActivity_ViewBinding(ErosRegisterWeightActivity target, View source) {
        this.target = target;

        target.rulerView = Utils.findRequiredViewAsType(source, R.id.rulerView, "field 'rulerView'", RulerView.class);

        View view;
        // The layout id is sureBtn while the field is confirmBtn. The description string names the
        // field, so an error from a missing view mentions confirmBtn.
        view = Utils.findRequiredView(source, R.id.sureBtn, "field 'confirmBtn' and method 'submitWeight'");
        target.confirmBtn = Utils.castView(view, R.id.sureBtn, "field 'confirmBtn'", Button.class);
        sureBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitWeight();
            }
        });
    }

    @Override
    public void unbind() {
        ErosRegisterWeightActivity target = this.target;
        // Throws on a second call because the first call already nulled this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rulerView = null;
        target.confirmBtn = null;

        sureBtnView.setOnClickListener(null);
        sureBtnView = null;
    }
}
