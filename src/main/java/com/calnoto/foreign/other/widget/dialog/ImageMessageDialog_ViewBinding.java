/*
 * Extends the base dialog binding for ImageMessageDialog: the super constructor binds dialogBtnBar
 * first, then a TextView with id topTv is required from the same source.
 */
package com.calnoto.foreign.other.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class ImageMessageDialog_ViewBinding extends BaseDialog_ViewBinding {
  private ImageMessageDialog target;

  public ImageMessageDialog_ViewBinding(ImageMessageDialog target, View source) {
    super(target, source);

    // Throws if topTv is absent or is not a TextView.
    TextView topTv = Utils.findRequiredViewAsType(source, R.id.topTv, "field 'topTv'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    ImageMessageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    throw null;
  }
}
