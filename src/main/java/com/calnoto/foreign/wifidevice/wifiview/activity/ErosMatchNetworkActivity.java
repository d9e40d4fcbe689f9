/*
 * Shows four guide images and a button tinted with the theme color, and carries the network name
 * and password it received on to the pairing screen. initData reads the extras and wires up the
 * views found in initViews, so initViews must run first. The button starts ErosPairNetWifiActivity
 * with the same two extras, while back starts ErosNativeWifiSacleActivity and closes this screen.
 */
package com.calnoto.foreign.wifidevice.wifiview.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import drawable.ShapeDrawableFactory;

import com.calnoto.foreign.titlebar.TitleBar;
import com.dravanex.calnoto.R;

public class ErosMatchNetworkActivity extends BaseActivity implements View.OnClickListener {


    TitleBar titleBar;
    TextView hintTextView;
    ImageView guideImageOne;
    ImageView guideImageTwo;
    ImageView guideImageThree;
    ImageView guideImageFour;
    Button matchButton;

    /**
     * Both stay null when the intent or its extra is missing, and they are forwarded unchanged.
     */
    private String wifiName;
    private String wifiPassword;
    private Context context;
    @Override
    protected int getLayoutResId() {
        return R.layout.native_match_network_activity;
    }

    @Override
    public void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        hintTextView = (TextView) findViewById(R.id.native_checkout_bluetooch);
        guideImageOne = (ImageView) findViewById(R.id.native_wifi_electronic_guide_frist);
        guideImageTwo = (ImageView) findViewById(R.id.native_wifi_electronic_guide_second);
        guideImageThree = (ImageView) findViewById(R.id.native_wifi_electronic_guide_third);
        guideImageFour = (ImageView) findViewById(R.id.native_wifi_electronic_guide_fourth);
        matchButton = (Button) findViewById(R.id.match_network_btn);
        guideImageFour.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        context = this;
        readIntentExtras();
        setupView();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            wifiName = intent.getStringExtra("wifiName");
            wifiPassword = intent.getStringExtra("password");
        }
    }
    private void setupView() {
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        // ErosNativeWifiSacleActivity finishes itself after opening this screen, so back has to
        // start it again rather than just close this one.
        getTitleBar().setBackRunnable(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ErosMatchNetworkActivity.this, ErosNativeWifiSacleActivity.class);
                startActivity(intent);
                finish();
            }
        });
        setupTextLink();

        matchButton.setOnClickListener(this);

        guideImageOne.setImageResource(R.drawable.native_wifi_electronic_guide_frist);
        guideImageTwo.setImageResource(R.drawable.native_wifi_electronic_guide_second);
        guideImageThree.setImageResource(R.drawable.native_wifi_electronic_guide_third);
        guideImageFour.setImageResource(R.drawable.native_wifi_electronic_guide_fourth);

        // setColorFilter(int) tints each guide image with the theme color.
        guideImageOne.setColorFilter(getThemeColor());
        guideImageTwo.setColorFilter(getThemeColor());
        guideImageThree.setColorFilter(getThemeColor());
        guideImageFour.setColorFilter(getThemeColor());

        matchButton.setBackground(ShapeDrawableFactory.createRoundRect(getThemeColor(), 80f));
    }

    private void setupTextLink() {

        // A highlight color of 0 is transparent, so tapping a link span leaves no highlight.
        hintTextView.setHighlightColor(0);
        // Without LinkMovementMethod, clickable spans in the hint text would not respond to taps.
        hintTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }



    @Override
    public void onClick(View v) {
        // Only the match button is handled; any other id falls through to default.
        switch (v.getId()){
            case R.id.match_network_btn:
                // Uses the same keys this screen reads; this activity is not finished, so back
                // from the pairing screen returns here.
                Intent intent = new Intent(this, ErosPairNetWifiActivity.class);
                intent.putExtra("wifiName",wifiName);
                intent.putExtra("password",wifiPassword);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
