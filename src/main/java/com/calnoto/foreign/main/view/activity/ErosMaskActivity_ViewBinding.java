/*
 * Fills the mask activity's rootView field with the ViewGroup that has id rootView and clears it
 * in unbind. A missing view or a view of the wrong type makes the constructor throw.
 */
package com.calnoto.foreign.main.view.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class ErosMaskActivity_ViewBinding implements Unbinder {
    private ErosMaskActivity target;

    public ErosMaskActivity_ViewBinding(ErosMaskActivity target, View source) {
        this.target = target;

        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled first, so a repeated unbind
        // fails at the check instead of clearing twice.
        ErosMaskActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
    }
}
