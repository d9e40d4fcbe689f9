package com.calnoto.foreign.system.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravanex.calnoto.R;

public class ErosAboutActivity_ViewBinding implements Unbinder {
  private ErosAboutActivity target;

  /**
   * This reference exists only so unbind can detach the listener. newVersionLy has no field on the
   * activity.
   */
  private View versionClickView;

  public ErosAboutActivity_ViewBinding(final ErosAboutActivity target, View source) {
    this.target = target;

    View view;
    target.newVersionIv = Utils.findRequiredViewAsType(source, R.id.newVersionIv, "field 'newVersionIv'", ImageView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.versionTv, "field 'versionTv'", TextView.class);
    target.soft_tv = Utils.findRequiredViewAsType(source, R.id.soft_tv, "field 'soft_tv'", TextView.class);
    target.companyNameTv = Utils.findRequiredViewAsType(source, R.id.companyNameTv, "field 'companyNameTv'", TextView.class);
    target.aboutYolanda = Utils.findRequiredViewAsType(source, R.id.aboutYolanda, "field 'aboutYolanda'", RelativeLayout.class);
    target.companyDivider = Utils.findRequiredView(source, R.id.companyDivider, "field 'companyDivider'");
    target.website = Utils.findRequiredViewAsType(source, R.id.website, "field 'website'", TextView.class);
    // The description names only the method, so a missing newVersionLy is reported against
    // onVersionClick.
    view = Utils.findRequiredView(source, R.id.newVersionLy, "method 'onVersionClick'");
    versionClickView = view;
    // Debouncing ignores clicks that arrive before the previous click's reset runs, so one double
    // tap does not run onVersionClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVersionClick();
      }
    });
  }

  @Override
  public void unbind() {
    ErosAboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newVersionIv = null;
    target.versionTv = null;
    target.soft_tv = null;
    target.companyNameTv = null;
    target.aboutYolanda = null;
    target.companyDivider = null;
    target.website = null;

    // Removing the listener stops a later tap from calling onVersionClick on the unbound activity.
    versionClickView.setOnClickListener(null);
    versionClickView = null;
  }
}
