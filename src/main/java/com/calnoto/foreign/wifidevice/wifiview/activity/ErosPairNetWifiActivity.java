/*
 * Drives the screen that sends a Wi‑Fi name and password to a nearby device through a
 * SmartLinkSender, then asks a DeviceBindPresenter to look the device up by its MAC address.
 * initData reads the two intent extras, creates the presenter and sender, and calls startPairing.
 * startPairing starts a Timer whose ticks pass through progressHandler to advance a 0–360 counter,
 * shown on the wheel and as a percentage. Callbacks move the run forward: onModuleFound jumps to
 * 90% and queries the device, onDeviceFound opens the weight registration screen, and onComplete
 * and onPairFailed stop the timer and show the failure layout, whose button retries. A receiver
 * registered in onResume and removed in onPause ends the run when the phone drops or leaves the
 * chosen network.
 */
package com.calnoto.foreign.wifidevice.wifiview.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.dialog.TextDialog;
import drawable.ShapeDrawableFactory;
import app.ble3.Logger;
import app.smartlink.SmartLinkListener;
import app.smartlink.SmartLinkSender;
import app.smartlink.SmartLinkSenderImpl;
import app.smartlink.SmartLinkedModule;
import app.trace.TraceLog;
import util.ResourceUtils;
import app.wifiview.PairNetWifiView;
import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.calnoto.foreign.user.view.activity.ErosRegisterWeightActivity;
import com.calnoto.foreign.wifidevice.wifiview.widget.ProgressWheel;
import device.bind.DeviceBindPresenter;

import java.util.Timer;
import java.util.TimerTask;

public class ErosPairNetWifiActivity extends BaseActivity implements SmartLinkListener, PairNetWifiView {
    /**
     * Listens for Wi‑Fi broadcasts, and only STATE_CHANGE affects the flow; the WIFI_STATE_CHANGED
     * branch just logs. As an inner class it reads the activity's wifiName and disconnectHandled
     * directly.
     */
    public class WifiStateReceiver extends BroadcastReceiver {
        public WifiStateReceiver() {
        }

