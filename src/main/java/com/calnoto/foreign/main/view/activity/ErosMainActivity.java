/*
 * Hosts the app's main tab screen and, when the wrist feature flag is on, acts as the hub between
 * the band service and the rest of the app. initData builds the tabs, registers local and system
 * receivers and starts a sync. The wrist receivers hand band events to WristHandler, which turns
 * each message code into band commands through WristCommands, for example pushing the user
 * profile, alarms, sedentary and heart-rate settings after binding. Shared state lives in fields
 * that both sides touch: bleReady tracks the link, and WristHandler.dfuActive gates the
 * firmware-update screen and is toggled by dfuReceiver. Registration flags and null checks let
 * onDestroy undo only what initData actually registered.
 */
package com.calnoto.foreign.main.view.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calnoto.foreign.base.BaseApplication;
import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.main.model.ServiceStatusBean;
import com.calnoto.foreign.main.widget.MainTabHost;
import com.calnoto.foreign.user.model.UserModel;
import com.calnoto.foreign.user.view.activity.ErosRequestActivity;
import com.calnoto.foreign.wrist.bean.AlarmClockBean;
import com.calnoto.foreign.wrist.bean.INotificationModel;
import com.calnoto.foreign.wrist.bean.WristBandSedentary;
import com.calnoto.foreign.wrist.service.WristDataSync;
import com.calnoto.foreign.wrist.ui.activity.ErosRemindDFUActivity;
import com.dravanex.calnoto.R;
import com.dravanex.wrist.model.WristAlarm;
import com.dravanex.wrist.model.WristBleUser;
import com.dravanex.wrist.model.WristCallPhone;
import com.dravanex.wrist.model.WristGoal;
import com.dravanex.wrist.model.WristMsg;
import com.dravanex.wrist.model.WristSectionState;
import com.dravanex.wrist.model.WristSedentary;
import com.dravanex.wrist.model.response.BindPhoneInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import app.base.TabFragmentActivity;
import app.ble2.BaseMvpFragment;
import app.ble2.DefaultSubscriber;
import app.camera.AlarmStorage;
import app.camera.WristCommands;
import app.click.EighthMeasureFragment;
import app.devices.KingDeviceRepository;
import app.event.MainHandlerHolder;
import app.launcher.AppInitPresenter;
import app.listener.ChartFragment;
import app.ble3.Logger;
import app.mine.MineFragment;
import app.permission.PermissionChecks;
import app.syvoza.SyvoZaManager;
import app.update.api.VersionCheckRepository;
import app.wrist.WristBleStateReceiver;
import app.wrist.WristDataReceiver;
import app.wrist.WristDataStateReceiver;
import app.wrist.model.WristBandInfoModel;
import app.wrist.repository.WristBandInfoRepository;
import product.ui.ProductFragment;
import feature.FeatureFragment;
import dialog.FitConnectDialog;
import ui.dialog.TextDialog;
import network.NetworkChangeReceiver;
import view.SwitchView;
import app.user2.UserSession;
import action.MeasureActions;
import observer.SmsObserver;
import prefs.PreferenceStore;
import prefs.PreferenceHelper;
import util.ResourceUtils;
import broadcast.LocalBroadcast;
import ble.BleCase;
import config.FeatureFlags;
import scale.model.BodyRecord;
import cache.AppCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SwitchView callbacks setImperialUnit and setAutoSync only toggle tab red dots.
 * appInitPresenter.setView(this) hands this activity to the presenter as its view.
 */
public class ErosMainActivity extends TabFragmentActivity implements SwitchView
{

    public MainTabHost tabHost;
    private NoticeReceiver noticeReceiver;
    /**
     * Set true by handler code 9 and false by code 0. isBleReady exposes it to callers, and
     * setBleReady lets other code override it.
     */
    private boolean bleReady = false;
    private WristBleStateReceiver bleStateReceiver;
    private WristDataStateReceiver wristStateReceiver;
    private WristDataReceiver decodeDataReceiver;
    /**
     * Built on the first non-zero service status and reused after that. It is dismissed in
     * onDestroy so it does not outlive the window.
     */
    private Dialog syncDialog;
    //fitbit的
    private FitConnectDialog fitBitDialog;
    //googlefit的
    private FitConnectDialog googleFitDialog;
    /**
     * Assigned in initData. onDestroy skips the notice and fitness unregistration while it is
     * still null.
     */
    LocalBroadcast localBroadcastManager;
    UserSession userSession=UserSession.INSTANCE;
    BroadcastReceiver appReceiver;

    /**
     * System receiver registered only on the logged-in path of initData.
     * connectivityReceiverRegistered records that, so onDestroy does not unregister a receiver the
     * platform never saw, which would throw IllegalArgumentException.
     */
    NetworkChangeReceiver connectivityReceiver=new NetworkChangeReceiver();

    private KingDeviceRepository deviceRepository =new KingDeviceRepository();

    /**
     * Extra key shared by createTabIntent, createClearTabIntent and onNewIntent to choose which
     * tab to show.
     */
    private static final String KEY_TAB_INDEX = "key_tab_index";
    private SmsObserver contentObserver;
    AppInitPresenter appInitPresenter =new AppInitPresenter();
    BleCase bleCase=new BleCase();

    /**
     * Created during field initialisation, so the Handler binds to the main thread's looper.
     * registerBleReceivers publishes it through MainHandlerHolder and gives it to the three wrist
     * receivers, and initData gives it to SmsObserver, so band events reach this one handler.
     */
    WristHandler wristHandler=new WristHandler(this);

    /**
     * Both flags keep onDestroy from unregistering system receivers that initData skipped, for
     * example when no user is logged in or the wrist feature is off.
     */
    private boolean bluetoothReceiverRegistered = false;
    private boolean connectivityReceiverRegistered = false;

