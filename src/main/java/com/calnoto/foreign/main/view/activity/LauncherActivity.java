/*
 * Launch screen that starts background services when a feature flag is on, hands routing to
 * LauncherPresenter and logs an analytics event. The presenter gets this activity as its view
 * before checkVersionAndRoute runs. It can push an image URL back through showToast, which loads
 * it into the screen's ImageView.
 */
package com.calnoto.foreign.main.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calnoto.foreign.other.image.ImageUtils;
import com.calnoto.foreign.wrist.service.InterceptService;
import com.calnoto.foreign.wrist.service.NotificationCollectorMonitorService;
import com.dravanex.calnoto.R;

import app.base.BaseActivity2;
import app.launcher.LauncherPresenter;
import config.FeatureFlags;
import view.ToastView;

public class LauncherActivity extends BaseActivity2 implements ToastView {

    LauncherPresenter splashPresenter=new LauncherPresenter();
    ImageView imageView;


    @Override
    public void showToast(final String imageUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(imageView!=null){
                    ImageUtils.displayImage(imageUrl,imageView);
                }
            }
        });
    }


    @Override
    public void initView() {
        super.initView();
        imageView=findViewById(R.id.imageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the task already holds other activities and this start came from the launcher icon
        // (MAIN action with LAUNCHER category), the screen closes so the existing task is resumed
        // instead of starting over.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }

    @Override
    protected void initData() {
        if (FeatureFlags.isEnabled()) {
            // A failure starting either service is printed and ignored, so the launch still
            // continues.
            try {
                InterceptService.startSyn(this);
                NotificationCollectorMonitorService.startSyn(this);
            }catch (Exception  e){
                e.printStackTrace();
            }
        }
        splashPresenter.setView(this);
        splashPresenter.checkVersionAndRoute();
        FirebaseAnalytics instance=FirebaseAnalytics.getInstance(this);
        Bundle bundle=new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id_a");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "name_a");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        instance.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.launcher_activity;
    }

    @Override
    protected void initStyle() {
        
    }

    /**
     * Left empty so Back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
