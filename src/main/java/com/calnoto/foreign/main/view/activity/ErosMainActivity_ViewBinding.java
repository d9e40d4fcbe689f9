/*
 * Fills the main activity's mainTabHost field from the source view and clears it again in unbind.
 * The lookup throws IllegalStateException if the layout has no mainTabHost view or if that view is
 * not a MainTabHost.
 */
package com.calnoto.foreign.main.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnoto.foreign.main.widget.MainTabHost;
import com.dravanex.calnoto.R;

public class ErosMainActivity_ViewBinding implements Unbinder {
    private ErosMainActivity target;

    public ErosMainActivity_ViewBinding(ErosMainActivity target, View source) {
        this.target = target;

        target.mainTabHost = Utils.findRequiredViewAsType(source, R.id.mainTabHost, "field 'mainTabHost'", MainTabHost.class);
    }

    @Override
    public void unbind() {
        ErosMainActivity target = this.target;
        // unbind may run only once: the first call nulls target, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainTabHost = null;
    }
}