    /**
     * Registers three wrist receivers that wrap wristHandler, plus dfuReceiver, each on its own
     * local action. initData calls it only when the wrist feature is on; otherwise the receiver
     * fields stay null and onDestroy skips them.
     */
    private void registerBleReceivers() {
        MainHandlerHolder.INSTANCE.setHandler(wristHandler);
        bleStateReceiver=new WristBleStateReceiver(wristHandler);
        IntentFilter filter=new IntentFilter();
        filter.addAction("action_ble_state");
        LocalBroadcast.getInstance(this).registerReceiver(bleStateReceiver, filter);

        wristStateReceiver=new WristDataStateReceiver(wristHandler);
        IntentFilter filter2=new IntentFilter();
        filter2.addAction("action_wrist_state");
        LocalBroadcast.getInstance(this).registerReceiver(wristStateReceiver, filter2);

        decodeDataReceiver=new WristDataReceiver(wristHandler);
        IntentFilter filter3=new IntentFilter();
        filter3.addAction("action_decode_data");
        LocalBroadcast.getInstance(this).registerReceiver(decodeDataReceiver, filter3);

        IntentFilter filter4=new IntentFilter();
        filter4.addAction("action_wrist_dfu");
        LocalBroadcast.getInstance(this).registerReceiver(dfuReceiver, filter4);
    }


    /**
     * Dispatches band events by msg.what. Because it is an inner class, it also writes the
     * activity's bleReady and calls readLatestSms directly.
     */
    private class WristHandler extends Handler
    {
        /**
         * Keeps code 10 from opening the firmware-update screen again while an update is under
         * way. The first code 10 sets it true here, dfuReceiver states 1, 2 and 4 also set it, and
         * states 3 and 5 clear it.
         */
        public boolean dfuActive;
        /**
         * Held weakly, so a message still queued after the activity is collected finds null and is
         * dropped.
         */
        private final WeakReference<Context> activityRef;
        /**
         * A separate repository instance from the activity's. Both are used here only to look up
         * the bound wrist device.
         */
        private KingDeviceRepository deviceRepository =new KingDeviceRepository();

        public WristHandler(Context context)
        {
            activityRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every branch needs a live context to send broadcasts and commands, so messages that
            // arrive without one are ignored.
            Context activity = activityRef.get();
            if (activityRef == null || activity == null) {

                return;
            }
            switch (msg.what) {
                // Code 9, logged as the BLE-ready state. It marks the link up, tells
                // broadcast_refresh listeners that the device is connected, then sends two wrist
                // state commands in this order.
                case 9:
                    bleReady = true;
                    Logger.logDebug("MainActivity","STATE_BLE_HAS_READY");
                    LocalBroadcast.getInstance(activity).sendBroadcast(new Intent("broadcast_refresh").putExtra("key_is_connect", true));
                    WristCommands.setWristState(activity,1001);
                    WristCommands.setWristState(activity,1010);
                    break;
                // Code 0 marks the link down and hands off to handleDisconnect, which chooses
                // between reconnecting and disconnecting.
                case 0:
                    bleReady = false;
                    handleDisconnect(activity);
                    break;
                // Incoming-call data in msg.obj is forwarded to the band under the same code.
                case 2003:
                    WristCallPhone callPhone = (WristCallPhone)msg.obj;
                    WristCommands.sendWristData(activity, 2003, callPhone);
                    break;
                // Binding reply from the band. handleBindPhone decides from it whether the
                // settings must be pushed again.
                case 102:
                    BindPhoneInfo info = (BindPhoneInfo)msg.obj;
                    handleBindPhone(activity, info);
                    break;
                // The band reports update mode. Only the first such message opens the reminder
                // screen; later ones are ignored until dfuActive is cleared.
                case 10:
                    Logger.logError("OTA","handler 接收到 手环处于OTA模式 信息----是否需要阻止弹出对话框:" + this.dfuActive);
                    if (this.dfuActive) {
                        return;
                    }
                    this.dfuActive = true;
                    activity.startActivity(ErosRemindDFUActivity.Companion.newIntent(activity,activity.getResources().getString(R.string.current_wrist_dfu),activity.getResources().getString(R.string.sure)));
                    break;
                // Starts a data sync with argument 1 (initData's startWristService passes 0), then
                // tells listeners the device is connected.
                case 101:
                    WristDataSync.syncWristData(activity,1);
                    LocalBroadcast.getInstance(activity).sendBroadcast(new Intent("broadcast_refresh").putExtra("key_is_connect", true));
                    break;
                // Reads the newest SMS and, if SMS reminders are on, pushes it to the band.
                case 100:
                    readLatestSms();
                    break;

            }
        }

