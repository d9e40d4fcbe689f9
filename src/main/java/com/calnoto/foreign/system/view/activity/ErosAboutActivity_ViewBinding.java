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
    target.newVersionIcon = Utils.findRequiredViewAsType(source, R.id.newVersionIv, "field 'newVersionIcon'", ImageView.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.versionTv, "field 'versionText'", TextView.class);
    target.softText = Utils.findRequiredViewAsType(source, R.id.soft_tv, "field 'softText'", TextView.class);
    target.companyNameText = Utils.findRequiredViewAsType(source, R.id.companyNameTv, "field 'companyNameText'", TextView.class);
    target.aboutLayout = Utils.findRequiredViewAsType(source, R.id.aboutYolanda, "field 'aboutLayout'", RelativeLayout.class);
    target.companyDivider = Utils.findRequiredView(source, R.id.companyDivider, "field 'companyDivider'");
    target.websiteText = Utils.findRequiredViewAsType(source, R.id.website, "field 'websiteText'", TextView.class);
    // The description names only the method, so a missing newVersionLy is reported against
    // checkNewVersion.
    view = Utils.findRequiredView(source, R.id.newVersionLy, "method 'checkNewVersion'");
    versionClickView = view;
    // Debouncing ignores clicks that arrive before the previous click's reset runs, so one double
    // tap does not run checkNewVersion twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkNewVersion();
      }
    });
  }

  @Override
  public void unbind() {
    ErosAboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newVersionIcon = null;
    target.versionText = null;
    target.softText = null;
    target.companyNameText = null;
    target.aboutLayout = null;
    target.companyDivider = null;
    target.websiteText = null;

    // Removing the listener stops a later tap from calling checkNewVersion on the unbound activity.
    versionClickView.setOnClickListener(null);
    versionClickView = null;
  }
}
