/*
 * Binding for StorageDataDispatchDialog. It first runs the base dialog binding, then fills
 * storageDisTv, datasLv and usersLv; each lookup throws IllegalStateException if its id is missing
 * or has the wrong type. unbind clears these three fields and then calls the base unbind. The
 * dialog's constructor uses datasLv and usersLv, so they need to be bound before that point.
 */
package com.calnoto.foreign.measure.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.dialog.BaseDialog_ViewBinding;
import com.dravanex.calnoto.R;

public class StorageDataDispatchDialog_ViewBinding extends BaseDialog_ViewBinding {
    private StorageDataDispatchDialog dialog;

    public StorageDataDispatchDialog_ViewBinding(StorageDataDispatchDialog dialog, View source) {
        super(dialog, source);
        // dialog is stored after the base constructor returns; unbind uses it both as the
        // done-once marker and as the object whose fields it clears.
        this.dialog = dialog;

        dialog.storageDisTv = Utils.findRequiredViewAsType(source, R.id.storageDisTv, "field 'storageDisTv'", TextView.class);
        dialog.datasLv = Utils.findRequiredViewAsType(source, R.id.datasLv, "field 'datasLv'", RecyclerView.class);
        dialog.usersLv = Utils.findRequiredViewAsType(source, R.id.usersLv, "field 'usersLv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StorageDataDispatchDialog dialog = this.dialog;
        if (dialog == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the field first makes any second unbind throw at the check above.
        this.dialog = null;

        dialog.storageDisTv = null;
        dialog.datasLv = null;
        dialog.usersLv = null;

        // The base unbind runs last, after this class's own fields are cleared, so teardown goes
        // in the reverse order of the constructor.
        super.unbind();
    }
}
