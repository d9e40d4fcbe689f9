/*
 * Shows a honeycomb grid of 32 theme colours and applies the one the user taps. initData builds
 * the RecyclerView with BeehiveLayoutManager and ThemeColorAdapter before asking
 * ThemeColorPresenter for the colour models, so colorAdapter exists when showThemeColors fills it
 * along with the current theme colour. A tap saves the colour value and its index in
 * PreferenceStore and updates the application's inverted theme colour. It then restyles the title
 * bar and the selection and sends a local "action_themecolor" broadcast.
 */
package com.calnoto.foreign.system.view.activity;

import app.language.ThemeColorAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ThemeColorView;

import analytics.Analytics;
import app.base.BaseActivity;
import app.settings.ThemeColorPresenter;
import prefs.PreferenceStore;
import com.calnoto.foreign.base.BaseApplication;
import com.calnoto.foreign.measure.view.layoutmanager.BeehiveLayoutManager;
import com.calnoto.foreign.system.model.ThemeColorModel;
import com.calnoto.foreign.titlebar.TitleBar;
import com.dravanex.calnoto.R;
import broadcast.LocalBroadcast;
import util.DensityUtil;

import java.util.ArrayList;

public class ErosThemeColorActivity extends BaseActivity implements ThemeColorView {

    RecyclerView recyclerView;
    private ThemeColorAdapter colorAdapter;
    ThemeColorPresenter themeColorPresenter = new ThemeColorPresenter();
    private BeehiveLayoutManager layoutManager;
    /**
     * Time of the last applied change; it starts at 0, so the first tap always passes the
     * one-second check.
     */
    private long lastClickTime;

    public static Intent newIntent(Context context) {
        return new Intent(context, ErosThemeColorActivity.class);
    }

    private void setupRecyclerView() {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The list is sized to the full screen in pixels as held by DensityUtil, replacing the
        // layout's own size.
        layoutParams.width = DensityUtil.screenWidth;
        layoutParams.height = DensityUtil.screenHeight;
        recyclerView.setLayoutParams(layoutParams);
        layoutManager = new BeehiveLayoutManager(9, this);
        // Spacing is reset and row spacing computed before the manager is handed to the adapter
        // and the list.
        layoutManager.resetSpacing();
        layoutManager.computeRowSpacing();
        colorAdapter = new ThemeColorAdapter(this);
        colorAdapter.setCount(32);
        colorAdapter.setLayoutManager(layoutManager);
        colorAdapter.setListener(new ThemeColorAdapter.OnThemeColorClickListener() {
            @Override
            public void onColorClick(final int index, final ThemeColorModel model) {
                // ignore clicks within one second of the last change
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    // Both the colour and its grid index are stored; the title bar and selected
                    // cell are refreshed only after the stores and updateInvertedThemeColor have
                    // run.
                    PreferenceStore.INSTANCE.put("theme_color", model.colorValue, 0L, 1);
                    PreferenceStore.INSTANCE.put("sp_key_theme_color_index", index, 0L, 1);
                    BaseApplication application = (BaseApplication) getApplication();
                    application.updateInvertedThemeColor();
                    initTitleBar();
                    colorAdapter.setSelectedColor(getThemeColor());
                    LocalBroadcast.getManager(ErosThemeColorActivity.this.getContext()).sendBroadcast(new Intent("action_themecolor"));
                    // The time is stamped only after a change is applied, so ignored taps do not
                    // extend the one-second window.
                    lastClickTime = System.currentTimeMillis();
                }

            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(colorAdapter);
    }

    @Override
    protected void initTitleBar() {
        TitleBar titleBar = getTitleBar();
        // Called from initData and after each colour change; without a title bar the styling is
        // skipped.
        if (titleBar == null) {
            return;
        }
        titleBar.getBackBtn().setImageResource(R.drawable.btn_back);
        titleBar.setCaption(getResources().getString(R.string.ThemeColorViewController_title), -1);
        titleBar.applyThemeColor(0xffffffff);
        titleBar.setBackgroundColor(getThemeColor());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_themecolor_set_fragment;
    }

    @Override
    public void showThemeColors(ArrayList<ThemeColorModel> models) {
        // The selection is marked from getThemeColor, the colour currently in use.
        colorAdapter.setItems(models, getThemeColor());
    }


    @Override
    public void initViews() {
        super.initViews();
        recyclerView = (RecyclerView) findViewById(R.id.themeColorRecyclerView);
    }

    @Override
    protected void initData() {
        Analytics.logEvent(this, "set_theme_color");
        setupRecyclerView();
        themeColorPresenter.setView(this);
        themeColorPresenter.loadThemeColors();
        initTitleBar();
    }
}
