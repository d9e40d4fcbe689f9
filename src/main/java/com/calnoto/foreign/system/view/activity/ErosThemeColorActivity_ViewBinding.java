/*
 * Binds the theme colour screen's RecyclerView from id themeColorRecyclerView and releases it on
 * unbind. Afterwards the binding holds neither a view nor a target.
 */
package com.calnoto.foreign.system.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class ErosThemeColorActivity_ViewBinding implements Unbinder {
  private ErosThemeColorActivity target;

  public ErosThemeColorActivity_ViewBinding(ErosThemeColorActivity target, View source) {
    this.target = target;

    // recyclerView must be a RecyclerView, or binding throws with this field name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.themeColorRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ErosThemeColorActivity target = this.target;
    // A repeated unbind call finds target null and throws IllegalStateException rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