        /**
         * Decides after binding whether the band needs a full settings push. equalsApp is true
         * when the reply's verify code equals its phone field, or is forced true while
         * MainHandlerHolder reports paused. Same app and same MAC: no push. Same app with a
         * different MAC: settings are cleared and pushed with all alarms reset. A different app:
         * settings are also cleared and pushed with alarms reset. Example: equalsApp true, last
         * MAC A and current MAC B give equalsWrist false, so !(true & false) triggers
         * syncSettings.
         */
        private void handleBindPhone(Context context, BindPhoneInfo info)
        {
            //发送用户信息
            WristBleUser user = buildWristUser(context);
            boolean equalsApp;
            boolean equalsWrist;
            boolean resetAllAlarms;
            equalsApp = info.getVerifyCode().equals(info.getPhone());
            // While paused, the phone check is bypassed, so only the MAC comparison decides.
            if(MainHandlerHolder.INSTANCE.isPaused()){
                equalsApp=true;
            }
            // MAC of the previously bound band. It is compared first, then overwritten below with
            // the current device's MAC.
            String lastMac = PreferenceHelper.getInstance().readString("latest_wrist_mac", "", true);
            BodyRecord bodyRecord = deviceRepository.findWristDevice();
            if(equalsApp)
            {
                if(!lastMac.equals(bodyRecord.getMac())){
                    Logger.logDebug("MainActivity","换了个新手环"+"---last:"+lastMac+"``````cur:"+bodyRecord.getMac());
                    PreferenceHelper.getInstance().getSettingsEditor()
                            .clear()
                            .commit();
                    resetAllAlarms = true;
                    equalsWrist = false;//代表换设备了
                } else {
                    equalsWrist = true;
                    resetAllAlarms = false;
                }
            }else
            {
                PreferenceHelper.getInstance().getSettingsEditor()
                        .clear()
                        .commit();
                equalsWrist = true;
                resetAllAlarms = true;
            }
            Logger.logDebug("MainActivity","是否是同一个手机:"+equalsApp+"   是否是同一个手环:"+equalsWrist);
            PreferenceHelper.getInstance().getEditor()
                    .putString("latest_wrist_mac",bodyRecord.getMac()).commit();
            // The non-short-circuit & on two booleans gives the same result as &&. The push runs
            // unless both the app and the band are unchanged.
            if(!(equalsApp&equalsWrist)) {
                syncSettings(context, resetAllAlarms, user);
            }
            // Sent last, after any settings commands have been queued.
            WristCommands.setWristState(context, 1006);
        }


        /**
         * Broadcasts the disconnected state first, then takes the MAC from the stored wrist
         * device. With no device or an empty MAC it calls disconnectWrist; otherwise it asks the
         * service to reconnect to that MAC.
         */
        private void handleDisconnect(Context activity)
        {

            LocalBroadcast.getInstance(activity).sendBroadcast(new Intent("broadcast_refresh").putExtra("key_is_connect", false));

            String mac = "";
            BodyRecord bodyRecord = deviceRepository.findWristDevice();
            if (null != bodyRecord) {
                mac = bodyRecord.getMac();
            }

            Logger.logDebug("MainActivity","STATE_DISCONNECTED:" + mac);
            if (TextUtils.isEmpty(mac)) {
                WristCommands.disconnectWrist(activity, mac);
            } else {
                WristCommands.connectWrist(activity, mac);
            }
        }

        /**
         * Pushes all stored band settings. Sedentary, alarms and maximum heart rate always go as
         * separate commands. Goal, heart-rate detection, wrist recognition, anti-lost and
         * find-phone go either as one combined 2016 command or as individual commands, depending
         * on the model and firmware.
         */
        private void syncSettings(Context activity, boolean allAlarms, WristBleUser user)
        {
            String internalModel = deviceRepository.findWristDevice().getInternalModel();
            // buildWristUser always sets the nickname to a digit string, either the user id or
            // "0", so the parse succeeds. With no band record the firmware version stays 0, which
            // selects the per-setting path.
            WristBandInfoModel bandInfo = WristBandInfoRepository.INSTANCE.findByUserId(Long.parseLong(user.getNickname()));
            int firmwareVersion =0;
            if(bandInfo!=null)
            {
                firmwareVersion = bandInfo.getFirmwareVersion();
            }
            //同步久坐
            syncSedentary(activity);
            //闹钟
            syncAlarms(activity, allAlarms);
            //最大心率
            syncHeartRateInterval(activity);
            Logger.logDebug("MainActivity","internalModel: "+ internalModel +" ----firmwareVersion: "+ firmwareVersion);
            // Example: internalModel "0003" with firmware 12 takes the combined command. The same
            // model at firmware 11, or any other model, takes the separate commands.
            if("0003".equals(internalModel)&&firmwareVersion>=12)
            {
                Logger.logDebug("MainActivity","同步设置, 走新方法");
                WristSectionState wristSectionState=new WristSectionState();

                // The user's age at the birthday goes into intervalMinutes, sex into countFlag,
                // height into thresholdValue and weight into distance. The remaining fields read
                // the same preference keys and defaults as the per-setting methods below.
                wristSectionState.setIntervalMinutes(DateUtils.getAgeExact(user.getBirthday()));
                wristSectionState.setCountFlag(user.getSex());

                wristSectionState.setThresholdValue(user.getHeight());
                wristSectionState.setDistance(user.getWeight());
                wristSectionState.setRestMinutes(1);

                wristSectionState.setStepCount(PreferenceHelper.getInstance().getInt("sp_key_goal_step",5000));

                // A stored 0, which is also the default, means detection is on; any other value
                // turns it off.
                boolean isOpenHeartRateDetection = PreferenceHelper.getInstance().getInt("key_heart_rate_detection", 0)==0;
                wristSectionState.setEnabled(isOpenHeartRateDetection);
                boolean isWristRecognition = PreferenceHelper.getInstance().getBoolean("key_wrist_recognition", true);
                wristSectionState.setAlertFlag(isWristRecognition);

                boolean isSetAntiLostSettings = PreferenceHelper.getInstance().getBoolean("key_set_anti_lost_reminder", false);
                boolean isSetFindPhoneSettings = PreferenceHelper.getInstance().getBoolean("key_set_find_phone", false);
                wristSectionState.setSportFlag(isSetAntiLostSettings);
                wristSectionState.setRepeatFlag(isSetFindPhoneSettings);
                WristCommands.sendWristData(activity, 2016, wristSectionState);
            }else
            {
                Logger.logDebug("MainActivity","同步设置, 走老方法");
                syncGoal(activity);
                syncHeartRateSwitch(activity);
                syncRecognitionSwitch(activity);
                syncAntiLostSettings(activity);
            }
        }

