/*
 * Fills the six view fields of MineAdapter.MineUserViewHolder from a user row. Any view that is
 * missing or of the wrong type makes the lookup throw during construction. The slide layout is not
 * bound here, because the holder takes it straight from its item view. No listeners are attached,
 * so unbind only nulls the fields and fails when called a second time.
 */
package com.calnoto.foreign.user.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnoto.foreign.measure.widget.HexagonView;
import com.dravanex.calnoto.R;

public class MineAdapter$MineUserViewHolder_ViewBinding implements Unbinder {
    private MineAdapter.MineUserViewHolder target;

    public MineAdapter$MineUserViewHolder_ViewBinding(MineAdapter.MineUserViewHolder target, View source) {
        this.target = target;
        // The view with id relativeLayout becomes userLayout, whose background the adapter tints
        // for the current session user.
        target.userLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'userLayout'", RelativeLayout.class);
        target.userAvatarIv = Utils.findRequiredViewAsType(source, R.id.userAvatarIv, "field 'userAvatarIv'", HexagonView.class);
        target.isFamily = Utils.findRequiredViewAsType(source, R.id.isFamily, "field 'isFamily'", ImageView.class);
        target.accountNameTv = Utils.findRequiredViewAsType(source, R.id.accountNameTv, "field 'accountNameTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
        target.measureWeightTv = Utils.findRequiredViewAsType(source, R.id.measureWeightTv, "field 'measureWeightTv'", TextView.class);
    }

    @Override
    public void unbind() {
        MineAdapter.MineUserViewHolder target = this.target;
        // Target is nulled first so that a repeated unbind reaches the exception below.
        if (target != null) {
            this.target = null;
            target.userLayout = null;
            target.userAvatarIv = null;
            target.isFamily = null;
            target.accountNameTv = null;
            target.timeTv = null;
            target.measureWeightTv = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
