/*
 * Checks on each resume whether Wi-Fi is enabled, then shows either a form for the current network
 * or a prompt to turn Wi-Fi on. With Wi-Fi on, the ring spins while a version check runs, and the
 * form with the network name and password field appears when that check completes or fails. With
 * Wi-Fi off, the ring runs nine 600 ms cycles. This activity, as the ring's end listener, then
 * swaps in a prompt whose button starts WifiIntents.settingsIntent(). Returning to the screen runs
 * onResume and the check again, and the form's button hands the name and password to
 * ErosMatchNetworkActivity.
 */
package com.calnoto.foreign.wifidevice.wifiview.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.dialog.TextDialog;
import app.ble3.Logger;
import drawable.ShapeDrawableFactory;
import app.ble2.DefaultSubscriber;
import app.update.api.VersionCheckRepository;
import wifi.WifiIntents;
import app.wifi.WifiUtils;

import com.calnoto.foreign.main.model.VersionData;
import com.calnoto.foreign.measure.view.view.ErosAddDeviceActivity;
import com.calnoto.foreign.wifidevice.widget.LVBase;
import com.calnoto.foreign.wifidevice.widget.LVCircularRing;
import com.dravanex.calnoto.R;

public class ErosNativeWifiSacleActivity extends BaseActivity implements LVBase.OnAnimationEndListener {
    TextView closeText;
    LinearLayout wifiCloseLayout;
    ImageView smallWifiIcon;
    TextView wifiNameText;
    TextView checkoutText;
    EditText wifiPasswordEdit;
    LinearLayout openLayout;
    Button connectButton;
    LVCircularRing progressRing;
    TextView non5gWarningText;
    /**
     * Refreshed in every onResume and read only by checkWifiState.
     */
    private boolean wifiOpen;