        /**
         * Sends the stored maximum heart rate under code 2013, or 150 when none is stored. It runs
         * on both sync paths.
         */
        private void syncHeartRateInterval(Context activity)
        {
            int maxHeartRate = PreferenceHelper.getInstance().getInt("key_define_heart_rate_interval_value", 150);
            WristCommands.setWristMaxHeart(activity,2013,maxHeartRate);
        }


        /**
         * A stored 0 maps to enabled, so a fresh install sends true under code 2009.
         */
        private void syncHeartRateSwitch(Context activity)
        {
            int isOpenHeartRateDetection = PreferenceHelper.getInstance().getInt("key_heart_rate_detection", 0);
            WristCommands.setWristEnabled(activity,2009,isOpenHeartRateDetection==0);
        }

        /**
         * Wrist recognition defaults to on when it was never set.
         */
        private void syncRecognitionSwitch(Context activity)
        {
            boolean isWristRecognition = PreferenceHelper.getInstance().getBoolean("key_wrist_recognition", true);
            WristCommands.setWristEnabled(activity,2010,isWristRecognition);
        }

        /**
         * Anti-lost and find-phone both default to off and go as two commands, 2011 then 2012.
         */
        private void syncAntiLostSettings(Context activity)
        {
            boolean isSetAntiLostSettings = PreferenceHelper.getInstance().getBoolean("key_set_anti_lost_reminder", false);
            boolean isSetFindPhoneSettings = PreferenceHelper.getInstance().getBoolean("key_set_find_phone", false);
            WristCommands.setWristEnabled(activity,2011,isSetAntiLostSettings);
            WristCommands.setWristEnabled(activity,2012,isSetFindPhoneSettings);
        }

        //发送用户信息
        private WristBleUser buildWristUser(Context activity)
        {
            UserModel user = UserSession.INSTANCE.getMasterUser();
            WristBleUser wristBleUser = new WristBleUser();
            if (user != null) {
                wristBleUser.setBirthday(user.birthday);
                wristBleUser.setNickname(""+user.userId);
                wristBleUser.setSex(user.gender);
                wristBleUser.setHeight(user.height);
                if (user.weight==0) {
                    if (user.gender == 1) {
                        wristBleUser.setWeight(65.0);
                    }else {
                        wristBleUser.setWeight(50.0);
                    }
                } else {
                    wristBleUser.setWeight(user.weight);
                }
            } else {
                wristBleUser.setBirthday(new Date(946656000000L));
                wristBleUser.setNickname("0");
                wristBleUser.setSex(1);
                wristBleUser.setHeight(170);
                wristBleUser.setWeight(65.0);
            }
            WristCommands.sendWristData(activity, 2001,wristBleUser);
            return wristBleUser;
        }

        /**
         * The step goal defaults to 5000, the same key and default the combined command reads.
         */
        private void syncGoal(Context activity)
        {
            int step = PreferenceHelper.getInstance().getInt("sp_key_goal_step",5000);
            WristGoal wristGoal = new WristGoal();
            wristGoal.setStepGoal(step);
            WristCommands.sendWristData(activity,2007,wristGoal);
        }

        /**
         * With allAlarms, overwrites ten band slots, indices 1 to 10, with default alarms and
         * stops there. Otherwise it sends each stored alarm, moving its zero-based index to the
         * band's one-based slot.
         */
        private void syncAlarms(Context activity, boolean allAlarms)
        {
            if (allAlarms) {
                for (int i = 0;i < 10;i ++) {
                    WristAlarm wristAlarm = WristAlarm.createDefault();
                    wristAlarm.setIndex(i + 1);
                    WristCommands.sendWristData(activity, 2005, wristAlarm);
                }
                return;
            }

            ArrayList<AlarmClockBean> clockBeans = new ArrayList<>();

            AlarmStorage.instance.loadAlarms(activity,clockBeans);
            for (AlarmClockBean alarm : clockBeans) {
                WristAlarm wristAlarm = new WristAlarm();
                wristAlarm.setStatus(alarm.status);
                wristAlarm.setHour(alarm.hour);
                wristAlarm.setMinute(alarm.minute);
                wristAlarm.setIndex(alarm.index + 1);
                ArrayList<Integer> weeks = new ArrayList<>();
                // The stored day list is rotated so its first entry moves to the end before
                // packing. Example: time "0,1,2,3" becomes weeks [1, 2, 3, 0], which toBitmask
                // then packs.
                String[] s = alarm.time.split(",");
                for (int i = 1;i < s.length;i ++) {
                    weeks.add(Integer.valueOf(s[i]));
                }
                weeks.add(Integer.valueOf(s[0]));
                wristAlarm.setWeeks(AlarmStorage.instance.toBitmask(weeks));
                Logger.logDebug("MainActivity","初始化手环时闹钟指令:"+wristAlarm.toString());
                WristCommands.sendWristData(activity, 2005, wristAlarm);
            }
        }

        /**
         * Sends the sedentary reminder under code 2004. When the switch preference is off, only
         * enabled=false is sent. When it is on, the stored string is parsed, and repeat days are
         * set to 0xff regardless of what was stored.
         */
        private void syncSedentary(Context activity)
        {
            Logger.logDebug("MainActivity","buildSedentary----久坐提醒");
            boolean wristSedentaryOn = PreferenceHelper.getInstance().getBoolean("key_wrist_set_sedentary_status", false);
            WristSedentary wristSedentary = new WristSedentary();
            if (wristSedentaryOn) {
                String settingString = PreferenceHelper.getInstance().getString("key_wrist_band_set_sedentary", null);
                WristBandSedentary wristBandSedentary;
                // A null or empty string, or one without exactly seven fields, selects
                // WristBandSedentary's default.
                if (!ResourceUtils.isNotEmpty(settingString) || parseSedentary(settingString) == null) {
                    wristBandSedentary = WristBandSedentary.Companion.getDefault();
                } else {
                    wristBandSedentary = parseSedentary(settingString);
                }
                wristSedentary.setEnabled(wristBandSedentary.isEnabled());
                wristSedentary.setStartHour(wristBandSedentary.getStartHour());
                wristSedentary.setStartMinute(wristBandSedentary.getStartMinute());
                wristSedentary.setEndHour(wristBandSedentary.getEndHour());
                wristSedentary.setEndMinute(wristBandSedentary.getEndMinute());
                wristSedentary.setInterval(wristBandSedentary.getInterval());
                wristSedentary.setRepeatDays(0xff);
            } else {
                wristSedentary.setEnabled(false);
            }
            WristCommands.sendWristData(activity, 2004, wristSedentary);
        }
        
