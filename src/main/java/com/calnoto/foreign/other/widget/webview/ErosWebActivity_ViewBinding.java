/*
 * Binds the activity's WebView field to the view with id webView under source. unbind clears that
 * field and the stored target, so the binding can be released only once.
 */
package com.calnoto.foreign.other.widget.webview;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class ErosWebActivity_ViewBinding implements Unbinder {
  private ErosWebActivity target;

  public ErosWebActivity_ViewBinding(ErosWebActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    ErosWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
