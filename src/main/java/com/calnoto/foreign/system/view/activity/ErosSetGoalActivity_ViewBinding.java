/*
 * Binds the goal-setting screen: a confirm button, a SetGoalBarView, two RulerView instances and
 * two text views. The sureBtn view is looked up once and cast to Button for the field. It is also
 * kept in sureView so unbind can detach its debounced onClickSure listener after clearing the
 * fields.
 */
package com.calnoto.foreign.system.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnoto.foreign.system.view.widget.RulerView;
import com.calnoto.foreign.system.view.widget.SetGoalBarView;
import com.dravanex.calnoto.R;

public class ErosSetGoalActivity_ViewBinding implements Unbinder {
  private ErosSetGoalActivity target;

  private View sureView;

  public ErosSetGoalActivity_ViewBinding(final ErosSetGoalActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'onClickSure'");
    target.sureBtn = Utils.castView(view, R.id.sureBtn, "field 'sureBtn'", Button.class);
    sureView = view;
    // The debounce ignores a second tap before its reset runs, so one double tap does not call
    // onClickSure twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSure();
      }
    });
    target.reportBarView = Utils.findRequiredViewAsType(source, R.id.reportBarView, "field 'reportBarView'", SetGoalBarView.class);
    // rulerView and bodyfatRulerView are both RulerView but come from distinct ids. Swapping the
    // ids swaps the objects the two fields point to.
    target.rulerView = Utils.findRequiredViewAsType(source, R.id.rulerView, "field 'rulerView'", RulerView.class);
    target.goalTipsTv = Utils.findRequiredViewAsType(source, R.id.goalTipsTv, "field 'goalTipsTv'", TextView.class);
    target.bodyfatDescTv = Utils.findRequiredViewAsType(source, R.id.bodyfatDescTv, "field 'bodyfatDescTv'", TextView.class);
    target.bodyfatRulerView = Utils.findRequiredViewAsType(source, R.id.bodyfatRulerView, "field 'bodyfatRulerView'", RulerView.class);
  }

  @Override
  public void unbind() {
    ErosSetGoalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sureBtn = null;
    target.reportBarView = null;
    target.rulerView = null;
    target.goalTipsTv = null;
    target.bodyfatDescTv = null;
    target.bodyfatRulerView = null;

    // sureView still points at the button after target.sureBtn is nulled, so the listener is
    // removed through it.
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
