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

    // recycleView must be a RecyclerView under this exact id, or binding throws.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ErosFeedBackListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
  }
}
