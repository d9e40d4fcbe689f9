/*
 * Fills the five view fields of SystemMessageAdapter.MessageViewHolder from a message row. A
 * missing view or one of the wrong type makes the lookup throw during construction. No click
 * listeners are attached here. unbind therefore only nulls the fields, and a second call fails.
 */
package com.calnoto.foreign.user.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class SystemMessageAdapter$MessageViewHolder_ViewBinding implements Unbinder {
    private SystemMessageAdapter.MessageViewHolder target;

    public SystemMessageAdapter$MessageViewHolder_ViewBinding(SystemMessageAdapter.MessageViewHolder target, View source) {
        this.target = target;
        // The view with id imageStatus is stored in the field imageView.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageStatus, "field 'imageView'", ImageView.class);
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
    }

    @Override
    public void unbind() {
        SystemMessageAdapter.MessageViewHolder target = this.target;
        // Target is cleared first so that a repeated unbind throws instead of silently doing
        // nothing.
        if (target != null) {
            this.target = null;
            target.imageView = null;
            target.relativeLayout = null;
            target.contentTv = null;
            target.timeTv = null;
            target.statusTv = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
