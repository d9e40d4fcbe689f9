/*
 * Binds the language list's RecyclerView, id languageRly, to the activity field of the same name.
 * unbind clears it along with the target.
 */
package com.calnoto.foreign.system.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class ErosLanguageChooseActivity_ViewBinding implements Unbinder {
  private ErosLanguageChooseActivity target;

  public ErosLanguageChooseActivity_ViewBinding(ErosLanguageChooseActivity target, View source) {
    this.target = target;

    // The lookup fails if languageRly is missing or is not a RecyclerView.
    target.languageRly = Utils.findRequiredViewAsType(source, R.id.languageRly, "field 'languageRly'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ErosLanguageChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.languageRly = null;
  }
}
