/*
 * Connects ErosLoginActivity's backgroundRly container, its email and password inputs,
 * remindCheckIv and six clickable views from a source view. Each clickable follows the same path:
 * one required lookup, a cast into the activity field, a copy in a private view field, and a
 * debouncing listener that calls one activity handler. unbind() first drops the binding's own
 * target so that a second call throws. It then nulls all ten activity fields and finally removes
 * the six listeners through the private copies.
 */
package com.calnoto.foreign.user.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.dravanex.calnoto.R;

public class ErosLoginActivity_ViewBinding implements Unbinder {
  private ErosLoginActivity target;

  /**
   * There is one private view per clickable, six in all. They exist only so unbind() can detach
   * the listeners after the activity fields are nulled.
   */
  private View forgetPwdTvView;

  private View loginBtnView;

  private View useRegisterBtnView;

  private View feedBackView;

  private View remindPsdLayView;

  private View useRegisterTvView;

  public ErosLoginActivity_ViewBinding(final ErosLoginActivity target, View source) {
    this.target = target;

    View view;
    // backgroundRly is typed as ViewGroup, so any layout container with this id satisfies the
    // cast.
    target.backgroundRly = Utils.findRequiredViewAsType(source, R.id.backgroundRly, "field 'backgroundRly'", ViewGroup.class);
    target.loginEmailAddressEt = Utils.findRequiredViewAsType(source, R.id.loginEmailAddressEt, "field 'loginEmailAddressEt'", EditTextWithClear.class);
    target.loginPasswordEt = Utils.findRequiredViewAsType(source, R.id.loginPasswordEt, "field 'loginPasswordEt'", EditTextWithClear.class);
    view = Utils.findRequiredView(source, R.id.forgetPwdTv, "field 'forgetPwdTv' and method 'onClickForgetPwdTv'");
    target.forgetPwdTv = Utils.castView(view, R.id.forgetPwdTv, "field 'forgetPwdTv'", TextView.class);
    forgetPwdTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickForgetPwdTv();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onClickLoginBtn'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLoginBtn();
      }
    });
    // useRegisterBtn and useRegisterTv, bound below, call different handlers, onClickRegisterBtn
    // and onClickRegisterTv, even though their fields share a prefix.
    view = Utils.findRequiredView(source, R.id.useRegisterBtn, "field 'useRegisterBtn' and method 'onClickRegisterBtn'");
    target.useRegisterBtn = Utils.castView(view, R.id.useRegisterBtn, "field 'useRegisterBtn'", Button.class);
    useRegisterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegisterBtn();
      }
    });
    // feedBack is a TextView that acts as a button. Its clicks go to onClickFeedBackTv.
    view = Utils.findRequiredView(source, R.id.feedBack, "field 'feedBack' and method 'onClickFeedBackTv'");
    target.feedBack = Utils.castView(view, R.id.feedBack, "field 'feedBack'", TextView.class);
    feedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFeedBackTv();
      }
    });
    // The whole remindPsdLay LinearLayout is the click target. remindCheckIv, bound next, gets no
    // listener of its own here.
    view = Utils.findRequiredView(source, R.id.remindPsdLay, "field 'remindPsdLay' and method 'onClickRemindPsdLay'");
    target.remindPsdLay = Utils.castView(view, R.id.remindPsdLay, "field 'remindPsdLay'", LinearLayout.class);
    remindPsdLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRemindPsdLay();
      }
    });
    target.remindCheckIv = Utils.findRequiredViewAsType(source, R.id.remindCheckIv, "field 'remindCheckIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.useRegisterTv, "field 'useRegisterTv' and method 'onClickRegisterTv'");
    target.useRegisterTv = Utils.castView(view, R.id.useRegisterTv, "field 'useRegisterTv'", TextView.class);
    useRegisterTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRegisterTv();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied into a local first, because it is nulled next and the rest of the method
    // still needs the activity.
    ErosLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundRly = null;
    target.loginEmailAddressEt = null;
    target.loginPasswordEt = null;
    target.forgetPwdTv = null;
    target.loginBtn = null;
    target.useRegisterBtn = null;
    target.feedBack = null;
    target.remindPsdLay = null;
    target.remindCheckIv = null;
    target.useRegisterTv = null;

    // Each listener holds the final target, so clearing all six is what lets the activity be
    // released even while the views live on.
    forgetPwdTvView.setOnClickListener(null);
    forgetPwdTvView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    useRegisterBtnView.setOnClickListener(null);
    useRegisterBtnView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;
    remindPsdLayView.setOnClickListener(null);
    remindPsdLayView = null;
    useRegisterTvView.setOnClickListener(null);
    useRegisterTvView = null;
  }
}
