/*
 * Picks the screen that follows the launch screen. checkVersionAndRoute builds an observable that
 * compares the last recorded app version with AppConfig.appVersion and checks session state, then
 * emits one route code. It may first show a device logo and wait two seconds. routeAction turns
 * the route into an Intent, partly through buildNextIntent, and passes it to
 * view.startNextActivity. setView must be called before checkVersionAndRoute, because both paths
 * use view.getContext(). A separate version check also starts, and its result is only logged.
 */
package app.launcher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.calnoto.foreign.main.model.VersionData;
import com.calnoto.foreign.main.view.activity.ErosFirstLanguageChooseActivity;
import com.calnoto.foreign.main.view.activity.ErosFirstUnitChooseActivity;
import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.calnoto.foreign.user.view.activity.ErosLoginActivity;
import com.calnoto.foreign.user.view.activity.ErosUpdateWarnActivity;

import app.ble2.DefaultSubscriber;
import app.ble3.Logger;
import app.update.api.VersionCheckRepository;
import app.version.db.VersionRepository;
import prefs.PreferenceStore;
import config.FeatureFlags;
import prefs.PreferenceHelper;
import util.ResourceUtils;
import system.SystemConfig;
import ble.BleCase;
import app.network.AppConfig;
import rx.Observable;
import rx.Subscriber;
import connection.ConnectionChecker;
import sync.SyncStateUtils;
import view.ToastView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LauncherPresenter {
    private ConnectionChecker userSession ;
    private VersionCheckRepository deviceRepository;
    /**
     * Supplies the current device whose logo may be shown before routing.
     */
    BleCase launcherModel = new BleCase();
    PreferenceHelper prefs = PreferenceHelper.getInstance();
    ToastView view;
    /**
     * Route codes sent from the version observable to routeAction; ROUTE_LOGIN is the fallback
     * when no rule picks another.
     */
    public final int ROUTE_UPDATE=0 ;
    public final int ROUTE_LOGIN= 1;
    public final int ROUTE_MAIN = 2;
    public final int ROUTE_FIRST_LAUNCH = 3;
    /**
     * Maps a route code to an Intent; any unknown code falls to default, leaves nextIntent null
     * and makes the check below throw.
     */
    rx.functions.Action1<Integer> routeAction;

    public LauncherPresenter(){
        this.deviceRepository = new VersionCheckRepository();
        this.userSession = new ConnectionChecker();
        routeAction = new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer route) {
                Intent nextIntent = null;
                switch (route) {
                    case ROUTE_UPDATE:
                        SharedPreferences.Editor editor = prefs.getEditor();
                        boolean isDelete = prefs.getBoolean("key_is_delete_sql", false, true);
                        // This branch needs the delete flag and a control version still at 36, its
                        // default. Writing 56 means the branch runs once: on the next upgrade the
                        // read returns 56 and the normal path is taken.
                        if(isDelete && prefs.getInt("key_control_version", 36, true) == 36){
                            editor.putInt("key_control_version", 56).apply();
                            List<SystemConfig> systemConfigList =  PreferenceStore.defaultPreferences.getAllConfigs();
                            if(systemConfigList != null && systemConfigList.size()>0){
                                for (SystemConfig config: systemConfigList){
                                    // Substring matching resets every per-suffix last-sync and
                                    // previous-time value to 0, so syncing starts over after the
                                    // cleared upgrade.
                                    if(config.getKey().contains("key_sp_last_syn_time_") || config.getKey().contains("key_sp_previous_time_")){
                                        PreferenceStore.defaultPreferences.reset(config.getKey(), 0L);
                                    }
                                }
                            }
                            Logger.logDebug("LauncherPresenterImpl", "PAGE_VIEW_ACTIVITY---LoginActivity");
                            nextIntent = ErosLoginActivity.newClearUpgradeIntent(view.getContext());
                        }else {  //正常升级
                            // Fills AppConfig.appVersion from the package info when it is empty;
                            // if that lookup fails an empty string is stored, never null.
                            if(TextUtils.isEmpty(AppConfig.appVersion)){
                                PackageInfo packageInfo = AppConfig.getPackageInfo(view.getContext());
                                if(packageInfo == null){
                                    Logger.logFitbit("获取版本号信息失败");
                                }
                                AppConfig.appVersion =  packageInfo == null  ? "" : packageInfo.versionName;
                            }
                            // Storing the current version here and in key_version_code makes the
                            // next launch compare equal in checkVersionAndRoute, so ROUTE_UPDATE
                            // does not repeat.
                            VersionRepository versionStore = new VersionRepository();
                            versionStore.saveVersion(AppConfig.appVersion);
                            Logger.logBle("更新数据库中的APP版本号信息:" + AppConfig.appVersion);
                            PreferenceStore.defaultPreferences.put("key_version_code", AppConfig.appVersion, 0L, 1);
                            PreferenceStore.defaultPreferences.reset("key_new_version", 0L);
                            Logger.logDebug("LauncherPresenterImpl", "PAGE_VIEW_ACTIVITY---MainActivity");
                            nextIntent = buildNextIntent();

                        }
                        break;
                    case ROUTE_LOGIN:
                        nextIntent = ErosLoginActivity.newIntent(view.getContext());
                        break;
                    case ROUTE_MAIN:
                        nextIntent = buildNextIntent();
                        break;
                    case ROUTE_FIRST_LAUNCH:
                        Logger.logDebug("LauncherPresenterImpl", "FIRST_ACTIVITY");
                        // -1 means no language is stored yet, so the language screen comes first;
                        // otherwise the language is known and the unit screen follows.
                        int languageId = PreferenceStore.defaultPreferences.getInt("sp_key_locale", -1, 0L);
                        if (languageId != -1) {
                           nextIntent = ErosFirstUnitChooseActivity.COMPANION.createIntent(view.getContext());
                        } else {
                           nextIntent = ErosFirstLanguageChooseActivity.createIntent(view.getContext());
                        }
                        break;
                    default:
                        break;
                }
                if(null == nextIntent){
                    throw new RuntimeException("LauncherActivity中，参数错误，不知如何跳转");
                }
                view.startNextActivity(nextIntent);
            }
        };
    }

    /**
     * Without the login feature this always goes to main. With it, a logged-in user goes to main
     * if synced, else to the update warning; a logged-out user goes to main if flagged as a guest,
     * else to login. Main intents carry key_is_login false.
     */
    private  Intent buildNextIntent(){
        Intent nextIntent = null;
        if(FeatureFlags.isLoginEnabled()){
            boolean loginState = this.userSession.isLoggedIn();
            if(loginState){
                boolean syncState =SyncStateUtils.instance.isSynced();
                if(syncState){
                    nextIntent = ErosMainActivity.createIntent(view.getContext()).putExtra("key_is_login", false);
                }else {
                    nextIntent = ErosUpdateWarnActivity.createIntent(view.getContext(), ErosUpdateWarnActivity.COMPANION.getUpdateType());
                }
            }else {
                PreferenceStore preferenceStore = PreferenceStore.defaultPreferences;
                boolean tourist = preferenceStore.getBoolean("key_is_tourist_enter", false, 0L);
                if(tourist){
                    nextIntent = ErosMainActivity.createIntent(view.getContext()).putExtra("key_is_login", false);
                }else {
                    nextIntent = ErosLoginActivity.newIntent(view.getContext());
                }
            }
        }else {
            nextIntent = ErosMainActivity.createIntent(view.getContext()).putExtra("key_is_login", false);
        }
        return nextIntent;
    }


    /**
     * The route is decided inside the observable when it is subscribed at the end. The logo step
     * is added only when the current device has a valid logo.
     */
    public void checkVersionAndRoute(){
        Observable<Integer> versionObservable= Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                PreferenceStore preferenceStore = PreferenceStore.defaultPreferences;
                String lastCode = preferenceStore.getString("key_version_code", "", 0L);
                Logger.logDebug("LauncherPresenterImpl", "最后版本号lastCode------------"+lastCode);
                // Refreshed before isLoggedIn is read further down, so the route reflects the
                // current session.
                userSession.refreshLoginState();

                VersionRepository versionStore = new VersionRepository();
                // A non-empty repository version overrides the preference value. Example:
                // preference "1.0", repository "1.2", app "1.2" gives lastCode "1.2", equal to the
                // app, so no update route.
                String curVersion = versionStore.getLatestVersion();
                if(!TextUtils.isEmpty(curVersion)) {
                    lastCode = curVersion;
                }

                int route=  ROUTE_LOGIN;
                // No version recorded anywhere means a first launch, which goes to language or
                // unit choice.
                if(lastCode.isEmpty()){
                    route = ROUTE_FIRST_LAUNCH;
                    Logger.logBle("LauncherPresenterImpl","FIRST_ACTIVITY--KEY_VERSION_CODE:"+ AppConfig.appVersion);
                }else {
                    // Any mismatch, whether newer or older, takes the update route.
                    if(!lastCode.equals(AppConfig.appVersion)){
                        route = ROUTE_UPDATE;
                    }else {
                        String sessionKey = preferenceStore.getString("session_key", "", 0L);
                        boolean deleteAccount =  preferenceStore.getBoolean("delete_account", false, 0L);
                        Logger.logDebug("LauncherPresenterImpl", "sessionKey:+ "+ (TextUtils.isEmpty(sessionKey) ? "" : "***") + "   : 状态是 :" + userSession.isLoggedIn()+ "deleteAccount:"+deleteAccount);
                        // With login enabled, a logged-in user needs a non-empty session key to
                        // reach main, and a logged-out user reaches main unless delete_account is
                        // set. With login disabled, only the session key counts. Anything else
                        // stays on ROUTE_LOGIN.
                        if(FeatureFlags.isLoginEnabled()){  //是否存在登录或者未删除的情况
                            if(userSession.isLoggedIn()){
                                if(!sessionKey.isEmpty()) {
                                    route = ROUTE_MAIN;
                                }
                            }else {
                                if(!deleteAccount) {
                                    route = ROUTE_MAIN;
                                }
                            }
                        }else {
                            if(!sessionKey.isEmpty()) {
                                route = ROUTE_MAIN;
                            }
                        }

                    }

                }
                // Emits exactly one route and never calls onCompleted.
                subscriber.onNext(route);
            }
        });
        // Even a zero delay hands the emission to RxJava's computation scheduler, so routeAction
        // runs there rather than on the subscribing thread.
        versionObservable= versionObservable.delay(0L, TimeUnit.SECONDS);

        final TorraVelDeviceModel deviceInfoData = launcherModel.getCurrentDevice();
        // The logo toast fires as the route is emitted, and the added 2-second delay keeps it
        // visible before the next screen starts.
        if(deviceInfoData != null && ResourceUtils.isValid(deviceInfoData.getLogo())){
                versionObservable = versionObservable.doOnNext(new rx.functions.Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        view.showToast(deviceInfoData.getLogo());
                    }
                });
                versionObservable = versionObservable.delay( 2L, TimeUnit.SECONDS);
        }
        versionObservable.subscribe(routeAction);

        // Runs alongside the routing and does not affect the chosen route; a result is only
        // logged.
        deviceRepository.checkVersion().subscribe(new DefaultSubscriber<VersionData>() {
            @Override
            public void onNext(VersionData device) {
                Logger.logDebug("hr", "成功更新设备列表信息");
            }
        });
    }



    public void setView(ToastView view) {
        this.view = view;
    }
}