        /**
         * Splits on ';' and needs exactly seven fields: a boolean, five integers and a trailing
         * string, passed to the constructor in that order. Any other count returns null. Example:
         * "true;9;0;18;0;60;x" gives seven fields, while "true;9;0" returns null.
         */
        private WristBandSedentary parseSedentary(String tr)
        {
            String[] split = tr.split(";");
            if (split.length != 7) {
                return null;
            }
            return new WristBandSedentary(Boolean.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]), Integer.valueOf(split[3]), Integer.valueOf(split[4]), Integer.valueOf(split[5]), split[6]);
        }



    }



    /**
     * 读取最新一条短信并发送到手环
     */
    private void readLatestSms() {
        Logger.logDebug("MainActivity","收到短信了！");
        Cursor cursor = null;//光标
        try {
            // Sorting by date descending makes the first row the newest message. Only type,
            // address and body are read from it.
            cursor=getContentResolver().query (Uri.parse("content://sms"), new String[]{"_id", "type", "address", "body", "date"}, null, null, "date desc");
            if (cursor != null) {
                cursor.moveToFirst();
                String type=cursor.getString(cursor.getColumnIndex("type"));
                String number = cursor.getString(cursor.getColumnIndex("address"));
                String body = cursor.getString(cursor.getColumnIndex("body"));
                INotificationModel nm=new INotificationModel(0,"",body, number);
                Logger.logDebug("MainActivity","收到短信--type:"+type+";address:"+ number);
                nm.setType(1);
                WristMsg wristMsg = new WristMsg();
                wristMsg.setNotificationText(body);
                wristMsg.setNotificationTitle(number);
                // The message goes to the band only when the SMS reminder preference is on. An
                // empty sender is replaced by a generic title first.
                boolean aBoolean = PreferenceHelper.getInstance().getBoolean("key_intelligent_reminder_sms", false);

                if (TextUtils.isEmpty(wristMsg.getNotificationTitle())) {
                    wristMsg.setNotificationTitle(getString(R.string.wrist_new_sms));
                }
                if(aBoolean) {
                    wristMsg.setMsgType(1);
                    WristCommands.sendWristData(ErosMainActivity.this, 2006, wristMsg);
                }
            }
        } catch (Exception e){
            // Any failure, such as a SecurityException from the provider query, is logged and
            // swallowed. The finally block closes the cursor on every path.
            e.printStackTrace();
        } finally {
            if (cursor != null){
                cursor.close();
            }
        }
    }


    /**
     * Listens for the two fitness-service failure actions and the measurement-error action. For
     * each service, a false or missing switch extra turns the stored switch off and shows that
     * service's connect dialog, which is created once and reused; the isShowing check keeps it
     * from stacking. Only the first service also clears its stored access token.
     */
    private BroadcastReceiver fitReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("DEAL_FITBIT_ACTION")) {
                Logger.logDebug("mainActivity","fitbit请求失败");
                boolean fitBitSwitch = intent.getBooleanExtra("DEAL_FITBIT_SWITCH", false);
                if (!fitBitSwitch) {
                    PreferenceStore.DefaultPreferences.save("fit_bit_switch", false, 0L, 0);
                    PreferenceStore.DefaultPreferences.save("fit_bit_access_token", "", 0L, 0);

                    if (fitBitDialog == null) {
                        fitBitDialog = new FitConnectDialog(ErosMainActivity.this, getThemeColor(), ErosMainActivity.this, true);
                    }
                    if (!fitBitDialog.isShowing()) {
                        fitBitDialog.show();
                    }
                }
            } else if (intent.getAction().equalsIgnoreCase("DEAL_GOOGLE_ACTION")) {
                Logger.logDebug("mainActivity","googlefit连接失败");
                boolean googleFitSwitch = intent.getBooleanExtra("DEAL_GOOGLE_SWITCH", false);

                if (!googleFitSwitch) {
                    PreferenceStore.DefaultPreferences.save("google_fit_switch", false, 0L, 0);
                    if (googleFitDialog == null) {
                        googleFitDialog = new FitConnectDialog(ErosMainActivity.this, getThemeColor(), ErosMainActivity.this, false);
                    }
                    if (!googleFitDialog.isShowing()) {
                        googleFitDialog.show();
                    }
                }
            }else if(intent.getAction().equalsIgnoreCase(MeasureActions.measuredDataUpdateErrorAction())){
                Logger.logDebug("MainActivity","ACTION_MEASURED_DATA_UPDATE_ERROR");
            }
        }
    };



    //初始化tab
    private BaseMvpFragment[] createFragments() {
        // Tab order is measure, then the feature tab when the wrist flag is on, then chart, mine
        // and, for a non-zero product mode, a product tab. Example: wrist on with mode 2 gives
        // five tabs, with the ui2 product screen last. Wrist off with mode 0 gives three, so chart
        // moves from index 2 to 1 and the tab indices in intents shift with the flag.
        List<BaseMvpFragment> fmts = new ArrayList<BaseMvpFragment>();
        BaseMvpFragment baseMvpFragment1= new EighthMeasureFragment();
        fmts.add(baseMvpFragment1);
        if (FeatureFlags.isWristEnabled())
        {
            FeatureFragment  featurefragment = new FeatureFragment();
            fmts.add(featurefragment);
        }

        ChartFragment chart= new ChartFragment();
        fmts.add(chart);

        MineFragment mine = new MineFragment();
        fmts.add(mine);

        int productMode = FeatureFlags.getProductMode();
        if(productMode!=0)
        {
            // Mode 2 uses the ui2 variant. Mode 1 and any other non-zero mode use the default
            // product screen.
            switch (productMode){
                case 1:
                    fmts.add(new ProductFragment());
                    break;
                case 2:
                    fmts.add(new product.ui2.ProductFragment());
                    break;
                default:
                    fmts.add(new ProductFragment());
                    break;
            }
        }
        BaseMvpFragment[] fragmentsArray = new BaseMvpFragment[fmts.size()];
        for (int i = 0; i < fmts.size(); i++)
        {
            fragmentsArray[i] = fmts.get(i);
        }

        return fragmentsArray;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ErosMainActivity.class);
    }

    /** The same as {@link #createIntent}. */
    public static Intent newIntent(Context context) {
        return createIntent(context);
    }

    public static Intent createLoginIntent(Context context,Boolean isLogin) {
        return new Intent(context, ErosMainActivity.class).putExtra("key_is_login", isLogin);
    }

    /**
     * Makes onNewIntent rebuild every tab fragment before switching to tabIndex.
     */
    public static Intent createClearTabIntent(Context context, int tabIndex) {
        Intent intent = new Intent(context, ErosMainActivity.class);
        intent.putExtra(KEY_TAB_INDEX, tabIndex);
        intent.putExtra("key_clear_fragment", true);
        return intent;
    }

    /**
     * In onNewIntent this only switches tabs; the fragments are not rebuilt.
     */
    public static Intent createTabIntent(Context context, int tabIndex) {
        Intent intent = new Intent(context, ErosMainActivity.class);
        intent.putExtra(KEY_TAB_INDEX, tabIndex);
        return intent;
    }

     //tab颜色
    @Override
    protected void applyThemeColor() {
       // Also done by NoticeReceiver when the theme-colour action arrives.
       tabHost.setSelectedColor(getThemeColor());
    }

    /**
     * Builds a fresh fragment set on every call before selecting the tab, so index must fit the
     * count createFragments returns.
     */
    public void showTab2(int index) {
        setTabs(R.id.fragmentContainer, createFragments());
        tabHost.setCurrentTab(index);
    }

    public boolean isBleReady() {
        return bleReady;
    }
    /**
     * 初始化广播
     */
    public void registerBroadcastReceivers() {
        // The notice receiver also takes the theme-colour action. The phone-state action is in its
        // filter too, but onReceive acts only on the other two.
        noticeReceiver = new NoticeReceiver();
        IntentFilter filter5 = new IntentFilter();
        filter5.addAction("notice");
        filter5.addAction("action_themecolor");
        filter5.addAction("android.intent.action.PHONE_STATE");

        // Uses localBroadcastManager, so this must run after initData assigns it, as it does on
        // the logged-in path.
        localBroadcastManager.registerReceiver(noticeReceiver, filter5);

        //监听fitbit,googlefit的修改
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction("DEAL_FITBIT_ACTION");
        filter3.addAction("DEAL_GOOGLE_ACTION");
        //当发生测量错误时调用
        filter3.addAction(MeasureActions.measuredDataUpdateErrorAction());
        localBroadcastManager.registerReceiver(fitReceiver, filter3);
    }

    /**
     * On each adapter state change, notifies the presenter again when Bluetooth is usable. Changes
     * that leave it unusable do nothing here.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction()==null){
                return;
            }
            Logger.logDebug("MainActivity","蓝牙变化广播"+intent.getAction());
            String action1 = intent.getAction();
            switch (action1) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        if (PermissionChecks.INSTANCE.isBluetoothAvailable(ErosMainActivity.this)) {
                            Logger.logDebug("MainActivity","蓝牙打开,开启手环服务");
                            appInitPresenter.notifyUserInfo();
                        }
                        break;
            }
        }
    };

    /**
     * This SwitchView callback only toggles the product tab's red dot. The null check covers calls
     * made before initViews assigns tabHost.
     */
    @Override
    public void setImperialUnit(boolean imperialUnit) {
        //更新产品红点
        if (tabHost!=null) {
            tabHost.setProductRedDot(imperialUnit);
        }
    }

    public void setBleReady(boolean bleReady) {
        this.bleReady = bleReady;
    }

    @Override
    public void initViews() {
        super.initViews();
        // tabHost stays null until this runs, hence the null checks in the red-dot callbacks.
        tabHost = (MainTabHost) this.findViewById(R.id.mainTabHost);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Tears down in a fixed order: the session is released and the dialog dismissed, the
        // system Bluetooth receiver is removed if its flag is set, the holder flags are reset, and
        // the presenter's receivers and the activity helper are stopped. Everything after that
        // runs in one try block, so an exception from one unregistration skips the later steps,
        // including stopping the wrist service, and is only logged.
        super.onDestroy();
        userSession.release();
        if (syncDialog!=null) {
            syncDialog.dismiss();
        }
        if(FeatureFlags.isWristEnabled() && bluetoothReceiverRegistered)
        {
            unregisterReceiver(bluetoothReceiver);
        }
        // Clears the holder's ready and paused flags. A paused flag left set would keep forcing
        // handleBindPhone's phone check to true.
        MainHandlerHolder.INSTANCE.setReady(false);
        MainHandlerHolder.INSTANCE.setPaused(false);

        appInitPresenter.unregisterReceivers();
        getActivityHelper().stop();
        try {
            if (contentObserver!=null) {
                getContentResolver().unregisterContentObserver(contentObserver);
            }
        if (noticeReceiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(noticeReceiver);
        }

            if (fitReceiver != null && localBroadcastManager!=null) {
                localBroadcastManager.unregisterReceiver(fitReceiver);
            }

            if(connectivityReceiver!= null && connectivityReceiverRegistered) {
            this.unregisterReceiver(connectivityReceiver);
            }

            if(bleStateReceiver !=null)
            {
                LocalBroadcast broadcast=LocalBroadcast.getInstance(this);
                broadcast.unregisterReceiver(bleStateReceiver);
            }

            if (wristStateReceiver!= null)
            {
                LocalBroadcast.getInstance(this).unregisterReceiver(wristStateReceiver);
            }
            if (decodeDataReceiver!=null)
            {
                LocalBroadcast.getInstance(this).unregisterReceiver(decodeDataReceiver);
            }
        if (dfuReceiver != null) {
            LocalBroadcast.getInstance(this).unregisterReceiver(dfuReceiver);
        }
        WristCommands.stopWristService(ErosMainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A clear request rebuilds all tab fragments and refreshes the labels, keeping the current
        // tab when no index is supplied. A plain request switches only when an index of 0 or more
        // is given, since the default -1 means none was sent.
        if (intent.getBooleanExtra("key_clear_fragment", false)) {
            BaseMvpFragment[] fragments = createFragments();
            setTabsAndReset(fragments);
            int tabIndex = intent.getIntExtra(KEY_TAB_INDEX, tabHost.getCurTabIndex());
            tabHost.refreshTabLabels();
            tabHost.setCurrentTab(tabIndex);
        } else {
            int tabIndex = intent.getIntExtra(KEY_TAB_INDEX, -1);
            if (tabIndex >= 0) {
                tabHost.refreshTabLabels();
                tabHost.setCurrentTab(tabIndex);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Each resume runs the presenter's init again, first clearing its user info when the wrist
        // feature is on.
        super.onResume();
        Logger.logDebug("主页-----------------onResume");
        if(FeatureFlags.isWristEnabled()) {
            Logger.logDebug("开启手环服务");
            appInitPresenter.clearUserInfo();
        }
        appInitPresenter.init();

        MobclickAgent.onResume(this);
    }

    @Override
    public void setAutoSync(boolean autoSync) {
        if (tabHost!=null) {
            tabHost.setMineRedDot(autoSync);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity;
    }
    /**
     * Tracks the update state from the action_wrist_dfu int extra: states 1, 2 and 4 set
     * dfuActive, 3 and 5 clear it, and 0 (the missing default) or any other value leaves it
     * unchanged. registerBleReceivers registers it and onDestroy unregisters it.
     */
    BroadcastReceiver dfuReceiver =new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if(intent==null){
                return;
            }
            String action1=intent.getAction();
            int state=intent.getIntExtra("action_wrist_dfu",0);
            Logger.logDebug("OTA","MainActivity收到了OTA的广播 action:"+action1+"------state:"+state);
            switch (state) {
                case 1:
                    wristHandler.dfuActive=true;
                    break;
                case 2:
                    wristHandler.dfuActive=true;
                    break;
                case 3:
                    wristHandler.dfuActive=false;
                    break;
                case 4:
                    wristHandler.dfuActive=true;
                    break;
                case 5:
                    wristHandler.dfuActive=false;
                    break;
            }
        }
    };

    /**
     * Shows a non-cancelable tip for the current user with a tappable link line. Pressing the
     * button dismisses it and saves has_show_health_connect_tip under the user's id, which
     * initData checks before showing the tip again. With no current user, nothing is shown and
     * only a log line is written.
     */
    private void  showHealthConnectTip()
    {
        UserModel user =userSession.getCurrentUser();
        if (user != null)
        {
        View mView = LayoutInflater.from(ErosMainActivity.this)
                .inflate(R.layout.custom_dialog2, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(mView)
                .setCancelable(false)
                .create();
        Window window = dialog.getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the inflated layout is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        Button btnUpgrade = (Button) mView.findViewById(R.id.button_upgrade);

        TextView tvTip = (TextView) mView.findViewById(R.id.tip_tv);
        tvTip.setGravity(Gravity.START);
        String tipString = ResourceUtils.getString(this,R.string.health_connect_update_tips);
        String linkString = getString(R.string.learn_more);
        String tipText = tipString + "\n" + linkString;
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PreferenceStore.DefaultPreferences.save("has_show_health_connect_tip", true, user.userId, 1);
            }
        });
        SpannableString spannableString = new SpannableString(tipText);
        btnUpgrade.setText(getString(R.string.ok));
        // The span covers the first occurrence of the link text in the combined string. Example:
        // tip "Tip" and link "More" make an 8-character text with More starting at 4, so the span
        // runs from 4 to 8.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Clearing the highlight colour keeps a tinted block from staying behind after a
                // tap.
                tvTip.setHighlightColor(Color.TRANSPARENT);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://support.google.com/googleplay/android-developer/answer/9888170?hl=en#ahp"));
                startActivity(intent) ;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.color_2E8AE6));
                ds.setUnderlineText(false);

            }
        }, tipText.indexOf(linkString), tipText.indexOf(linkString) + linkString.length(), 0);

        tvTip.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpan respond to taps.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.show();
        }  else {
            Logger.logBle("保存标识异常 当前用户为空");
        }
    }

    private void startWristService(BodyRecord device)
    {
        WristDataSync.syncWristData(getContext(),0);
    }
    /**
     * Sets up the wrist plumbing first when that feature is on, then registers the logout receiver
     * before branching on the logged-in user. That order matters for the else branch, which
     * broadcasts a logout action listed in the receiver's filter. The logged-in path checks for
     * bound devices, builds the tabs, starts the presenter and helper, registers the remaining
     * receivers and checks the service status. Each system receiver sets its flag for onDestroy.
     */
    @Override
    protected void initData() {
        if(FeatureFlags.isWristEnabled())
        {
        contentObserver = new SmsObserver(this,wristHandler);
        registerBleReceivers();
        startWristService(deviceRepository.findWristDevice());
        }
        appReceiver = ((BaseApplication)getApplicationContext()).getLogoutReceiver();
        userSession.initialize();
        localBroadcastManager = LocalBroadcast.getInstance(getContext());

        IntentFilter fl = new IntentFilter();
        fl.addAction("kit_new_action_user_logout");
        fl.addAction("action_logout_type_no_tourist");
        fl.addAction("action_logout_type_has_tourist");

        localBroadcastManager.registerReceiver(appReceiver, fl);

        //如果用户存在,那么走app初始化环节
        if(userSession!=null&&userSession.getCurrentUser()!=null)
        {
            // A user with no devices is sent to the device choice screen, but the setup below
            // still runs.
            if (deviceRepository.listDevicesByUser(userSession.getCurrentUser().userId).isEmpty()) {
                startActivity2(ErosDeviceChoiceActivity.Companion.newIntent(getContext()));
            }
            CrashReport.setUserId(userSession.getUserId());
        tabHost.setTabSwitchListener(this);
        showTab2(0);
        appInitPresenter.setView(this);

        appInitPresenter.init();
        PreferenceStore preferenceStore= PreferenceStore.DefaultPreferences;
        // Resets the delete_account flag each time a logged-in user reaches this screen.
        preferenceStore.save("delete_account", false, 0L, 1);
        getActivityHelper().start();

        long userId = userSession.getMasterUser().userId;
        // 注册广播
        registerBroadcastReceivers();
        MobclickAgent.a(true);
        //注册网络状态监听广播
        registerReceiver(connectivityReceiver,new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        connectivityReceiverRegistered = true;
         // A non-zero status shows the server notice. The dialog is built once and reused, and it
         // is not shown once the activity is finishing or destroyed, since showing it then would
         // fail with a window token error. Errors are only logged.
         new VersionCheckRepository().getServiceStatus().subscribe(new DefaultSubscriber<ServiceStatusBean>() {
            @Override
            public void onNext(ServiceStatusBean s) {
                if (s.getStatus() != 0) {
                    if (syncDialog == null) {
                        syncDialog = new TextDialog.TextDialogBuilder().setMessage(s.getNotice())
                                .setActivity(ErosMainActivity.this)
                                .setConfirmText(getString(R.string.sure))
                                .build();
                    }
                        if (!isFinishing()&&!isDestroyed()) {
                            syncDialog.show();
                        }
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.logDebug("MainActivity","e:"+e.getLocalizedMessage());

            }
        });
            if(FeatureFlags.isWristEnabled()) {
                final IntentFilter bluetoothFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                registerReceiver(bluetoothReceiver, bluetoothFilter);
                bluetoothReceiverRegistered = true;
            }
            // The tip appears only when the stored fitness switch is on and this user has not yet
            // dismissed it.
            boolean hasOpenHealthConnect = preferenceStore.getBoolean("google_fit_switch", false, 0L);
            if(hasOpenHealthConnect) {
                boolean hasShowUpdateTip = preferenceStore.getBoolean("has_show_health_connect_tip", false, userSession.getCurrentUser().userId);
                if (!hasShowUpdateTip)
                {
                    showHealthConnectTip();
                }
            }
            SyvoZaManager.INSTANCE.connectIfEnabled(this);

        } else {
            // With no current user, clears the cached user list and broadcasts the logout action
            // that appReceiver, registered above, listens for.
            AppCallback.getInstance(this).remove("key_cache_user_list");
            localBroadcastManager.sendBroadcast(new Intent("kit_new_action_user_logout"));

        }

    }

    /**
     * 通知接收器
     *
     */
    public class NoticeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // notice_flag holds JSON with a push_type. ble_debug turns on the BLE debug preference
            // and refreshes the listener without opening anything. If message_id is present,
            // host_name and path_name must also be present, or a JSONException is thrown, caught
            // and logged. measurement pushes stop at that point. Every other type opens the
            // request screen with the prompt, host, path, id and type; host, path and id stay null
            // when there is no message_id.
            if ("notice".equals(intent.getAction())) {
                String noticeFlag = intent.getStringExtra("notice_flag");
                String noticeFlagPrompt = intent.getStringExtra("notice_flag_prompt");
                JSONObject obj;
                try {
                    obj = new JSONObject(noticeFlag);
                    String pushType = obj.getString("push_type");
                    String hostName =null;
                    String pathName=null;
                    Long messageId=null;
                    if (null != pushType && pushType.equals("ble_debug")) {
                        PreferenceStore.DefaultPreferences.save("key_ble_debug_enable", true, 0L, 0);
                        Logger.bleListener.refresh();
                        return;
                    }
                    if (obj.has("message_id")) {
                        messageId = obj.getLong("message_id");
                        hostName = obj.getString("host_name");
                        pathName = obj.getString("path_name");
                    }
                    if (null != pushType && pushType.equals("measurement")) {
                        return;
                    }
                    ErosMainActivity.this.startActivity(
                            ErosRequestActivity.newIntent(
                                    ErosMainActivity.this.getContext(), noticeFlagPrompt, hostName,pathName,
                                    messageId, pushType)
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("action_themecolor")) {
                tabHost.setSelectedColor(ErosMainActivity.this.getThemeColor());
            }
        }

    }


}
