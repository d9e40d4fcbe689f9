/*
 * Pairs a device with the chosen Wi-Fi network. It sends the SSID and password through the
 * SmartLinkSender; when a module reports back, its MAC is formatted and passed to
 * DeviceBindPresenter.loadDevice. A spinning ring shows progress. onComplete and
 * onLoadDeviceFailed replace it with a retry panel, and onBindSuccess opens the main screen. Once
 * macAddress is set, retries skip sending and go straight to the presenter. Editing the password
 * stops the sender, returns the new value with result code 400 and restarts pairing.
 */
package com.calnoto.foreign.wifidevice.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseActivity;

import app.smartlink.SmartLinkListener;

import app.smartlink.SmartLinkSender;

import app.smartlink.SmartLinkSenderImpl;

import app.smartlink.SmartLinkedModule;

import device.bind.DeviceBindPresenter;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.calnoto.foreign.wifidevice.result.WiFiModel;
import com.calnoto.foreign.wifidevice.widget.LVCircularRing;
import com.dravanex.calnoto.R;

import drawable.ShapeDrawableFactory;

import util.ResourceUtils;

import device.DeviceBindView;

import ui.dialog.InputDialog;

public class ErosPairNetActivity extends BaseActivity implements SmartLinkListener, DeviceBindView {

    Button resetConnectButton;
    Button modifyPwdButton;
    LinearLayout resetConnectLayout;
    TextView wifiNameText;
    TextView judgeMacText;
    TextView wifiStatusText;
    LVCircularRing ringView;

    static String EXTRA_WIFI_MODEL = "key_wifi_model";

    SmartLinkSender deviceConnector;

    WiFiModel wifiModel;
    DeviceBindPresenter netPresenter;

    /**
     * Null until a module is found; its presence decides both the retry path and the hint shown in
     * onComplete.
     */
    String macAddress;

    /**
     * Stops the ring and detaches and stops the sender before the dialog opens, so no callback
     * from the running send arrives while the user edits. Cancel only shows the retry panel.
     * Confirm stores the new password, sets result 400 with the password under key_new_pass_word,
     * and restarts pairing immediately.
     */
    public void showModifyPwdDialog() {
        ringView.stopAnimation();
        ringView.setVisibility(View.GONE);
        deviceConnector.setListener(null);
        deviceConnector.stop();
        new InputDialog.InputDialogBuilder()
                .setText(wifiModel.password)
                .setCallback(new InputDialog.InputCallback() {
                    @Override
                    public boolean onCancelClick() {
                        resetConnectLayout.setVisibility(View.VISIBLE);
                        return true;
                    }

                    @Override
                    public boolean onConfirmClick(String text) {
                        wifiModel.password = text;

                        Intent intent = new Intent();
                        intent.putExtra("key_new_pass_word", text);
                        // The setup screen copies the password back into its field only when it
                        // sees result 400 for request 500.
                        setResult(400, intent);
                        startPairing();
                        return true;
                    }
                })
                .setContext(this)
                .build()
                .show();
    }

