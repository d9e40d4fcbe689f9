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

/**
 * Binds the profile views and the refuse and agree buttons of ErosMessageDetailActivity.
 */
public class ErosMessageDetailActivity_ViewBinding implements Unbinder {
  private ErosMessageDetailActivity target;

  private View refuseBtnView;

  private View agreeBtnView;

  public ErosMessageDetailActivity_ViewBinding(final ErosMessageDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // userHeadIv is bound as a HexagonView, so the layout view must be that type or binding
    // throws.
    target.userHeadIv = Utils.findRequiredViewAsType(source, R.id.userHeadIv, "field 'userHeadIv'", HexagonView.class);
    target.userSexIv = Utils.findRequiredViewAsType(source, R.id.userSexIv, "field 'userSexIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.userNameTv, "field 'userNameTv'", TextView.class);
    target.userEmailTv = Utils.findRequiredViewAsType(source, R.id.userEmailTv, "field 'userEmailTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refuseBtn, "field 'refuseBtn' and method 'onClickRefuse'");
    target.refuseBtn = Utils.castView(view, R.id.refuseBtn, "field 'refuseBtn'", Button.class);
    refuseBtnView = view;
    // Refuse and agree each get a debounced listener. A tap on one blocks clicks on any debounced
    // view until the main thread re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRefuse();
      }
    });
    view = Utils.findRequiredView(source, R.id.agreeBtn, "field 'agreeBtn' and method 'onClickAgree'");
    target.agreeBtn = Utils.castView(view, R.id.agreeBtn, "field 'agreeBtn'", Button.class);
    agreeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAgree();
      }
    });
  }

  @Override
  public void unbind() {
    ErosMessageDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeadIv = null;
    target.userSexIv = null;
    target.userNameTv = null;
    target.userEmailTv = null;
    target.refuseBtn = null;
    target.agreeBtn = null;

    // Both listeners capture target, so both are removed before the saved view fields are dropped.
    refuseBtnView.setOnClickListener(null);
    refuseBtnView = null;
    agreeBtnView.setOnClickListener(null);
    agreeBtnView = null;
  }
}
