/*
 * Shows a pending app version, read as VersionData from the launching intent, and lets the user
 * either open its download address or dismiss the page. initView wires the two buttons, and
 * initData fills the texts from the extra; initData writes to the views that initView looked up,
 * so it must run after it. Both buttons end in exitOrRestart, whose path depends on the
 * forceUpdate flag: a forced update starts this page again in a cleared task, otherwise the
 * version goes through notifyNewVersion and the page closes.
 */
package com.calnoto.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.BaseActivity;
import app.network.ApiClient;
import com.calnoto.foreign.main.model.VersionData;
import com.dravanex.calnoto.R;
import util.DensityUtil;

/**
 * 版本升级
 */
public class ErosUpgradeActivity extends BaseActivity {

    TextView progressText;
    TextView contentText;
    Button cancelButton;
    Button confirmButton;
    LinearLayout buttonBar;
    ProgressBar progressBar;

    /**
     * Null until initData reads the extra; the click handlers dereference it, so they rely on
     * initData having found data, and without data the page finishes.
     */
    VersionData upgradeData;
    ApiClient appConfig = ApiClient.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.upgrade_dialog;
    }

    @Override
    public void initView() {
        super.initView();
        contentText = findViewById(R.id.contentTv);
        progressText = findViewById(R.id.progressTv);
        cancelButton = findViewById(R.id.cancelBtn);
        confirmButton = findViewById(R.id.confirmBtn);
        buttonBar = findViewById(R.id.buttonBar);
        progressBar = findViewById(R.id.captionProgressBar);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitOrRestart();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new version is fetched from its download address, then the page goes on as
                // cancel does.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeData.downloadUrl)));
                exitOrRestart();
            }
        });
    }

    /**
     * The extra key here must match the one initData reads back with getParcelableExtra, so
     * VersionData has to be Parcelable.
     */
    public static Intent newIntent(Context packageContext, VersionData data) {
        return new Intent(packageContext, ErosUpgradeActivity.class)
                .putExtra("alarmClockData", data);
    }

    void exitOrRestart() {
        if (upgradeData.forceUpdate) {
            // 强制升级时清空任务栈并重新打开本页面
            Intent intent = new Intent(this, ErosUpgradeActivity.class);
            // NEW_TASK together with CLEAR_TASK removes every activity in the task before the new
            // instance starts, so there is nothing left to go back to; return skips the finish
            // below.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        upgradeData.notifyNewVersion(this);
        finish();
    }

    @Override
    protected void initData() {
        upgradeData = getIntent().getParcelableExtra("alarmClockData");
        // Without data there is nothing to show and both buttons would fail on upgradeData, so the
        // page closes and returns before touching the views.
        if (upgradeData == null) {
            finish();
            return;
        }
        contentText.setText(upgradeData.versionName);
        // Forced updates label the cancel button as exit, the others as not-now; either way the
        // button calls exitOrRestart.
        if (upgradeData.forceUpdate) {
            cancelButton.setText(getResources().getString(R.string.version_exit));
        } else {
            cancelButton.setText(getResources().getString(R.string.version_not_update));
        }
        confirmButton.setText(getResources().getString(R.string.version_upgrade_immediately));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent, so initData re-reads the extra from it
        // rather than from the first launch's intent.
        setIntent(intent);
        initData();
    }

    @Override
    protected void initTheme() {
        // The cancel button gets an outlined look (white fill, 1 dp stroke in the theme colour)
        // and the confirm button a solid theme-coloured fill, both with 5 dp corners, using
        // separate drawables so each keeps its own fill.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setStroke(DensityUtil.dp(1.0F), getThemeColor());
        gradientDrawable.setCornerRadius(DensityUtil.dp(5.0F));
        cancelButton.setBackground(gradientDrawable);

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setColor(getThemeColor());
        gradientDrawable1.setCornerRadius(DensityUtil.dp(5.0F));
        confirmButton.setBackground(gradientDrawable1);
    }
}
