/*
 * Fills a user-row holder's userHeadIv field with a HexagonView and its userNameTv field with a
 * TextView, both taken from the row view, and clears them in unbind. Both lookups throw
 * IllegalStateException if an id is missing or the view has the wrong type, so the row layout
 * needs both. unbind can succeed only once per binding.
 */
package com.calnoto.foreign.measure.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnoto.foreign.measure.widget.HexagonView;
import com.dravanex.calnoto.R;

public class StorageDataDispatchDialog$UserListAdapter$UserViewHolder_ViewBinding implements Unbinder {
    private StorageDataDispatchDialog.UserListAdapter.UserViewHolder target;

    public StorageDataDispatchDialog$UserListAdapter$UserViewHolder_ViewBinding(StorageDataDispatchDialog.UserListAdapter.UserViewHolder target, View source) {
        this.target = target;

        target.userHeadIv = Utils.findRequiredViewAsType(source, R.id.userHeadIv, "field 'userHeadIv'", HexagonView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
    }

    @Override
    public void unbind() {
        StorageDataDispatchDialog.UserListAdapter.UserViewHolder target = this.target;
        // The first unbind nulls target, so calling unbind again on the same binding throws here
        // instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling both fields means a recycled holder keeps no references to its old row views
        // after unbinding.
        target.userHeadIv = null;
        target.userNameTv = null;
    }
}