    /**
     * showNoticeDialog fills errorDialog and showErrorDialog fills noticeDialog; onPause dismisses
     * whichever of them exist.
     */
    private TextDialog.Builder errorDialog;
    private TextDialog.Builder noticeDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.native_wifi_scale_activity;
    }

    @Override
    public void initViews() {
        closeText = (TextView) findViewById(R.id.native_wifi_close_text);
        wifiCloseLayout = (LinearLayout) findViewById(R.id.native_wifi_close);
        smallWifiIcon = (ImageView) findViewById(R.id.native_small_wifi);
        wifiNameText = (TextView) findViewById(R.id.native_wifi_name);
        checkoutText = (TextView) findViewById(R.id.native_wifi_checkout);
        wifiPasswordEdit = (EditText) findViewById(R.id.native_wifi_password);
        openLayout = (LinearLayout) findViewById(R.id.native_wifi_open);
        connectButton = (Button) findViewById(R.id.wifi_btn);
        progressRing = (LVCircularRing) findViewById(R.id.native_wifi_progressbar);
        non5gWarningText = (TextView) findViewById(R.id.native_wifi_nonsupport_5g);
    }

    /**
     * Used on the Wi-Fi-off path, where nine 600 ms cycles give about 5.4 s before the ring ends
     * and onAnimationFinished runs.
     */
    private void showConnecting() {
        if (progressRing != null) {
            progressRing.setVisibility(View.VISIBLE);
            // startWithDuration stops any earlier run first, so a repeated resume does not leave
            // two animators driving the ring.
            progressRing.startWithDuration((int) 600);
            progressRing.setBarColor(getThemeColor());
        }

        getTitleBar().setCaption(getResources().getString(R.string.connect), 0);
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);

        wifiCloseLayout.setVisibility(View.VISIBLE);
        openLayout.setVisibility(View.GONE);
        connectButton.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ring's animator so it no longer drives redraws once the screen is destroyed.
        if (progressRing != null)
            progressRing.stopAnimation();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both dialogs are dismissed whenever the screen pauses, for instance when it opens the
        // settings intent.
        if (errorDialog != null) {
            errorDialog.dismiss(true);
        }
        if (noticeDialog != null) {
            noticeDialog.dismiss(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so returning from another screen shows the current state.
        wifiOpen = WifiUtils.isWifiEnabled(getApplicationContext());
        Logger.logDebug("velveNor", "wifiIsOpen==" + wifiOpen);
        checkWifiState();
    }

    private void checkWifiState() {
        if (wifiOpen) {
            if (progressRing != null) {
                progressRing.setVisibility(View.VISIBLE);
                // start() runs nine 1000 ms cycles, and the version-check callbacks stop and hide
                // the ring when the check finishes.
                progressRing.start();
                progressRing.setBarColor(getThemeColor());
            }

            getTitleBar().setCaption(getResources().getString(R.string.connect), 0);
            getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);

            wifiCloseLayout.setVisibility(View.VISIBLE);
            openLayout.setVisibility(View.GONE);
            connectButton.setVisibility(View.GONE);
            // Reaching the setup form depends on this network call finishing; on error the dialog
            // is shown as well.
            checkVersion();

        } else {

            showConnecting();

            if (progressRing != null) {
                // Registered after the ring has started; the end arrives only once its nine cycles
                // finish.
                progressRing.setOnAnimationEndListener(this);
            }
        }

        // Set on every check; the end listener is cleared first so that a ring ending after this
        // screen is left does not call onAnimationFinished.
        getTitleBar().setBackRunnable(new Runnable() {
            @Override
            public void run() {
                progressRing.setOnAnimationEndListener(null);
                Intent intent = new Intent(ErosNativeWifiSacleActivity.this, ErosAddDeviceActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onAnimationFinished() {
        if (progressRing != null)
            progressRing.setVisibility(View.GONE);
        showWifiClosed();
    }

    private void showWifiClosed() {
        getTitleBar().setCaption(getResources().getString(R.string.connect), 0);
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);

        connectButton.setVisibility(View.VISIBLE);
        connectButton.setBackground(ShapeDrawableFactory.createRoundRect(getThemeColor(), 80.0f));

        wifiCloseLayout.setVisibility(View.VISIBLE);
        openLayout.setVisibility(View.GONE);

        // Replaces any earlier click handler on the shared button; showWifiSetup replaces it again
        // with the form's handler.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WifiIntents.settingsIntent());
            }
        });
    }

    private void showWifiSetup() {
        // Returns early when openLayout was not found in the layout.
        if (openLayout == null)
            return;

        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        updateWifiInfo();
        checkoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WifiIntents.settingsIntent());
            }
        });
        // Passes the trimmed network name and password under the keys ErosMatchNetworkActivity
        // reads, then finishes so that screen's back handler restarts this one.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ErosNativeWifiSacleActivity.this, ErosMatchNetworkActivity.class);
                intent.putExtra("wifiName", wifiNameText.getText().toString().trim());
                intent.putExtra("password", wifiPasswordEdit.getText().toString().trim());
                startActivity(intent);
                finish();
            }
        });
    }


    private void showErrorDialog() {
        noticeDialog = new TextDialog.Builder();
        noticeDialog.setButtonTexts(getResources().getString(R.string.cancel),
                getResources().getString(R.string.sure)).setContext(this
                .getContext()).create().show();
    }

    private void showNoticeDialog() {
        errorDialog = new TextDialog.Builder();
        errorDialog.setButtonTexts(getResources().getString(R.string.cancel),
                getResources().getString(R.string.sure)).setContext(this
                .getContext()).create().show();
    }

    /**
     * Fills the form from the current SSID and flags a name ending in 5G, then shows the form and
     * hides the Wi-Fi-off prompt.
     */
    private void updateWifiInfo() {
        String wifiName = WifiUtils.getCurrentSsid(getApplicationContext());
        boolean is5g = false;
        // Names shorter than two characters skip the check, which also keeps substring from
        // getting a negative start index.
        if (!(wifiName.length() < 2)) {
            String wifi5G = wifiName.substring(wifiName.length() - 2, wifiName.length());
            // Case-sensitive match on the last two characters: "Home_5G" is flagged, but "Home_5g"
            // and "5GHome" are not.
            if (wifi5G.equals("5G")) {
                is5g = true;
            }
        }
        Drawable go_img = getResources().getDrawable(R.drawable.native_wifi_point);
        Drawable to_img = getResources().getDrawable(R.drawable.native_wifi_red_point);

        go_img.setBounds(0, 0, go_img.getMinimumWidth(), go_img.getMinimumHeight());
        to_img.setBounds(0, 0, to_img.getMinimumWidth(), to_img.getMinimumHeight());

        if (wifiName == "") {
            wifiNameText.setText(wifiName);
            non5gWarningText.setTextColor(getResources().getColor(R.color.color_gray_808080));
        } else if (is5g) {
            wifiNameText.setText(wifiName);
            non5gWarningText.setTextColor(getResources().getColor(R.color.color_gray_f74c31));
            showNoticeDialog();
        } else {
            wifiNameText.setText(wifiName);
            non5gWarningText.setTextColor(getResources().getColor(R.color.color_gray_808080));
        }

        // The shared connect button is shown again with the next label.
        connectButton.setVisibility(View.VISIBLE);
        connectButton.setText(getResources().getString(R.string.LoginAndRegister_next));
        connectButton.setBackground(ShapeDrawableFactory.createRoundRect(getThemeColor(), 80.0f));

        wifiCloseLayout.setVisibility(View.GONE);
        openLayout.setVisibility(View.VISIBLE);
        checkoutText.setBackground(ShapeDrawableFactory.createStrokeRoundRect(60.0f, getThemeColor(), 2));
        checkoutText.setTextColor(getThemeColor());
    }

    /**
     * Only completion or failure matters here: onNext ignores the data, and both terminal
     * callbacks stop and hide the ring and show the form, with the error path also opening a
     * dialog.
     */
    private void checkVersion() {
        new VersionCheckRepository().checkVersion().subscribe(new DefaultSubscriber<VersionData>() {
            @Override
            public void onComplete() {
                super.onComplete();
                if (progressRing != null) {
                    progressRing.stopAnimation();
                    progressRing.setVisibility(View.GONE);
                }
                showWifiSetup();
            }

            @Override
            public void onNext(VersionData versionData) {
                super.onNext(versionData);

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (progressRing != null) {
                    progressRing.stopAnimation();
                    progressRing.setVisibility(View.GONE);
                }
                showWifiSetup();
                showErrorDialog();
            }
        });

    }
}
