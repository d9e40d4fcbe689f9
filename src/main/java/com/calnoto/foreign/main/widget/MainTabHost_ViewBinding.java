/*
 * Fills seventeen view fields of a MainTabHost from its source view, and unbind later sets all
 * seventeen back to null. Five groups of three views (image, text, RelativeLayout) cover measure,
 * service, product, user and bracelet, and two more ImageViews cover mineRedDot and productRedDot.
 * The constructor must run before the tab host reads any of these fields, and unbind may run only
 * once.
 */
package com.calnoto.foreign.main.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class MainTabHost_ViewBinding implements Unbinder {
    private MainTabHost target;

    /**
     * Each lookup throws IllegalStateException if its id is missing or its view has the wrong
     * type, so the layout must contain all seventeen ids. If a lookup fails partway, the fields
     * filled before it stay set.
     */
    public MainTabHost_ViewBinding(MainTabHost target, View source) {
        this.target = target;

        target.measureIv = Utils.findRequiredViewAsType(source, R.id.measureIv, "field 'measureIv'", ImageView.class);
        target.measureTv = Utils.findRequiredViewAsType(source, R.id.measureTv, "field 'measureTv'", TextView.class);
        target.measureRly = Utils.findRequiredViewAsType(source, R.id.measureRly, "field 'measureRly'", RelativeLayout.class);
        target.serviceIv = Utils.findRequiredViewAsType(source, R.id.serviceIv, "field 'serviceIv'", ImageView.class);
        target.serviceTv = Utils.findRequiredViewAsType(source, R.id.serviceTv, "field 'serviceTv'", TextView.class);
        target.serviceRly = Utils.findRequiredViewAsType(source, R.id.serviceRly, "field 'serviceRly'", RelativeLayout.class);
        target.productIv = Utils.findRequiredViewAsType(source, R.id.productIv, "field 'productIv'", ImageView.class);
        target.productTv = Utils.findRequiredViewAsType(source, R.id.productTv, "field 'productTv'", TextView.class);
        target.productRly = Utils.findRequiredViewAsType(source, R.id.productRly, "field 'productRly'", RelativeLayout.class);
        target.userIv = Utils.findRequiredViewAsType(source, R.id.userIv, "field 'userIv'", ImageView.class);
        target.userTv = Utils.findRequiredViewAsType(source, R.id.userTv, "field 'userTv'", TextView.class);
        target.userRly = Utils.findRequiredViewAsType(source, R.id.userRly, "field 'userRly'", RelativeLayout.class);
        // In the bracelet group the RelativeLayout is looked up before its image and text, which
        // is not the order used by the other four groups; the order does not affect the result.
        target.braceletRly = Utils.findRequiredViewAsType(source, R.id.braceletRly, "field 'braceletRly'", RelativeLayout.class);
        target.braceletIv = Utils.findRequiredViewAsType(source, R.id.braceletIv, "field 'braceletIv'", ImageView.class);
        target.braceletTv = Utils.findRequiredViewAsType(source, R.id.braceletTv, "field 'braceletTv'", TextView.class);
        // The two red-dot ImageViews belong to no group. They are bound like the others and
        // cleared at the end of unbind.
        target.mineRedDot = Utils.findRequiredViewAsType(source, R.id.mineRedDot, "field 'mineRedDot'", ImageView.class);
        target.productRedDot = Utils.findRequiredViewAsType(source, R.id.productRedDot, "field 'productRedDot'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the rest of the method
        // can still clear the target's views.
        MainTabHost target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a later unbind fails at the check above instead of running
        // again.
        this.target = null;

        // Every field set in the constructor is nulled here, so the tab host keeps no references
        // to views from the layout once it is unbound.
        target.measureIv = null;
        target.measureTv = null;
        target.measureRly = null;
        target.serviceIv = null;
        target.serviceTv = null;
        target.serviceRly = null;
        target.productIv = null;
        target.productTv = null;
        target.productRly = null;
        target.userIv = null;
        target.userTv = null;
        target.userRly = null;
        target.braceletRly = null;
        target.braceletIv = null;
        target.braceletTv = null;
        target.mineRedDot = null;
        target.productRedDot = null;
    }
}
