/*
 * Fills a ChartContainer's five view fields from the layout under source, and unbind sets each of
 * them back to null. Each lookup checks that the view is present and of the right type.
 * Construction therefore succeeds only when timeTypeTv, valueTv, typeTv, dateTv and chartView all
 * exist with matching classes.
 */
package com.calnoto.foreign.service.widget.chart;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calnoto.foreign.other.widget.custombtntextview.HasBgButton;
import com.dravanex.calnoto.R;

public class ChartContainer_ViewBinding implements Unbinder {
  private ChartContainer target;

  public ChartContainer_ViewBinding(ChartContainer target, View source) {
    this.target = target;

    // The timeTypeTv view must be a HasBgButton in the layout, not a plain TextView, or this typed
    // lookup throws.
    target.timeTypeButton = Utils.findRequiredViewAsType(source, R.id.timeTypeTv, "field 'timeTypeButton'", HasBgButton.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.valueTv, "field 'valueTextView'", TextView.class);
    target.typeTextView = Utils.findRequiredViewAsType(source, R.id.typeTv, "field 'typeTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTextView'", TextView.class);
    // chartView is bound last. If this lookup fails, the four fields set before it stay assigned
    // on target.
    target.chartView = Utils.findRequiredViewAsType(source, R.id.chartView, "field 'chartView'", ChartView.class);
  }

  @Override
  public void unbind() {
    ChartContainer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTypeButton = null;
    target.valueTextView = null;
    target.typeTextView = null;
    target.dateTextView = null;
    target.chartView = null;
  }
}
