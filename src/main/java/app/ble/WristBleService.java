/*
 * Keeps one BLE session with one wrist band. It finds the band by scanning or connects straight to
 * a known address, tracks a shared connection state code, and turns local broadcasts into band
 * commands. Callers reach it through getInstance and connect. Scan, connection-state,
 * Bluetooth-adapter, command and upgrade broadcasts arrive through five receivers registered in
 * the constructor, and results go back out as action_ble_state and action_wrist_state broadcasts.
 * After onConnected, every incoming characteristic value goes to the receive manager, and firmware
 * upgrade runs as a chain of delayed self-broadcasts that feed packets into the command sender.
 * release tears all of this down, unregisters the receivers and clears the singleton, so the next
 * getInstance builds a fresh object.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.comm.WristCommandSender;
import app.comm.WristDataDecoder;
import app.comm.WristReceiveManager;
import app.health.util.FeatureFlags;
import app.health.util.SessionHolder;
import app.health.util.WristOtaSender;
import app.health.util.WristUtils;

import com.dravanex.qnble.blemanage.profile.BaseBleProfile;
import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.scanner.ScanCommands;
import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.wrist.model.WristAlarm;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.WristCallPhone;
import com.dravanex.wrist.model.WristClearData;
import com.dravanex.wrist.model.WristDevice;
import com.dravanex.wrist.model.WristGoal;
import com.dravanex.wrist.model.WristHeartModel;
import com.dravanex.wrist.model.WristHeartRemind;
import com.dravanex.wrist.model.WristMsg;
import com.dravanex.wrist.model.WristNoDisturb;
import com.dravanex.wrist.model.WristSectionState;
import com.dravanex.wrist.model.WristSedentary;
import com.dravanex.wrist.model.WristSport;
import com.dravanex.wrist.model.WristUnit;

import app.ble.BleCommand;

import broadcast.LocalBroadcast;

import app.ble3.BleAdapterUtil;
import app.ble3.Logger;

import java.text.NumberFormat;

/**
 * 手环管理服务
 *
 */

public class WristBleService extends BaseBleProfile implements WristBleManager.WristBleListener {

    /**
     * Singleton slot filled by getInstance and set back to null at the end of release.
     */
    private static WristBleService instance;
    /**
     * 手环连接状态
     */
    private static int bleState;
    /**
     * True from the start of a scan, set here or by the scanner's start report, until stopScan or
     * the stop report. Device-appear broadcasts are ignored while it is false.
     */
    private boolean scanning;
    /**
     * Twenty seconds in milliseconds. startScan arms scanTimeoutTask after half of it, so the
     * timeout fires 10 000 ms after the scan begins.
     */
    private final long scanTimeout = 20 * 1000;
    /**
     * All delayed work goes through this main-looper handler: the scan start, the scan timeout and
     * every OTA step. This lets release cancel all of it with one removeCallbacksAndMessages call.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by createBleManager. doConnect, isBleConnected and the command sender built in
     * onConnected all work on this same instance.
     */
    private WristBleManager bleManager2;
    /**
     * Target band; its getDeviceName value is used as the Bluetooth address everywhere. While it
     * is non-null, connect refuses another device, until disconnect or release clears it.
     */
    private WristDevice wristDevice;

