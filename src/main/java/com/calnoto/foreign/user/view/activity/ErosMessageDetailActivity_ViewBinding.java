/*
 * Binds ErosMessageDetailActivity's user header views and its refuse and agree buttons from a
 * source view. Debounced clicks on refuseBtn call refuseFriendRequest, and clicks on agreeBtn call
 * acceptFriendRequest. unbind() nulls the six fields, removes both listeners and throws if it was
 * already called.
 */
package com.calnoto.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.measure.widget.HexagonView;
import com.dravanex.calnoto.R;

public class ErosMessageDetailActivity_ViewBinding implements Unbinder {
  private ErosMessageDetailActivity target;

  private View refuseBtnView;

  private View agreeBtnView;

  public ErosMessageDetailActivity_ViewBinding(final ErosMessageDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // headIv is bound as a HexagonView, so the layout view must be that type or binding
    // throws.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.userHeadIv, "field 'headIv'", HexagonView.class);
    // The ids userSexIv, userNameTv and userEmailTv feed fields with shorter names. A lookup
    // failure names the field, not the id.
    target.sexIv = Utils.findRequiredViewAsType(source, R.id.userSexIv, "field 'sexIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'nameTv'", TextView.class);
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.userEmailTv, "field 'emailTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refuseBtn, "field 'refuseBtn' and method 'refuseFriendRequest'");
    target.refuseBtn = Utils.castView(view, R.id.refuseBtn, "field 'refuseBtn'", Button.class);
    refuseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refuseFriendRequest();
      }
    });
    // agreeBtn gets its own listener instance, so the two buttons never share one and each can be
    // detached separately in unbind().
    view = Utils.findRequiredView(source, R.id.agreeBtn, "field 'agreeBtn' and method 'acceptFriendRequest'");
    target.agreeBtn = Utils.castView(view, R.id.agreeBtn, "field 'agreeBtn'", Button.class);
    agreeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.acceptFriendRequest();
      }
    });
  }

  @Override
  public void unbind() {
    // Taken into a local before this.target is cleared, so nulling the fields below still reaches
    // the activity.
    ErosMessageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headIv = null;
    target.sexIv = null;
    target.nameTv = null;
    target.emailTv = null;
    target.refuseBtn = null;
    target.agreeBtn = null;

    // Both click listeners must go, since each one captured the activity. Removing only one would
    // still keep the activity referenced.
    refuseBtnView.setOnClickListener(null);
    refuseBtnView = null;
    agreeBtnView.setOnClickListener(null);
    agreeBtnView = null;
  }
}
