/*
 * Collects Wi-Fi credentials before pairing, in two steps. The first Next tap swaps the credential
 * form for a guide, and the second opens ErosPairNetActivity with a WiFiModel. The network-name
 * field is prefilled from the current connection. If pairing returns a new password (result 400
 * for request 500), it is stored in both the model and the field. The back key and the title-bar
 * back both go to the main screen's first tab instead of only closing this one.
 */
package com.calnoto.foreign.wifidevice.view;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.measure.view.view.ErosBindDeviceActivity;
import com.calnoto.foreign.other.widget.edittext.EditTextWithClear;
import com.calnoto.foreign.wifidevice.result.WiFiModel;
import com.dravanex.calnoto.R;

import drawable.ShapeDrawableFactory;

public class ErosSetWiFiPwdActivity extends BaseActivity {


    EditTextWithClear wifiNameInput;
    EditTextWithClear passwordInput;
    Button nextButton;

    LinearLayout wifiGuideLayout;
    LinearLayout connectWifiLayout;
    TextView toBleDeviceText;

    ImageView guideOpenImage;
    ImageView guideFlashImage;

    /**
     * False while the form is shown; the first Next tap sets it to true and shows the guide.
     */
    boolean configStarted = false;
    WiFiModel wifiModel;

    /**
     * Returns an empty string when there is no WifiManager or no connection info. A quoted name
     * such as "\"Home\"" is unwrapped to Home. A name without quotes, or one only two characters
     * long, is returned as it is.
     */
    private String getCurrentWifiSsid() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                String ssid = wifiInfo.getSSID();
                // The system reports the SSID wrapped in quotes
                if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    return ssid.substring(1, ssid.length() - 1);
                } else {
                    return ssid;
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * The form values are copied into the model only while the password is null, which is the
     * first trip to pairing. Later edits to the fields are ignored, unless the password comes back
     * through onActivityResult.
     */
    public void onNextClick() {
        if (configStarted) {
            if (wifiModel.password == null) {
                wifiModel.ssid = wifiNameInput.getText().toString().trim();
                wifiModel.password = passwordInput.getText().toString().trim();
            }

            // Request code 500 must match the check in onActivityResult.
            startActivityForResult(ErosPairNetActivity.createIntent(this, wifiModel),500);
        } else {
            connectWifiLayout.setVisibility(View.GONE);
            wifiGuideLayout.setVisibility(View.VISIBLE);
            configStarted = true;
        }
    }

    public void goToBleDevice() {
        startActivity(ErosBindDeviceActivity.intentFactory.newIntent(getContext(), true));
    }

    @Override
    protected void applyTheme() {
        getTitleBar().setThemeColor(getThemeColor());

        nextButton.setBackground(
                ShapeDrawableFactory.createFilledBackground(getThemeColor()));
        toBleDeviceText.setTextColor(getThemeColor());

        guideOpenImage.setImageResource(R.drawable.wifi_config_guide_open_fg);
        guideOpenImage.setColorFilter(getThemeColor());

        guideFlashImage.setImageResource(R.drawable.wifi_config_guide_flash_fg);
        guideFlashImage.setColorFilter(getThemeColor());
    }

    @Override
    public void bindViews() {
        wifiNameInput = (EditTextWithClear) findViewById(R.id.wifiNameEt);
        passwordInput = (EditTextWithClear) findViewById(R.id.wifiPasswordEt);
        nextButton = (Button) findViewById(R.id.nextBtn);
        wifiGuideLayout = (LinearLayout) findViewById(R.id.wifiGuide);
        connectWifiLayout = (LinearLayout) findViewById(R.id.connectWifi);
        toBleDeviceText = (TextView) findViewById(R.id.toBleDeviceTv);
        guideOpenImage = (ImageView) findViewById(R.id.guideOpenIv);
        guideFlashImage = (ImageView) findViewById(R.id.guideFlashIv);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClick();

            }
        });

        findViewById(R.id.toBleDeviceLly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToBleDevice();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extra is read only when both codes match, so other results leave the model
        // unchanged.
        if (resultCode == 400 && requestCode == 500) {
            String password = data.getStringExtra("key_new_pass_word");
            wifiModel.password = password;
            passwordInput.setText(password);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, this opens the main screen with clear-top and returns false without
        // calling super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = ErosMainActivity.createClearTabIntent(getContext(), 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void initData() {
        // The title-bar back uses FLAG_ACTIVITY_SINGLE_TOP, unlike the back key's clear-top.
        getTitleBar().setTitle(getString(R.string.connect), 0).setOnBackClick(new Runnable() {
            @Override
            public void run() {
                Intent intent = ErosMainActivity.createClearTabIntent(getContext(), 0);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        // Starts with a null password, which onNextClick uses to decide whether to copy the
        // fields.
        wifiModel = new WiFiModel();

        wifiGuideLayout.setVisibility(View.GONE);
        connectWifiLayout.setVisibility(View.VISIBLE);

        wifiNameInput.setText(getCurrentWifiSsid());
        // Places the cursor after the prefilled name, so the user can type at the end.
        if (wifiNameInput.getText().length() > 0) {
            wifiNameInput.setSelection(wifiNameInput.getText().length());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_wifi_pwd_activity;
    }
}
