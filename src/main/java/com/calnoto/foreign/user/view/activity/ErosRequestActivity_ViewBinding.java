/*
 * Binds ErosRequestActivity's content text, its cancel and confirm buttons, the button bar and the
 * root layout. Clicks on the two buttons go to onCancelClick and onConfirmClick. Each button view
 * is also kept in a private field so unbind can detach its listener after clearing the five target
 * fields. unbind must follow construction and may run only once.
 */
package com.calnoto.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class ErosRequestActivity_ViewBinding implements Unbinder {

    private ErosRequestActivity target;

    /**
     * Held only so unbind can remove the listeners.
     */
    private View cancelBtnView;
    private View confirmBtnView;

    public ErosRequestActivity_ViewBinding(ErosRequestActivity target, View source) {
        this.target = target;


        target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);

        View view;
        // A missing or wrongly typed cancelBtn aborts the constructor with an
        // IllegalStateException after contentTv is already set.
        view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onCancelClick'");
        target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onConfirmClick'");
        target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", Button.class);
        confirmBtnView = view;
        // Debounced, so a second tap that arrives before the listener's gate reopens is dropped
        // and one double tap does not run onConfirmClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick();
            }
        });

        target.buttonBar = Utils.findRequiredViewAsType(source, R.id.buttonBar, "field 'buttonBar'", LinearLayout.class);
        target.rootRl = Utils.findRequiredViewAsType(source, R.id.root_rl, "field 'rootRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ErosRequestActivity target = this.target;
        // A null target marks a binding that is already released, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.contentTv = null;
        target.cancelBtn = null;
        target.confirmBtn = null;
        target.buttonBar = null;
        target.rootRl = null;

        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
