/*
 * Binding for the dialog above. It runs the BaseDialog_ViewBinding setup first and then looks up
 * the required TextView with id contentTv, which throws IllegalStateException if the layout lacks
 * it.
 */
package com.calnoto.foreign.main.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.dialog.BaseDialog_ViewBinding;
import com.dravanex.calnoto.R;

public class UpgradeDialog_ViewBinding extends BaseDialog_ViewBinding {
    private UpgradeDialog dialog;

    public UpgradeDialog_ViewBinding(UpgradeDialog dialog, View source) {
        // The base binding must run first so the fields shared with BaseDialog are bound before
        // this class's own lookup.
        super(dialog, source);

        TextView contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        if (dialog == null) throw new IllegalStateException("Bindings already cleared.");
        throw null;
    }
}
