/*
 * Binds the feedback list activity's RecyclerView and clears it on unbind. The lookup runs in the
 * constructor, so a binding exists only after the view has been found.
 */
package com.calnoto.foreign.system.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class ErosFeedBackListActivity_ViewBinding implements Unbinder {
  private ErosFeedBackListActivity target;

  public ErosFeedBackListActivity_ViewBinding(ErosFeedBackListActivity target, View source) {
    this.target = target;

    // recyclerView must be a RecyclerView under the id recycleView, or binding throws.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ErosFeedBackListActivity target = this.target;
    // Because this.target is cleared before the field, any later unbind call trips the null check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