        /**
         * Builds one line per extra for the trace log, reading the wifi_state extra as an int and
         * every other key as a generic object in its string form.
         */
        private String describeExtras(Bundle bundle) {
            StringBuilder sb = new StringBuilder();
            for (String next : bundle.keySet()) {
                if (next.equals("wifi_state")) {
                    sb.append("\nkey:" + next + ", value:" + bundle.getInt(next));
                } else {
                    sb.append("\nkey:" + next + ", value:" + bundle.get(next));
                }
            }
            return sb.toString();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle extras = intent.getExtras();
            TraceLog.log("actioin:" + action);
            TraceLog.log("==>" + describeExtras(extras));
            if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action)) {
                int intExtra = intent.getIntExtra("wifi_state", -1);
                TraceLog.log("WIFI状态", "wifiState:" + intExtra);
                // Codes 0 to 4 are mapped to the names the log prints; any other value is logged
                // only as the raw number above.
                if (intExtra == 0) {
                    TraceLog.log("WIFI状态", "wifiState:WIFI_STATE_DISABLING");
                } else if (intExtra == 1) {
                    TraceLog.log("WIFI状态", "wifiState:WIFI_STATE_DISABLED");
                } else if (intExtra == 2) {
                    TraceLog.log("WIFI状态", "wifiState:WIFI_STATE_ENABLING");
                } else if (intExtra == 3) {
                    TraceLog.log("WIFI状态", "wifiState:WIFI_STATE_ENABLED");
                } else if (intExtra == 4) {
                    TraceLog.log("WIFI状态", "wifiState:WIFI_STATE_UNKNOWN");
                }
            }
            if ("android.net.wifi.STATE_CHANGE".equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra("networkInfo");
                WifiInfo wifiInfo = (WifiInfo) intent.getParcelableExtra("wifiInfo");
                intent.getStringExtra("bssid");
                if (parcelableExtra != null) {
                    NetworkInfo.State state = ((NetworkInfo) parcelableExtra).getState();
                    // A dropped network, or a connection whose SSID differs from the one being
                    // sent, ends the run through showDisconnectDialog, which sets
                    // disconnectHandled so this happens once.
                    if (state == NetworkInfo.State.DISCONNECTED) {
                        if (!ErosPairNetWifiActivity.this.disconnectHandled) {
                            ErosPairNetWifiActivity.this.showDisconnectDialog();
                        }
                    } else if (state == NetworkInfo.State.CONNECTED && wifiInfo != null) {
                        // The platform reports the SSID wrapped in double quotes, so the quotes
                        // are stripped before comparing with the plain name from the intent, e.g.
                        // "HomeNet" becomes HomeNet.
                        String replaceAll = wifiInfo.getSSID().toString().replaceAll("\"", "");
                        if (replaceAll != null && !replaceAll.equals(ErosPairNetWifiActivity.this.wifiName)) {
                            Logger.logDebug("wifipair", "wifi状态已改变");
                            if (!ErosPairNetWifiActivity.this.disconnectHandled) {
                                ErosPairNetWifiActivity.this.showDisconnectDialog();
                            }
                        }
                    }
                }
            }
        }
    }

    Button pairAgainButton;
    /**
     * Set by showDisconnectDialog and never cleared, so each activity instance shows the
     * disconnect dialog at most once.
     */
    private boolean disconnectHandled;
    TextView checkNowText;
    LinearLayout resetConnectLayout;
    /**
     * True after onComplete; tells the retry button to restart the whole send from 0% rather than
     * only the device lookup.
     */
    private boolean connectTimedOut;
    private TimerTask progressTask;
    // progress in ticks, 360 ticks = 100%
    private int progress;
    private SmartLinkSender connector;
    LinearLayout failedHintLayout;
    /**
     * Created without a Looper, so it binds to the thread constructing the activity, which lets
     * the Timer's background ticks reach the views. Each message 1 shows the current value and
     * then increments it. The clamp runs after the wheel is set, so once progress passes 360 the
     * wheel keeps receiving 361 while the text stays at 100%.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ErosPairNetWifiActivity.this.progressWheel.setProgress(ErosPairNetWifiActivity.this.progress);
                if (ErosPairNetWifiActivity.this.progress >= 360) {
                    ErosPairNetWifiActivity.this.progress = 360;
                }
                ErosPairNetWifiActivity.this.updateProgressText(ErosPairNetWifiActivity.this.progress);
                ErosPairNetWifiActivity.this.progress++;
            }
        }
    };
    private Handler defaultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    ProgressWheel progressWheel;
    private DeviceBindPresenter presenter;
    /**
     * Set by onPairFailed; the retry button then restarts the timer at 90% and repeats only the
     * device lookup with the stored MAC.
     */
    private boolean pairFailed;
    private Timer progressTimer;
    private boolean reserved;
    /**
     * SSID from the launching intent; it is passed to startSending and compared against the SSID
     * in later connection broadcasts.
     */
    private String wifiName;
    private ErosPairNetWifiActivity.WifiStateReceiver wifiStateReceiver;
    ImageView wifiFailIcon;
    TextView progressText;
    /**
     * Colon-formatted MAC set by onModuleFound; once it is non-empty, startPairing skips the
     * sender and goes straight to loadDevice.
     */
    private String wifiMac;
    private String password;

    public ErosPairNetWifiActivity() {
        this.progressTimer = null;
        this.progressTask = null;
        this.progress = 0;
        this.connectTimedOut = false;
        this.reserved = false;
        this.disconnectHandled = false;
        this.pairFailed = false;
    }

    /**
     * Starts a fresh pairing run from 0%. If wifiMac is already known, only the device lookup runs; no
     * timer is started and nothing is sent.
     */
    private void startPairing() {
        Logger.logDebug("wifipair", "开始时mac" + this.wifiMac);
        this.progressText.setTextColor(getThemeColor());
        this.progress = 0;
        showProgressState();
        this.progressWheel.setBarColor(getThemeColor());
        if (ResourceUtils.isNotEmpty(this.wifiMac)) {
            this.presenter.loadDevice(this.wifiMac);
            return;
        }
        try {
            // A cancelled Timer or TimerTask cannot be scheduled again, so every stop path nulls
            // both and this block rebuilds whichever is missing.
            if (this.progressTimer == null) {
                this.progressTimer = new Timer();
            }
            if (this.progressTask == null) {
                this.progressTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        ErosPairNetWifiActivity.this.progressHandler.sendEmptyMessage(1);
                    }
                };
            }
            // Ticks start at once and repeat every 166 ms, so reaching 360 takes about 360 × 166
            // ms ≈ 59.8 s if no callback moves the counter.
            this.progressTimer.schedule(this.progressTask, 0, 166);
            // The listener is attached before sending so the sender's callbacks from this run
            // reach the activity.
            this.connector.setListener(this);
            Logger.logDebug("wifipair", "开始时间==" + System.currentTimeMillis());
            this.connector.startSending(getApplicationContext(), this.password, this.wifiName);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug("wifipair", "Exception===" + e.getMessage());
        }
    }

    /**
     * Repeats only the presenter lookup with the stored wifiMac; the sender is not restarted, so
     * this depends on onModuleFound having set the MAC.
     */
    private void retryPairing() {
        showProgressState();
        this.presenter.loadDevice(this.wifiMac);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            this.wifiName = intent.getStringExtra("wifiName");
            this.password = intent.getStringExtra("password");
        }
    }

    private void showFailedState() {
        this.resetConnectLayout.setVisibility(View.GONE);
        this.failedHintLayout.setVisibility(View.VISIBLE);
        configureHintText();
        this.wifiFailIcon.setVisibility(View.VISIBLE);
        this.progressText.setVisibility(View.GONE);
        this.pairAgainButton.setVisibility(View.VISIBLE);
    }

    private void showProgressState() {
        this.resetConnectLayout.setVisibility(View.VISIBLE);
        this.failedHintLayout.setVisibility(View.GONE);
        this.wifiFailIcon.setVisibility(View.GONE);
        this.progressText.setVisibility(View.VISIBLE);
        this.pairAgainButton.setVisibility(View.GONE);
    }

    /**
     * Called from each onResume, so a new receiver instance is built and registered every time the
     * screen returns; onPause unregisters the previous one.
     */
    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        intentFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
        this.wifiStateReceiver = new ErosPairNetWifiActivity.WifiStateReceiver();
        registerReceiver(this.wifiStateReceiver, intentFilter);
    }

    private void updateProgressText(int i) {
        // Ticks become a rounded percentage, e.g. 180 → 50% and 324 → 90%. The digits get a 36 dp
        // span and the trailing % sign an 18 dp span, both with flag 17
        // (SPAN_INCLUSIVE_EXCLUSIVE).
        String str = Math.round(i / 360.0f * 100.0f) + "%";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(36, true), 0, str.length() - 1, 17);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(18, true), str.length() - 1, str.length(), 17);
        this.progressText.setText(spannableStringBuilder);
    }

    private void configureHintText() {
        // Clears the tap highlight colour and sets LinkMovementMethod so clickable spans in the
        // hint text respond to taps.
        this.checkNowText.setHighlightColor(0);
        this.checkNowText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Marks the disconnect as handled before anything else so later broadcasts are ignored. It
     * then reuses onComplete to stop the timer and sender and show the failure layout before the
     * dialog appears.
     */
    private void showDisconnectDialog() {
        this.disconnectHandled = true;
        onComplete();
        new TextDialog.Builder().setText(getResources().getString(com.dravanex.calnoto.R.string.sure)).setContext(getContext()).create().show();
    }

    @Override
    public void onPairFailed() {
        // Unlike onComplete, this leaves the sender untouched and sets pairFailed, so the retry
        // button resumes at 90% with a device lookup.
        this.pairFailed = true;
        this.progressWheel.setProgress(0);
        this.progressText.setText("");
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
        if (this.progressTask != null) {
            this.progressTask.cancel();
            this.progressTask = null;
        }
        showFailedState();
    }

    @Override
    public void onModuleFound(SmartLinkedModule smartLinkedModule) {
        Logger.logDebug("wifipair", "mWifiMac==" + smartLinkedModule.getMac());
        Logger.logDebug("wifipair", "获取Mac==" + System.currentTimeMillis());
        // format the 12 hex digits as colon-separated pairs
        StringBuffer stringBuffer = new StringBuffer();
        String mac = smartLinkedModule.getMac();
        // Expects at least 12 characters from the module: AABBCCDDEEFF becomes AA:BB:CC:DD:EE:FF.
        // A shorter value makes substring throw, and anything past the twelfth character is
        // dropped.
        this.wifiMac = stringBuffer.append(mac.substring(0, 2)).append(":").append(mac.substring(2, 4)).append(":").append(mac.substring(4, 6)).append(":").append(mac.substring(6, 8)).append(":").append(mac.substring(8, 10)).append(":").append(mac.substring(10, 12)).toString();
        // Jumps the bar to 90% (324 of 360), and the timer keeps ticking from there while the
        // lookup runs.
        this.progress = 324;
        this.presenter.loadDevice(this.wifiMac);
    }

    @Override
    public void onComplete() {
        // Handled as a timeout, so the retry button calls startPairing from 0%. The sender is
        // stopped and detached only if it is still running.
        this.connectTimedOut = true;
        this.progressWheel.setProgress(0);
        this.progressText.setText("");
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
        if (this.progressTask != null) {
            this.progressTask.cancel();
            this.progressTask = null;
        }
        if (this.connector.isRunning()) {
            this.connector.stop();
            this.connector.setListener(null);
        }
        showFailedState();
        Logger.logDebug("wifipair", "连接超时==" + System.currentTimeMillis());
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setThemeColor(getThemeColor());
        getTitleBar().setTitle(getResources().getString(com.dravanex.calnoto.R.string.connect), 0);
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        // Styles the retry button and the hint link in the theme colour, so these views must
        // already have been found when this runs.
        this.pairAgainButton.setBackground(ShapeDrawableFactory.createShape(getThemeColor(), 80.0f));
        this.checkNowText.setTextColor(getThemeColor());
    }

    @Override
    public void onNavigateToMain() {
        this.progress = 360;
        Intent createClearTabIntent = ErosMainActivity.createClearTabIntent(this, 0);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above the main screen in the
        // task are cleared before this one finishes.
        createClearTabIntent.setFlags(67108864);
        startActivity(createClearTabIntent);
        finish();
    }

    @Override
    public void findViews() {
        this.resetConnectLayout = (LinearLayout) findViewById(com.dravanex.calnoto.R.id.resetConnectLy);
        this.checkNowText = (TextView) findViewById(com.dravanex.calnoto.R.id.check_now);
        this.failedHintLayout = (LinearLayout) findViewById(com.dravanex.calnoto.R.id.pair_net_failed_hint);
        this.pairAgainButton = ((Button) findViewById(com.dravanex.calnoto.R.id.pair_net_again));
        this.progressWheel = (ProgressWheel) findViewById(com.dravanex.calnoto.R.id.progressBarThree);
        this.wifiFailIcon = (ImageView) findViewById(com.dravanex.calnoto.R.id.wifi_pair_fail_iv);
        this.progressText = (TextView) findViewById(com.dravanex.calnoto.R.id.progress_text);
        this.pairAgainButton.setOnClickListener(this::onViewClicked);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the sender and the ticking so no callback or progress message arrives for a
        // destroyed activity.
        if (this.connector.isRunning()) {
            this.connector.stop();
            this.connector.setListener(null);
        }
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
        if (this.progressTask != null) {
            this.progressTask.cancel();
            this.progressTask = null;
        }
        if (ResourceUtils.isEmpty(this.wifiMac)) {
            this.wifiMac = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.wifiStateReceiver != null) {
            // The reference is kept after unregistering; the next onResume replaces it with a
            // newly registered receiver.
            unregisterReceiver(this.wifiStateReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerWifiReceiver();
    }

    public void onViewClicked(View view) {
        if (view.getId() == com.dravanex.calnoto.R.id.pair_net_again) {
            // When both flags are set, the timeout branch wins and pairFailed stays true.
            if (this.connectTimedOut) {
                startPairing();
                this.connectTimedOut = false;
            } else if (this.pairFailed) {
                if (this.progressTimer == null) {
                    this.progressTimer = new Timer();
                }
                if (this.progressTask == null) {
                    this.progressTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            ErosPairNetWifiActivity.this.progressHandler.sendEmptyMessage(1);
                        }
                    };
                }
                // Resumes at 90% because the MAC is already known and only the device lookup is
                // repeated.
                this.progress = 324;
                this.progressTimer.schedule(this.progressTask, 0, 166);
                this.pairFailed = false;
                retryPairing();
            }
        }
    }

    @Override
    public void onDeviceFound(TorraVelDeviceModel torraVelDeviceModel) {
        // Forces the wheel and text to 100% before stopping the timer, so the last frame shown is
        // complete before the next screen opens.
        this.progressWheel.setProgress(360);
        updateProgressText(360);
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
            this.progressTimer = null;
        }
        if (this.progressTask != null) {
            this.progressTask.cancel();
            this.progressTask = null;
        }
        startActivity(ErosRegisterWeightActivity.createIntent(getContext(), torraVelDeviceModel));
        finish();
    }

    @Override
    public void onFailure() {
    }

    @Override
    protected void initData() {
        readIntentExtras();
        this.presenter = new DeviceBindPresenter();
        this.presenter.setView(this);
        // getInstance returns a shared sender; onComplete and onDestroy detach this activity as
        // its listener when they stop it while it is running.
        this.connector = SmartLinkSenderImpl.getInstance();
        // Runs last because startPairing needs the intent extras, the presenter and the sender to
        // be in place.
        startPairing();
    }

    @Override
    protected int getLayoutResId() {
        return com.dravanex.calnoto.R.layout.pair_net_wifi_activity;
    }
}