    /**
     * 手环运行资源
     */
    private WristCommandSender cmdSender;
    /**
     * Built together with cmdSender and userConfig in onConnected and nulled in release. Commands
     * are refused with wrist state 206 while this or cmdSender is null.
     */
    private WristReceiveManager dataParser;
    /**
     * Decoder created from bleUser in onConnected; command 2001 later replaces its user.
     */
    private WristDataDecoder userConfig;
    /**
     * Last user received through command 2001, handed to the decoder when onConnected runs; it is
     * null until such a command arrives.
     */
    private WristBleUser bleUser;
    /**
     * Fires only if the target wrist is not found first, because only its exact address match
     * cancels it. Reports state 202 with command type 0.
     */
    private Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger.info("WristBleService", "没有扫描到设备");
            // stopScan clears scanning, so device reports that arrive after the timeout are
            // dropped by the scan receiver.
            stopScan();
            sendWristState(0, 202);
        }
    };
    // 升级管理者
    private WristOtaSender otaManager;
    /**
     * Reused for every progress broadcast, and sendOtaBroadcast limits it to two fraction digits
     * each time. It formats with the default locale.
     */
    private NumberFormat percentFormat = NumberFormat.getInstance();
    // 监听扫描广播
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            switch (intent.getAction()) {
                case "action_start_scan":
                    String scanId = intent.getStringExtra("extra_scan_id");
                    if (!scanId.equals("wristble_scan_id")) {
                        return;
                    }
                    // State 7 counts as an attempt in progress for connect, so a connect call made
                    // during this scan only logs.
                    scanning = true;
                    bleState = 7;
                    sendBleState(bleState);
                    break;
                case "action_stop_scan":
                    String scanId2 = intent.getStringExtra("extra_scan_id");
                    if (!scanId2.equals("wristble_scan_id")) {
                        return;
                    }
                    scanning = false;
                    bleState = 8;
                    sendBleState(bleState);
                    break;

                case "action_device_appear":
                    // Reports that arrive after stopScan or the timeout has cleared the flag are
                    // dropped here.
                    if (!scanning) {
                        return;
                    }
                    ScanResult result = intent.getParcelableExtra("extra_device_appear");
                    if (result == null) {
                        return;
                    }
                    // The timeout stays armed until the target wrist itself is found.
                    if (!"QN-Band".equals(result.getModelName())) {
                        Logger.info("WristBleService", "扫描到的设备不是公司手环:" + result.getModelName());
                        return;
                    }
                    String device = result.getAddress();
                    if (TextUtils.isEmpty(device)) {
                        Logger.info("WristBleService", "扫描到的设备没有mac地址:" + result.getDevice().getName());
                        return;
                    }
                    Logger.debug("WristBleService", result.getAddress() + "---" + result.getDevice().getName());
                    // With no target there is nothing to compare against, for example after
                    // disconnect cleared it during a scan.
                    if (wristDevice == null) {
                        return;
                    }
                    Logger.info("WristBleService", "手环服务扫描到的设备:" + result.getDevice().getName() + "----"
                            + device);
                    // Case-insensitive match on the exact target address. The timeout is cancelled
                    // first so it cannot fire during the connect attempt; doConnect then stops the
                    // scan and connects.
                    if (device.equalsIgnoreCase(wristDevice.getDeviceName())) {
                        mainHandler.removeCallbacks(scanTimeoutTask);
                        doConnect();
                    } else if (device.equalsIgnoreCase(WristUtils.incrementLastByte(wristDevice.getDeviceName()))) {
                        sendWristState(0, 10);
                    }
                    break;

            }
        }
    };

    // 监听手环状态改变
    private BroadcastReceiver connStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            switch (intent.getAction()) {
                case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                    String str1 = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    Logger.debug("WristBleService", "mStateReceiver--mWristDev：" + str1);
                    if (wristDevice == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(str1)) {
                        if (str1.equalsIgnoreCase(wristDevice.getDeviceName())) {
                            Logger.debug("WristBleService", "mStateReceiver--before：" + bleState);
                            // A missing extra reads as 0, the same value that release and
                            // Bluetooth-off store.
                            bleState = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                            Logger.debug("WristBleService", "mStateReceiver--after：" + bleState);
                        }

                    }
                    break;
            }
        }
    };

    // 监听蓝牙状态改变
    private BroadcastReceiver btStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The default 0 matches neither off state, so an intent without the extra
                    // changes nothing.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if (state == BluetoothAdapter.STATE_OFF) {
                        bleState = 0;
                    } else if (state == BluetoothAdapter.STATE_TURNING_OFF) {
                        bleState = 0;
                        release();
                    }
                    break;
            }
        }
    };
    // 手环命令处理
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "action_send_cmd":
                    int cmdType = intent.getIntExtra("extra_wrist_cmd_type", 0);
                    // Commands need state 1, the value onConnected broadcasts, plus the objects it
                    // creates. Otherwise the caller gets wrist state 206 carrying its own command
                    // type.
                    if (bleState != 1 || cmdSender == null
                            || dataParser == null) {
                        sendWristState(cmdType, 206);
                        Logger.info("WristBleService", "发送手环交互命令，但是手环没有连接:" + bleState);
                        break;
                    }
                    Logger.debug("WristBleService", "发送手环交互命令:" + cmdType);
                    handleCommand(intent, cmdType);
                    break;
                // Answers a state query, and releases the service if no band has been chosen.
                case "action_get_ble_state":
                    sendBleState(bleState);
                    if (wristDevice == null) {
                        release();
                    }
                    break;

            }
        }
    };

    // 手环升级
    private BroadcastReceiver otaReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Each upgrade broadcast names its step in EXTRA_OTA_UPGRADE_TYPE. START checks a
            // response from the band, PROGRESS sends one packet, and FINISH sends the end packet.
            switch (intent.getStringExtra("EXTRA_OTA_UPGRADE_TYPE")) {
                case "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_START":
                    byte[] data = intent.getByteArrayExtra("EXTRA_OTA_UPGRADE_DATA");
                    // 解析启动包响应
                    BleCommand cmd = otaManager.handleResponse(data);
                    if (cmd != null) {
                        cmdSender.enqueue(cmd);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WristOtaSender.sendOtaBroadcast(context,
                                        "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_PROGRESS", null);
                            }
                        }, 10);
                    } else {
                        // With sent equal to total, for example 410 of 410, this branch is what
                        // moves the upgrade to FINISH. A null result with packets still pending
                        // leaves the chain stopped.
                        if (otaManager.getSentPackets() == otaManager.getTotalPackets()) {
                            WristOtaSender.sendOtaBroadcast(context,
                                    "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_FINISH", null);
                        }
                    }
                    break;
                case "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_PROGRESS":
                    // Progress is broadcast after nextPacket and before the send, so the
                    // percentage reflects getSentPackets at that moment.
                    BleCommand packet = otaManager.nextPacket(context);
                    sendOtaBroadcast("ACTION_OTA_PROGRESS");
                    if (packet != null) {
                        cmdSender.enqueue(packet);
                        // Packets go out in sections of 205. After the 205th, 410th and so on, the
                        // chain of PROGRESS steps stops and a start packet is queued instead.
                        // Sending then resumes only when another START-type broadcast arrives.
                        // Example: 410 sent logs Section:2.
                        if ((otaManager.getSentPackets() % 205) == 0) {
                            Logger.info("WristBleService", "一段发送完毕");
                            Logger.info("WristBleService", "Section:" + Integer.toString(otaManager
                                    .getSentPackets() / 205));
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cmdSender.enqueue(otaManager.buildStartPacket());
                                }
                            }, 10);
                        } else {
                            // The next packet step is posted 10 ms later rather than sent in a
                            // loop. Each packet therefore becomes a separate main-looper message.
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    WristOtaSender.sendOtaBroadcast(context,
                                            "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_PROGRESS", null);
                                }
                            }, 10);
                        }

                    } else {
                        // No packet is left. Once all are sent, one final start packet is queued,
                        // and FINISH is then reached from the START branch when handleResponse
                        // returns null.
                        if (otaManager.getSentPackets() == otaManager.getTotalPackets()) {
                            Logger.info("WristBleService", "全部发送完毕");
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cmdSender.enqueue(otaManager.buildStartPacket());
                                }
                            }, 10);
                        }
                    }
                    break;
                case "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_FINISH":
                    // 发送结束包
                    cmdSender.enqueue(otaManager.buildUpgradeEnd());
                    // Completion is broadcast as soon as the end packet is queued.
                    sendOtaBroadcast("ACTION_OTA_COMPLETE");
                    break;
            }
        }
    };

    /**
     * Private, so callers go through getInstance. It fetches the shared upgrade sender and
     * registers the five receivers: btStateReceiver on the real Context, the rest through
     * LocalBroadcast. release undoes each registration.
     */
    private WristBleService(Context context) {
        super(context);
        otaManager = WristOtaSender.getInstance();
        // 注册连接状态广播
        IntentFilter connFilter = new IntentFilter("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        LocalBroadcast.getInstance(this.context).registerReceiver(connStateReceiver, connFilter);
        // 注册蓝牙状态广播
        IntentFilter btFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.context.registerReceiver(btStateReceiver, btFilter);
        // 注册升级广播
        IntentFilter otaFilter = new IntentFilter("ACTION_OTA_UPGRADE");
        LocalBroadcast.getInstance(this.context).registerReceiver(otaReceiver, otaFilter);

        // 注册扫描广播
        IntentFilter scanFilter = new IntentFilter();
        scanFilter.addAction("action_device_appear");
        scanFilter.addAction("action_start_scan");
        scanFilter.addAction("action_stop_scan");
        LocalBroadcast.getInstance(this.context).registerReceiver(scanReceiver, scanFilter);

        // 注册命令广播
        IntentFilter commandFilter = new IntentFilter();
        commandFilter.addAction("action_send_cmd");
        LocalBroadcast.getInstance(this.context).registerReceiver(commandReceiver, commandFilter);

    }

    /**
     * Broadcasts state 3 and asks bleManager2 to disconnect, returning its result, or false when
     * there is no manager. disconnect and release both start teardown with it.
     */
    private boolean isBleConnected() {
        sendBleState(3);
        return bleManager2 != null && bleManager2.disconnect();
    }

    /**
     * Connects to the target address without scanning. A missing adapter gives wrist state 201,
     * and a disabled adapter gives 200.
     */
    private void doConnect() {
        BluetoothAdapter adapter = BleAdapterUtil.getAdapter(context);
        if (adapter == null) {
            Logger.info("WristBleService", "doConnect--adapter为null");
            sendWristState(0, 201);
            return;
        }
        if (!adapter.isEnabled()) {
            Logger.info("WristBleService", "doConnect--ble not open");
            sendWristState(0, 200);
            return;
        }
        // getRemoteDevice needs a valid hardware address and throws IllegalArgumentException
        // otherwise, so getDeviceName must hold the MAC here.
        BluetoothDevice device = adapter.getRemoteDevice(wristDevice.getDeviceName());
        // A band that is still bonded has its bond removed before connecting, and the outcome of
        // removeBond is logged.
        if (device.getBondState() != BluetoothDevice.BOND_NONE) {
            Logger.info("WristBleService", "开始连接设备时，设备是绑定状态:" + removeBond(device));
        }
        // 重新设置扫描为20s
        ScanConfig config = ScanConfig.newBuilder().setScanDuration(20 * 1000).build();
        // Resets the shared scanner configuration to a 20-second scan duration for later scans.
        ScanConfigManager.getInstance().setConfig(config);
        // The scan is stopped before the connect request, and state 2 is broadcast only after the
        // request has been made.
        if (bleManager2 != null) {
            stopScan();
            bleManager2.connect(device);
            sendBleState(2);
            Logger.info("WristBleService", "开始连接设备:" + device.getAddress());
        }
    }

    /**
     * Starts the tagged scan after 200 ms and arms scanTimeoutTask 10 000 ms after that. scanning
     * is set here as well as by the scanner's start report.
     */
    private void startScan() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scanning = true;
                ScanCommands.startScanViaScheduler(context, "wristble_scan_id",
                        BleAdapterUtil.getScanParams(context));
                mainHandler.postDelayed(scanTimeoutTask, scanTimeout / 2);
                Logger.info("WristBleService", "开始扫描设备");
            }
        }, 200);
    }

    // 处理手环发送命令
    private void handleCommand(Intent intent, int cmdType) {
        // Maps one command code to a sender call. Missing or invalid extras give wrist state 205
        // with the same code, and codes not listed here are ignored without any reply.
        switch (cmdType) {
            case 1010:
                cmdSender.bindPhone2();
                break;
            case 1011:
                cmdSender.fetchRealData2();
                break;
            case 1001:
                cmdSender.fetchWristInfo2();
                break;
            case 1002:
                cmdSender.fetchWristMac2();
                break;
            case 1003:
                long millis = intent.getLongExtra("extra_cur_set_mills", 0);
                // Zero is the getLongExtra default, so both a missing time and an explicit 0 are
                // rejected.
                if (millis == 0) {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "设置手环时间，但是获取传递的毫秒数错误");
                } else {
                    cmdSender.syncTimeMillis(millis);
                }
                break;
            case 1004:
                // Defaults to true when the extra is absent. The flag is written to FeatureFlags
                // before the sync is requested; 1005 does the same for history.
                boolean syncTodayDataAll = intent.getBooleanExtra("extra_syn_today_data_all", true);
                FeatureFlags.getInstance().setEnabled(syncTodayDataAll);
                cmdSender.syncTodayData2();
                break;
            case 1005:
                boolean syncHistoryDataAll = intent.getBooleanExtra("extra_syn_history_data_all", true);
                FeatureFlags.getInstance().setEnabled(syncHistoryDataAll);
                cmdSender.syncHistoryData2();
                break;
            case 1006:
                cmdSender.syncAllData2();
                break;
            case 1007:
                cmdSender.restart2();
                break;
            case 1008:
                String user = intent.getStringExtra("extra_bind_device_user");
                if (TextUtils.isEmpty(user)) {
                    cmdSender.bindWrist2();
                } else {
                    // User IDs are capped at 18 characters, so a 20-character ID is bound using
                    // its first 18. An empty or missing ID binds without one.
                    if (user.length() > 18) {
                        Logger.info("WristBleService", "绑定手环，但是传递的用户ID长度大于18（最长只能为18）,先做截取处理，让其为18位");
                        String temStr = user.substring(0, 18);
                        cmdSender.bindWristWithMac(temStr);
                    } else {
                        cmdSender.bindWristWithMac(user);
                    }
                }

                break;
            case 1009:
                String user2 = intent.getStringExtra("extra_unbind_device_user");
                if (TextUtils.isEmpty(user2)) {
                    cmdSender.unbindWrist();
                } else {
                    // Same 18-character cap as binding.
                    if (user2.length() > 18) {
                        Logger.info("WristBleService", "解绑手环，但是传递的用户ID参数错误，长度大于18（最长只能为18）,先做截取处理，让其为18位");
                        String temStr = user2.substring(0, 18);
                        cmdSender.unbindWristWithMac(temStr);
                    } else {
                        cmdSender.unbindWristWithMac(user2);
                    }
                }
                break;

            case 1033:
                cmdSender.cancelBindWrist();
                break;
            // wrist start -----------------------------------------------------------------------
            case 2001:
                // The user is stored in the field as well as given to the decoder and sender, so a
                // later onConnected on this instance builds its decoder with it. A null user also
                // overwrites the field with null.
                bleUser = intent.getParcelableExtra("extra_cur_ble_user");
                if (bleUser != null) {
                    userConfig.setUser(bleUser);
                    cmdSender.setUser(bleUser);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "设置手环用户，但是传递的用户对象为空");
                }
                break;
            case 2002:
                WristUnit unit = intent.getParcelableExtra("extra_cur_wrist_unit");
                if (unit != null) {
                    cmdSender.setUnit(unit);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "设置手环单位，但是传递的对象为空");
                }
                break;
            case 2003:
                WristCallPhone callPhone = intent.getParcelableExtra("extra_cur_call_phone");
                if (callPhone != null) {
                    cmdSender.callPhone2(callPhone);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "设置来电提醒，但是传递的对象为空");
                }
                break;
            case 2006:
                WristMsg msg = intent.getParcelableExtra("extra_cur_set_msg");
                if (msg != null) {
                    cmdSender.remindMsg(msg);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "设置通知消息提醒，但是传递的对象为空");
                }
                break;
            case 2007:
                WristGoal goal = intent.getParcelableExtra("extra_cur_set_goal");
                if (goal != null) {
                    cmdSender.setGoal(goal);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "设置手环目标，但是传递的对象为空");
                }
                break;
            case 2004:
                WristSedentary sedentary = intent.getParcelableExtra("extra_cur_set_sedentary");
                if (sedentary != null) {
                    cmdSender.remindSedentary(sedentary);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "设置久坐提醒，但是传递的对象为空");
                }
                break;
            case 2005:
                WristAlarm alarm = intent.getParcelableExtra("extra_cur_set_alarm");
                if (alarm != null) {
                    cmdSender.remindAlarm(alarm);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "设置闹钟提醒，但是传递的对象为空");
                }
                break;
            case 2008:
            case 2009:
            case 2010:
            case 2011:
            case 2012:
                // Codes 2008 to 2012 share one call: the code itself tells setFeatureEnable which
                // feature to switch, and a missing flag means disable.
                boolean enable = intent.getBooleanExtra("extra_cur_set_enable", false);
                cmdSender.setFeatureEnable(cmdType, enable);
                break;
            case 2013:
                int max = intent.getIntExtra("extra_cur_heart_max", 0);
                // 0 is the missing-extra default and is rejected with 205.
                if (max != 0) {
                    cmdSender.setHeartMax2(max);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "设置心率区间，但是传递的对象值错误");
                }
                break;
            case 2014:
                WristClearData clearData = intent.getParcelableExtra("extra_clear_set_data");
                if (clearData != null) {
                    cmdSender.setClearData(clearData);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "清除手环设置，但是传递的对象为空");
                }
                break;
            case 2015:
                WristNoDisturb noDisturb = intent.getParcelableExtra("extra_config_disturb_data");
                if (noDisturb != null) {
                    cmdSender.configNoDisturb2(noDisturb);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "设置手环勿扰模式时，传递的对象为空");
                }
                break;
            case 2016:
                WristSectionState sectionState = intent.getParcelableExtra("extra_section_set_data");
                if (sectionState != null) {
                    cmdSender.configSectionState2(sectionState);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "设置手环部分设置时，传递的对象为空");
                }
                break;
            case 2017:
                cmdSender.fetchSupportFunction();
                break;
            case 2018:
                WristHeartModel model = intent.getParcelableExtra("extra_heart_model_with_interval");
                if (model != null) {
                    cmdSender.setHeartModel2(model);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "设置心率模式和间隔时，传入的对象为空");
                }
                break;
            case 2019:
                WristHeartRemind heartRemind = intent.getParcelableExtra("extra_heart_rate_remind");
                if (heartRemind != null) {
                    cmdSender.setHeartRemind2(heartRemind);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "设置心率提醒时，传入的对象为空");
                }
                break;
            case 2020:
                WristSport wristSport = intent.getParcelableExtra("extra_send_sport_data");
                if (wristSport != null) {
                    cmdSender.sendSportData2(wristSport);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "发送运动数据时，传入的运动数据对象为空");
                }
                break;
            case 1015:
                cmdSender.endSport2();
                break;
            case 1016:
                // -1 marks a missing status, which is rejected. result2 falls back to 0 and is not
                // checked.
                int status = intent.getIntExtra("extra_sport_status", -1);
                int result2 = intent.getIntExtra("extra_sport_result", 0);
                if (status != -1) {
                    cmdSender.setSportStatus2(status, result2);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "设置运动状态时，传入的对象为空");
                }
                break;
            case 1017:
            case 1018:
            case 1019:
            case 1020:
            case 1021:
            case 1022:
            case 1023:
            case 1024:
                // Codes 1017 to 1024 pass straight through as the type of today's data to sync;
                // 1025 to 1032 do the same for history.
                cmdSender.syncTodayDataWithType2(cmdType);
                break;
            case 1025:
            case 1026:
            case 1027:
            case 1028:
            case 1029:
            case 1030:
            case 1031:
            case 1032:
                cmdSender.syncHistoryDataWithType2(cmdType);
                break;
            // wrist end -----------------------------------------------------------------------
            case 1012:
                cmdSender.startOta();
                break;
            case 2021:
                // The data is stored in the shared upgrade sender even when it is null or empty.
                // Non-empty data starts the upgrade: a clear command, ACTION_OTA_START, and after
                // 3000 ms the first START step handled by otaReceiver.
                byte[] data = intent.getByteArrayExtra("extra_ota_data");
                WristOtaSender.getInstance().setData(data);
                if (data != null && data.length > 0) {
                    cmdSender.sendClearCommand();
                    sendOtaBroadcast("ACTION_OTA_START");
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WristOtaSender.sendOtaBroadcast(context,
                                    "EXTRA_OTA_UPGRADE_TYPE_FW_WRITE_START", null);
                        }
                    }, 3000);
                } else {
                    sendWristState(cmdType, 205);
                    Logger.info("WristBleService", "未传递升级所需数据");
                }
                break;
        }

    }

    /**
     * Creates the single instance on first use. The context from that first call is kept until
     * release empties the slot.
     */
    public static WristBleService getInstance(Context context) {
        if (instance == null) {
            instance = new WristBleService(context);
        }
        return instance;
    }

    /**
     * Also writes bleState, so the field always ends up equal to the last state broadcast.
     */
    private void sendBleState(int state) {
        bleState = state;
        Intent intent = new Intent("action_ble_state");
        intent.putExtra("extra_ble_state", state);
        if (wristDevice != null) {
            intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", wristDevice.getDeviceName());
        }
        LocalBroadcast.getInstance(context).sendBroadcastSync(intent);
    }

    private void sendOtaBroadcast(String action) {
        Intent intent = new Intent(action);

        // Percent of packets sent. For example, 50 of 200 gives 25.0, sent as "25%" and truncated
        // to 25; 1 of 3 gives "33.33%" and 33.
        if (action.equals("ACTION_OTA_PROGRESS")) {
            percentFormat.setMaximumFractionDigits(2);
            String percentString = percentFormat.format(((float) otaManager.getSentPackets()
                    / (float) otaManager.getTotalPackets()) * 100) + "%";
            int percentInt = (int) (((float) otaManager.getSentPackets() / (float) otaManager
                    .getTotalPackets()) * 100);
            intent.putExtra("EXTRA_OTA_PROGRESS_STRING", percentString);
            intent.putExtra("EXTRA_OTA_PROGRESS_INT", percentInt);
        }
        LocalBroadcast.getInstance(context).sendBroadcastSync(intent);
    }

    //---------------------------------------------------------------------------------------------

    /**
     * 发送手环状态广播
     */
    private void sendWristState(int cmdType, int wristState) {
        // Reports a command outcome or an error code together with the command type that caused
        // it, 0 for scan and connect errors. It is tagged with the target address when one is set.
        Intent intent = new Intent();
        intent.setAction("action_wrist_state");
        if (wristDevice!=null) {
            intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", wristDevice.getDeviceName());
        }
        intent.putExtra("extra_wrist_cmd_type", cmdType);
        intent.putExtra("extra_wrist_state", wristState);
        LocalBroadcast.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Clears scanning first, so device reports already queued are ignored even before the scanner
     * confirms the stop.
     */
    private void stopScan() {
        scanning = false;
        ScanCommands.stopScan(context, "wristble_scan_id");
    }

    @Override
    protected BleManager createBleManager() {
        if (bleManager2 == null) {
            bleManager2 = new WristBleManager(context);
        }
        return bleManager2;
    }

    @Override
    public void release() {
        Logger.debug("WristBleService", "手环服务结束");
        Intent intent = new Intent("action_ondestroy");
        LocalBroadcast.getInstance(context).sendBroadcast(intent);
        isBleConnected();
        stopScan();
        mainHandler.removeCallbacksAndMessages(null);
        sendBleState(0);
        bleState = 0;
        try {
            LocalBroadcast.getInstance(context).unregisterReceiver(scanReceiver);
            LocalBroadcast.getInstance(context).unregisterReceiver(connStateReceiver);
            LocalBroadcast.getInstance(context).unregisterReceiver(commandReceiver);
            LocalBroadcast.getInstance(context).unregisterReceiver(otaReceiver);
            context.unregisterReceiver(btStateReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        wristDevice = null;
        cmdSender = null;
        userConfig = null;
        dataParser = null;
        wristDevice = null;
        SessionHolder.getInstance().setClient(null);
        super.release();
        // A later getInstance builds and registers a fresh service. This object keeps no
        // registered receivers.
        instance = null;
    }

    @Override
    public void onConnected() {
        super.onConnected();
        sendBleState(1);
        cmdSender = new WristCommandSender(context, bleManager2);
        userConfig = new WristDataDecoder(bleUser);
        dataParser = new WristReceiveManager(context, cmdSender, userConfig);
    }


    @Override
    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            return;
        }
        final byte[] data;
        data = characteristic.getValue();
        if (data == null || data.length == 0) {
            return;
        }
        Logger.info("WristBleService", "收到手环数据:" + Logger.toHexString(data));
        dataParser.onReceive(data);
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();
        release();
    }

    /**
     * Locks on the passed device, and returns at once while another target is still set. The
     * target is stored first. If bleState already shows 1, 2 or 7, only a log line is written;
     * otherwise writeWay true connects directly and false scans first. super.connect then runs
     * with the inherited deviceAddress.
     */
    public void connect(WristDevice device, boolean writeWay) {
        synchronized (device) {
            if (this.wristDevice != null) {
                return;
            }
            this.wristDevice = device;
            if (bleState == 1
                    || bleState == 2
                    || bleState == 7) {
                Logger.info("WristBleService", "连接手环，但是手环正在连接:" + bleState);
            } else {
                deviceAddress = device.getDeviceName();
                if (deviceAddress == null) {
                    Logger.info("WristBleService", "连接手环，手环地址错误:" + deviceAddress);
                    return;
                }
                if (writeWay) {
                    doConnect();
                } else {
                    startScan();
                }
            }
            super.connect(deviceAddress);
        }

    }

    public void disconnect() {
        // Starts the disconnect and clears the target. release runs here only when no disconnect
        // was started; otherwise it is left to onDisconnected, which calls release.
        boolean connectBle = isBleConnected();
        this.wristDevice = null;
        if (!connectBle) {
            release();
        }
    }

    @Override
    public void onDeviceReady() {
        super.onDeviceReady();
        cmdSender.syncTime2();
        cmdSender.fetchWristInfo2();
    }

    public int getBleState() {
        // Rebroadcasts the current state. If no target is set it releases the service first, and
        // then returns 0.
        Logger.debug("WristBleService", "curWristBleState" + bleState);
        sendBleState(bleState);
        if (wristDevice == null) {
            release();
        }
        return bleState;
    }

    @Override
    public void onError(String message, int errorCode) {
        super.onError(message, errorCode);
    }

}
