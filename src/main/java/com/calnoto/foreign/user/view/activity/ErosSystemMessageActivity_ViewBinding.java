/*
 * Binds ErosSystemMessageActivity's message list and pull-to-refresh frame, and resolves the list
 * divider color from the source view's context. No click listeners are set, so unbind only clears
 * the two view fields.
 */
package com.calnoto.foreign.user.view.activity;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ErosSystemMessageActivity_ViewBinding implements Unbinder{

    private ErosSystemMessageActivity target;

    public ErosSystemMessageActivity_ViewBinding(ErosSystemMessageActivity target, View source) {
        this.target = target;


        target.messageRv = Utils.findRequiredViewAsType(source, R.id.messageRv, "field 'messageRv'", RecyclerView.class);
        target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.rotate_header_list_view_frame, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);


        // The color is read once at bind time through ContextCompat, which picks the platform call
        // that suits the running API level. unbind leaves divideColor as it is.
        Context context = source.getContext();
        target.divideColor = ContextCompat.getColor(context, R.color.list_divider_color);
    }

    @Override
    public void unbind() {
        ErosSystemMessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;



        target.messageRv = null;
        target.ptrClassicFrameLayout = null;
    }
}
