/*
 * Runs one measurement session for a scale that reports its data in BLE advertisements instead of
 * over a connection. startBroadcast stores the scale and user, starts a scan tagged
 * "BROADCAST_SCAN_ID" and picks a Decoder by scale category. The local-broadcast receiver then
 * feeds each advertisement from the scale's address into that decoder, which reports back through
 * the PairingListener and MeasureListener methods here. Those methods pass weights, measurements
 * and connection states to a MeasureBroadcaster, mostly only once ready is true. A 5000 ms timer
 * on the main-thread handler is rearmed by every matching advertisement and calls release when it
 * fires; release tears the session down and clears the singleton.
 */
package app.ble4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import broadcast.MeasureBroadcaster;
import com.dravanex.qnble.blemanage.profile.BleCheckNotifier;
import com.dravanex.qnble.scanner.ScanCommands;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

import scale.decode.BroadcastQs1Decoder;
import scale.decode.BroadcastScaleDecoder;
import scale.decode.PairingListener;
import scale.decode.ScaleDataDecoder;
import broadcast.LocalBroadcast;
import app.ble3.Logger;
import re.AdvertiseCallback2;
import re.Decoder;
import re.MeasureListener;

public class ScaleBroadcastManager implements PairingListener, MeasureListener {
    private static final String TAG = "ScaleBroadcastServiceManager";
    /**
     * Cleared at the end of release, so a manager serves a single session and the next getInstance
     * call builds a fresh one.
     */
    private static ScaleBroadcastManager instance;
    private Context context;
    private Handler handler;
    private BleScale bleScale;
    private BleUser bleUser;
    private String mac;
    private Decoder decoder;
    private MeasureBroadcaster measureBroadcaster;
    /**
     * Set by onDeviceReady and cleared by release; it gates most forwarding to measureBroadcaster
     * and whether an action_stop_scan event is honoured.
     */
    public boolean ready;
    // Ends the session when no advertisement data arrives in time.
    private Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
            ScaleBroadcastManager.this.release();
        }
    };
    private AdvertiseCallback2 advertiseCallback = new AdvertiseCallback2() {
        @Override
        public void onStartSuccess() {
            Logger.log(TAG, "stopAdvertise:onStartSuccess");
        }

        @Override
        public void onStartFailure() {
            Logger.log(TAG, "stopAdvertise:onStartFailure");
        }
    };
    /**
     * Start and stop events act only when they carry the broadcast scan id, while scan-failure and
     * device-appearance events are not filtered by id.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "action_start_scan": {
                    String stringExtra = intent.getStringExtra("extra_scan_id");
                    if (stringExtra == null || !stringExtra.equals("BROADCAST_SCAN_ID")) {
                        return;
                    }
                    // Arms the timeout when the scan starts, so a scale that never advertises
                    // still ends the session after 5000 ms.
                    ScaleBroadcastManager.this.handler.postDelayed(ScaleBroadcastManager.this.releaseRunnable, 5000L);
                    break;
                }
                case "action_scan_fail": {
                    int intExtra = intent.getIntExtra("extra_scan_fail_type", 0);
                    // A missing or zero fail type is ignored; any other value is reported as an
                    // error and ends the session.
                    if (intExtra == 0) {
                        return;
                    }
                    ScaleBroadcastManager.this.notifyScanFailed("扫描广播秤失败", intExtra);
                    break;
                }
                case "action_stop_scan": {
                    String stringExtra2 = intent.getStringExtra("extra_scan_id");
                    // A stop that arrives before the device has been seen is ignored, which leaves
                    // the pending timeout, if armed, to end the session.
                    if (stringExtra2 == null || !stringExtra2.equals("BROADCAST_SCAN_ID") || !ScaleBroadcastManager.this.ready) {
                        return;
                    }
                    ScaleBroadcastManager.this.stop();
                    break;
                }
                case "action_device_appear": {
                    ScanResult scanResult = (ScanResult) intent.getParcelableExtra("extra_device_appear");
                    if (scanResult == null) {
                        return;
                    }
                    // Without a scale address no advertisement can be matched, so the session
                    // reports check exception 1212 and ends, which also unregisters this receiver.
                    if (ScaleBroadcastManager.this.bleScale == null || TextUtils.isEmpty(ScaleBroadcastManager.this.bleScale.getMac())) {
                        Logger.log(TAG, "广播秤中的当前设备信息异常");
                        BleCheckNotifier.sendCheckException(context, 1212);
                        ScaleBroadcastManager.this.release();
                    } else if (scanResult.getAddress().equals(ScaleBroadcastManager.this.bleScale.getMac())) {
                        byte[] scanRecordBytes = scanResult.getScanRecord().getBytes();
                        if (scanRecordBytes == null || scanRecordBytes.length <= 0) {
                            return;
                        }
                        // Removing the runnable before posting it keeps a single pending timeout
                        // and restarts the 5000 ms window on each matching non-empty
                        // advertisement.
                        ScaleBroadcastManager.this.handler.removeCallbacks(ScaleBroadcastManager.this.releaseRunnable);
                        ScaleBroadcastManager.this.handler.postDelayed(ScaleBroadcastManager.this.releaseRunnable, 5000L);
                        if (ScaleBroadcastManager.this.decoder != null) {
                            // The decoder gets the raw scan record with a null first argument;
                            // decoder is null when startBroadcast saw a category it does not
                            // handle.
                            ScaleBroadcastManager.this.decoder.onDataReceived(null, scanRecordBytes);
                        }
                        // Category 124 returns before onDeviceReady, so this path never marks such
                        // a scale ready; every other category becomes ready on its first non-empty
                        // matching advertisement.
                        if (ScaleBroadcastManager.this.bleScale.getScaleCategory() == 124) {
                            return;
                        }
                        ScaleBroadcastManager.this.onDeviceReady();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The handler uses the main looper, so the timeout and the release it triggers run on the main
     * thread; the receiver is registered once per instance and unregistered by release.
     */
    private ScaleBroadcastManager(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_start_scan");
        intentFilter.addAction("action_stop_scan");
        intentFilter.addAction("action_scan_fail");
        intentFilter.addAction("action_device_appear");
        LocalBroadcast.getInstance(this.context).registerReceiver(this.receiver, intentFilter);
    }

    /**
     * Lazily creates the singleton; a context passed on later calls is ignored until release
     * clears the instance.
     */
    public static ScaleBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScaleBroadcastManager(context);
        }
        return instance;
    }

    // Sends an enhanced advertisement, then stops advertising.
    private boolean stopAdvertise() {
        // Below API 21 nothing is sent and false is returned; otherwise the result of stopping is
        // returned and the start result is only logged.
        if (Build.VERSION.SDK_INT >= 21) {
            boolean startAdvertising = BleAdvertiseManager.init(this.advertiseCallback).startAdvertising(this.context, "00:00:00:00:00:00", "0000", 1);
            String str = TAG;
            Logger.log(str, "发送增强型广播:" + startAdvertising);
            boolean stopAdvertising = BleAdvertiseManager.init(this.advertiseCallback).stopAdvertising(this.context);
            Logger.log(str, "stopAdvertise:" + stopAdvertising);
            return stopAdvertising;
        }
        return false;
    }

    /**
     * Marks the session not ready, unregisters the receiver, stops the scan, cancels the timeout
     * and reports connection state 0 before dropping the decoder and broadcaster; an exception
     * from unregistering is printed and swallowed so the rest still runs.
     */
    private void release() {
        this.ready = false;
        try {
            LocalBroadcast.getInstance(this.context).unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopScan();
        this.handler.removeCallbacks(this.releaseRunnable);
        MeasureBroadcaster measureBroadcaster = this.measureBroadcaster;
        if (measureBroadcaster != null) {
            measureBroadcaster.sendConnectionState(0);
        }
        Decoder decoder = this.decoder;
        if (decoder != null) {
            // On API 21 and above only the two broadcast decoder types lead to stopAdvertise, and
            // the Qs1 decoder is released first; any other decoder is just dropped.
            if (Build.VERSION.SDK_INT >= 21) {
                if (decoder instanceof BroadcastScaleDecoder) {
                    this.decoder = null;
                    stopAdvertise();
                } else if (decoder instanceof BroadcastQs1Decoder) {
                    ((BroadcastQs1Decoder) decoder).release();
                    this.decoder = null;
                    stopAdvertise();
                } else {
                    Logger.log(TAG, "不是需要停止广播的广播秤");
                }
            }
            this.decoder = null;
        } else {
            Logger.log(TAG, "mDecoder为null");
        }
        Logger.log(TAG, "广播秤测量服务结束");
        if (this.measureBroadcaster != null) {
            this.measureBroadcaster = null;
        }
        // Any caller still holding this manager afterwards has no receiver registered, so it gets
        // no more scanner events.
        instance = null;
    }

    private void stopScan() {
        ScanCommands.stopScan(this.context, "BROADCAST_SCAN_ID");
    }

    /**
     * The error is sent before release clears the broadcaster, then the session ends.
     */
    public void notifyScanFailed(String str, int i) {
        MeasureBroadcaster measureBroadcaster = this.measureBroadcaster;
        if (measureBroadcaster != null) {
            measureBroadcaster.sendError(str, i);
        }
        release();
    }

    /**
     * This should run before the scanner reports devices, since a device appearance with no scale
     * set triggers the check exception and release.
     */
    public void startBroadcast(BleScale bleScale, BleUser bleUser, boolean z) {
        this.bleUser = bleUser;
        this.bleScale = bleScale;
        this.mac = bleScale.getMac();
        ScanCommands.startScanViaScheduler(this.context, "BROADCAST_SCAN_ID", z);
        MeasureBroadcaster measureBroadcaster = this.measureBroadcaster;
        // An existing broadcaster is reused by pointing it at the new address.
        if (measureBroadcaster == null) {
            this.measureBroadcaster = new MeasureBroadcaster(this.mac, this.context);
        } else {
            measureBroadcaster.setDeviceAddress(this.mac);
        }
        // Categories 120 and 121 get BroadcastScaleDecoder, 122 gets ScaleDataDecoder and 124 gets
        // BroadcastQs1Decoder; any other category leaves decoder null. An existing decoder is kept
        // and only handed the new scale and user, even if the category changed.
        Decoder decoder = this.decoder;
        if (decoder == null) {
            if (bleScale.getScaleCategory() != 121 && bleScale.getScaleCategory() != 120) {
                if (bleScale.getScaleCategory() == 122) {
                    this.decoder = new ScaleDataDecoder(this.context, bleScale, bleUser, this);
                    return;
                } else if (bleScale.getScaleCategory() != 124) {
                    return;
                } else {
                    this.decoder = new BroadcastQs1Decoder(this.context, bleScale, bleUser, this, this);
                    return;
                }
            }
            this.decoder = new BroadcastScaleDecoder(this.context, bleScale, bleUser, this);
            return;
        }
        decoder.setBleScale(bleScale);
        this.decoder.setBleUser(bleUser);
    }

    @Override
    public void onLocationChanged(double d, double d2) {
        // Both values are forwarded as a real-time weight reading, and only once the device is
        // ready.
        MeasureBroadcaster measureBroadcaster = this.measureBroadcaster;
        if (measureBroadcaster == null || !this.ready) {
            return;
        }
        measureBroadcaster.sendRealTimeWeight(d, d2);
    }

    @Override
    public void onDeviceReady() {
        // Only the first call in a session announces readiness: state 5 through onStateChanged,
        // which sends it without the ready check, then connection state 1 and a DEVICE_READY local
        // broadcast carrying the address. ready is set even when no broadcaster exists, in which
        // case nothing is announced.
        if (!this.ready && this.measureBroadcaster != null) {
            onStateChanged(5);
            this.measureBroadcaster.sendConnectionState(1);
            Intent intent = new Intent("com.dravanex.ble.DEVICE_READY");
            intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", this.mac);
            LocalBroadcast.getInstance(this.context).sendBroadcast(intent);
        }
        this.ready = true;
    }

    @Override
    public void stop() {
        // Cancels the timeout before release runs, so no timer callback is left to release the
        // session a second time.
        this.handler.removeCallbacks(this.releaseRunnable);
        release();
    }

    @Override
    public void onMeasured(ScaleMeasuredBean scaleMeasuredBean) {
        MeasureBroadcaster measureBroadcaster = this.measureBroadcaster;
        if (measureBroadcaster == null || !this.ready) {
            return;
        }
        // Single measurements are sent with index 3.
        measureBroadcaster.sendMeasuredDataWithIndex(scaleMeasuredBean, 3);
    }

    @Override
    public void onMeasuredList(List<ScaleMeasuredBean> list) {
        MeasureBroadcaster measureBroadcaster = this.measureBroadcaster;
        if (measureBroadcaster == null || !this.ready) {
            return;
        }
        // A list is sent whole as stored data, under the same ready gate as single measurements.
        measureBroadcaster.sendStoreData(list);
    }

    @Override
    public void onStateChanged(int i) {
        // State 5 needs only a broadcaster, since onDeviceReady sends it before ready is set;
        // every other state also waits for ready.
        if (i != 5) {
            MeasureBroadcaster measureBroadcaster = this.measureBroadcaster;
            if (measureBroadcaster == null || !this.ready) {
                return;
            }
            measureBroadcaster.sendConnectionState(i);
            return;
        }
        MeasureBroadcaster measureBroadcaster2 = this.measureBroadcaster;
        if (measureBroadcaster2 == null) {
            return;
        }
        measureBroadcaster2.sendConnectionState(i);
    }
}
