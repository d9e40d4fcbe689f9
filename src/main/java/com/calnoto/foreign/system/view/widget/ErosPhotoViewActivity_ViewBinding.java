/*
 * Binds three views of ErosPhotoViewActivity from a source view into the activity's fields when
 * constructed, and clears them in unbind(). A missing id makes construction throw instead of
 * leaving a field null.
 */
package com.calnoto.foreign.system.view.widget;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class ErosPhotoViewActivity_ViewBinding implements Unbinder {
  private ErosPhotoViewActivity target;

  public ErosPhotoViewActivity_ViewBinding(ErosPhotoViewActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.positionTv = Utils.findRequiredViewAsType(source, R.id.position, "field 'positionTv'", TextView.class);
    // Looks up the platform's android.R.id.content rather than an app id, so background is the
    // window's content root and is kept as a plain View.
    target.background = Utils.findRequiredView(source, android.R.id.content, "field 'background'");
  }

  @Override
  public void unbind() {
    ErosPhotoViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.positionTv = null;
    target.background = null;
  }
}