    public void startPairing() {
        ringView.setVisibility(View.VISIBLE);
        resetConnectLayout.setVisibility(View.GONE);
        ringView.startAnimation();
        // With a known MAC the send is not repeated; only the device lookup is retried.
        if (ResourceUtils.isNotEmpty(macAddress)) {
            netPresenter.loadDevice(macAddress);
        } else {
            // Exceptions from starting the sender are printed and not rethrown.
            try {
                deviceConnector.setListener(this);
                deviceConnector.startSending(getApplicationContext(), wifiModel.password, wifiModel.ssid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed lookup leads to the same retry panel as a finished send.
     */
    @Override
    public void onLoadDeviceFailed() {
        onComplete();
    }

    public static Intent createIntent(Context context, WiFiModel model) {
        return new Intent(context, ErosPairNetActivity.class)
                .putExtra(EXTRA_WIFI_MODEL, model);
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onModuleFound(SmartLinkedModule module) {
        // Format the 12-digit MAC as colon separated pairs
        StringBuffer stringBuffer = new StringBuffer();
        // Expects at least 12 characters, since substring throws otherwise, and ignores any
        // characters beyond 12. Example: "0A1B2C3D4E5F" becomes "0A:1B:2C:3D:4E:5F".
        String mac = module.getMac();
        macAddress = stringBuffer.append(mac.substring(0, 2)).append(":")
                .append(mac.substring(2, 4)).append(":")
                .append(mac.substring(4, 6)).append(":")
                .append(mac.substring(6, 8)).append(":")
                .append(mac.substring(8, 10)).append(":")
                .append(mac.substring(10, 12)).toString();
        netPresenter.loadDevice(macAddress);
    }

    /**
     * Runs both when the send finishes and when the lookup fails. judgeMacText is shown only when
     * no module was found, which tells the two cases apart.
     */
    @Override
    public void onComplete() {
        ringView.stopAnimation();
        ringView.setVisibility(View.GONE);
        resetConnectLayout.setVisibility(View.VISIBLE);
        if (ResourceUtils.isNotEmpty(macAddress)) {
            judgeMacText.setVisibility(View.GONE);
        } else {
            judgeMacText.setVisibility(View.VISIBLE);
        }
    }

    Handler handler = new Handler();

    @Override
    protected void applyTheme() {
        getTitleBar().setThemeColor(getThemeColor());

        resetConnectButton.setBackground(
                ShapeDrawableFactory.createFilledBackground(getThemeColor()));
        modifyPwdButton.setBackground(
                ShapeDrawableFactory.createStrokeBackground(getThemeColor()));
        modifyPwdButton.setTextColor(getThemeColor());
    }

    @Override
    public void onBindSuccess() {
        ringView.stopAnimation();
        // setFlags replaces whatever flags the factory set, leaving only FLAG_ACTIVITY_CLEAR_TOP,
        // so an existing main activity is brought forward with the screens above it removed.
        Intent intent = ErosMainActivity.createClearTabIntent(ErosPairNetActivity.this, 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launch(intent);
    }

    @Override
    public void bindViews() {
        resetConnectButton = (Button) findViewById(R.id.resetConnectBtn);
        modifyPwdButton = (Button) findViewById(R.id.modifyPwdBtn);
        resetConnectLayout = (LinearLayout) findViewById(R.id.resetConnectLy);
        wifiNameText = (TextView) findViewById(R.id.wifiName);
        judgeMacText = (TextView) findViewById(R.id.judgeHasMac);
        wifiStatusText = (TextView) findViewById(R.id.wifiStatusTv);
        ringView = (LVCircularRing) findViewById(R.id.lvCircularRing);
        modifyPwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showModifyPwdDialog();

            }
        });

        resetConnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPairing();

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sender is stopped and detached only if it is still running.
        if (deviceConnector.isRunning()) {
            deviceConnector.stop();
            deviceConnector.setListener(null);
        }
    }

    /**
     * Only stops the animation; the ring stays visible until onComplete or the password dialog
     * hides it.
     */
    @Override
    public void onDeviceFound(TorraVelDeviceModel device) {
        ringView.stopAnimation();

    }

    @Override
    protected void initData() {
        netPresenter = new DeviceBindPresenter();
        netPresenter.setView(this);
        // The extra must be present, because startPairing reads the ssid and password from this
        // model.
        wifiModel = (WiFiModel) getIntent().getParcelableExtra(EXTRA_WIFI_MODEL);
        getTitleBar().setTitle(getString(R.string.connect), 0);

        ringView.setBarColor(getThemeColor());

        // The sender is obtained through getInstance and must be assigned before startPairing,
        // which runs on the next line.
        deviceConnector = SmartLinkSenderImpl.getInstance();
        startPairing();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pair_net_activity;
    }
}
