/*
 * Runs the app's start-up work for a SwitchView. setView must come first: without a view, init
 * returns at once. init starts the device list sync and registers two local broadcast receivers.
 * It also marks a logged-out user as a guest, stores the measure method fetched for the system
 * language, passes a fetched flag to the view's imperial unit setting, and uploads data.
 * unregisterReceivers undoes the registrations. notifyUserInfo and clearUserInfo connect or
 * disconnect the wrist device, using the token of the stored wrist record.
 */
package app.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.calnoto.foreign.base.BaseApplication;
import com.calnoto.foreign.domain.other.data.LanguageUtils;

import app.ble2.DefaultSubscriber;
import app.devicesync2.DeviceInfoSync;
import app.devices.KingDeviceRepository;
import app.product.ProductRepository;
import app.syvoza.SyvoZaManager;
import prefs.PreferenceStore;
import area.AreaApi;
import area.AreaResult;
import broadcast.LocalBroadcast;
import connection.ConnectionChecker;
import scale.model.BodyRecord;
import view.SwitchView;
import app.camera.WristCommands;

public class AppInitPresenter {
    /**
     * Not created here: init takes it from the application object and registers it for
     * "kit_new_action_user_logout".
     */
    private BroadcastReceiver logoutReceiver;
    private RedDogReceiver redDogReceiver;
    private SwitchView view;
    private LocalBroadcast broadcastManager;
    private ConnectionChecker userSession = new ConnectionChecker();
    private KingDeviceRepository userStore = new KingDeviceRepository();

    /**
     * Both receivers are assigned in init only after broadcastManager is set, so a non-null
     * receiver implies a usable manager; before init this does nothing.
     */
    public void unregisterReceivers(){
        if(logoutReceiver != null) {
            broadcastManager.unregisterReceiver(logoutReceiver);
        }
        if(redDogReceiver != null) {
            broadcastManager.unregisterReceiver(redDogReceiver);
        }
    }


    /**
     * Disconnects only when a wrist record exists and its token is non-empty; needs a non-null
     * view for its context.
     */
    public void clearUserInfo() {
        BodyRecord bodyRecord = userStore.findWristDevice();
        if(bodyRecord != null && !TextUtils.isEmpty(bodyRecord.getToken())){
            WristCommands.disconnectWrist(view.getContext());
        }
    }

    public void init() {
        if(view==null){
            return;
        }
        DeviceInfoSync.instance.syncDeviceList();

        broadcastManager = LocalBroadcast.getInstance(view.getContext());
        redDogReceiver = new RedDogReceiver();
        IntentFilter intentFilterRedDog = new IntentFilter();
        intentFilterRedDog.addAction("action_red_dog");
        broadcastManager.registerReceiver(redDogReceiver, intentFilterRedDog);


        logoutReceiver = ((BaseApplication) view.getContext().getApplicationContext()).getLogoutReceiver();
        broadcastManager.registerReceiver(logoutReceiver,new IntentFilter("kit_new_action_user_logout"));

        if(!userSession.isLoggedIn()){
            // The launcher's buildNextIntent reads this key and sends a logged-out guest to the
            // main screen instead of login.
            PreferenceStore.defaultPreferences.put("key_is_tourist_enter", Boolean.TRUE, 0L, 1);
        }

        String SystemCode = LanguageUtils.getSystemLanguageCode();
        AreaApi.instance.fetchAreaCode(SystemCode).subscribe(new DefaultSubscriber<AreaResult>() {
            @Override
            public void onNext(AreaResult areaResult) {
                super.onNext(areaResult);
                //只管它为true 的状态
                if(areaResult.isSuccess()){
                    PreferenceStore.defaultPreferences.put("measure_method", areaResult.getMethod(), 0L, 0);
                }
            }
        });

        ProductRepository.instance.fetchNewFlag().subscribe(new DefaultSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean auto) {
                super.onNext(auto);
                view.setImperialUnit(auto);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
        SyvoZaManager.instance.uploadDataToSyvoZa();

    }

    /**
     * Same lookup as clearUserInfo: connects only when the wrist record has a non-empty token.
     */
    public void notifyUserInfo(){
        BodyRecord bodyRecord = userStore.findWristDevice();
        if(bodyRecord != null) {
            String token = bodyRecord.getToken();
            if(!TextUtils.isEmpty(token)) {
                WristCommands.connectWrist(view.getContext(), token);
            }
        }
    }


    public void setView(SwitchView view) {
        this.view = view;
    }

    /**
     * Inner class so onReceive can reach the presenter's view; a missing extra reads as false and
     * turns auto sync off.
     */
    public class RedDogReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
           boolean redDog = intent.getBooleanExtra("key_red_dog_flag", false);
           view.setAutoSync(redDog);
        }
    }


}
