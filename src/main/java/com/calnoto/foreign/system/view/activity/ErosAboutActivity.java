/*
 * About screen that shows the app name with its version and an icon marking a known newer version,
 * and sets up the company and website rows. initData starts the icon from the "key_new_version"
 * preference, hands this activity to the UpgradeReceiver presenter as its ToggleView and registers
 * it. Tapping the new-version row asks the presenter to load the latest version, and the presenter
 * reports back through setToggleOn. onDestroy unregisters the presenter. initData uses the views
 * that initViews looks up.
 */
package com.calnoto.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravanex.calnoto.R;

import prefs.PreferenceStore;
import app.base.BaseActivity;
import app.model.ToggleView;
import app.network.AppConfig;
import app.settings.UpgradeReceiver;
import ble.BleCase;

public class ErosAboutActivity extends BaseActivity implements ToggleView {
	/**
	 * Registered in initData and unregistered in onDestroy, so its registration lasts as long as
	 * the activity.
	 */
	UpgradeReceiver presenter = new UpgradeReceiver();
	ImageView newVersionIcon;
	TextView versionText;
	TextView softText;
	TextView companyNameText;
	RelativeLayout aboutLayout;
	View companyDivider;
	TextView websiteText;
	BleCase userManager = new BleCase();
	
	public static Intent newAboutIntent(Context context) {
		return new Intent(context, ErosAboutActivity.class) ;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.system_about_activity;
	}

	@Override
	protected void applyThemeColor() {
		// -1 as an ARGB color int is 0xFFFFFFFF, opaque white, drawn over the theme-colored title
		// bar.
		getTitleBar().setTitleColor(-1);
		getTitleBar().setBackgroundColor(getThemeColor());
	}

	public void checkNewVersion() {
		// The presenter was handed this activity in initData, so it can show or hide the icon
		// through setToggleOn.
		presenter.loadLatestVersion();
	}
	@Override
	public void setToggleOn(boolean newVersion) {
		// Callback from the presenter: shows the new-version icon when true and removes it from
		// the layout (GONE) when false.
		newVersionIcon.setVisibility(newVersion ? View.VISIBLE : View.GONE);
	}
	@Override
	public void initViews() {
		super.initViews();
		newVersionIcon = (ImageView) findViewById(R.id.newVersionIv);
		versionText = (TextView) findViewById(R.id.versionTv);
		softText = (TextView) findViewById(R.id.soft_tv);
		companyNameText = (TextView) findViewById(R.id.companyNameTv);
		aboutLayout = (RelativeLayout) findViewById(R.id.aboutYolanda);
		companyDivider = (View) findViewById(R.id.companyDivider);
		websiteText = (TextView) findViewById(R.id.website);
		findViewById(R.id.newVersionLy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkNewVersion();
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.unregister();
	}
	@Override
	protected void initData() {
		getTitleBar().setTitle(getContext().getResources().getString(R.string.SystemViewController_about), 0);
		presenter.setView(this);
		presenter.register();
		// The stored flag defaults to false, so the icon stays hidden until a newer version has
		// been recorded.
		boolean showNewVersion = PreferenceStore.DefaultPreferences.getBoolean("key_new_version", false, 0L);
		if (showNewVersion) {
			newVersionIcon.setVisibility(View.VISIBLE);
		} else {
			newVersionIcon.setVisibility(View.GONE);
		}
		// For example, an app name "App" and appVersion "2.1" display as "App 2.1".
		versionText.setText(getResources().getString(R.string.app_name) + " " + AppConfig.appVersion);
		String companyName = "";
		if (TextUtils.isEmpty(companyName)) {
			aboutLayout.setVisibility(View.GONE);
			companyDivider.setVisibility(View.GONE);

		} else {
			aboutLayout.setVisibility(View.VISIBLE);
			companyDivider.setVisibility(View.VISIBLE);
			if (userManager.getUserInfo() != null && userManager.getAccountInfo().getCompany() != null) {
				companyNameText.setText(userManager.getAccountInfo().getCompany().getName());
			}
		}
		websiteText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		String webUrl = "";
		if (TextUtils.isEmpty(webUrl)) {
			websiteText.setText("");
		} else {
			websiteText.setText(webUrl);
		}
	}
}
