/*
 * Binds a ChartTabView's bottom line view and its index RecyclerView, found under the ids
 * bottomLineView and indexImageRly. unbind releases both fields along with the target reference.
 */
package com.calnoto.foreign.service.widget.chart;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class ChartTabView_ViewBinding implements Unbinder {
  private ChartTabView target;

  public ChartTabView_ViewBinding(ChartTabView target, View source) {
    this.target = target;

    // Both children are required. A missing bottomLineView or indexRecycler stops binding with
    // IllegalStateException.
    target.bottomLineView = Utils.findRequiredViewAsType(source, R.id.bottomLineView, "field 'bottomLineView'", ChartTabsBottomLineView.class);
    // The field name indexRecycler and the id indexImageRly differ, so renaming either side means
    // updating this lookup.
    target.indexRecycler = Utils.findRequiredViewAsType(source, R.id.indexImageRly, "field 'indexRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChartTabView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomLineView = null;
    target.indexRecycler = null;
  }
}
