package com.calnoto.foreign.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import app.ble3.Logger;
import app.context.AppContextHolder;
import app.devicesync2.MeasuredDataRepository;
import app.locker.DeviceLocker;
import app.network.AppConfig;
import app.settings.LockPreferences;
import com.calnoto.foreign.domain.other.data.LanguageUtils;
import connection.ConnectionChecker;
import database.DbHelper;
import prefs.PreferenceStore;
import user.User;

/**
 * The app's Application: sets up what every screen relies on when the process starts, and holds
 * the app-wide pieces the screens share (theme colour, app lock, logout receiver).
 */
public class BaseApplication extends Application {

    /**
     * The theme colour used until the user picks one (ThemeColorView.COLOR_OCEAN, #0092D2).
     */
    static final int DEFAULT_THEME_COLOR = 0xFF0092D2;

    static final String ACTION_LOGOUT = "kit_new_action_user_logout";
    static final String ACTION_LOGOUT_NO_TOURIST = "action_logout_type_no_tourist";
    static final String ACTION_LOGOUT_HAS_TOURIST = "action_logout_type_has_tourist";

    static final String LOGIN_SCREEN = "com.calnoto.foreign.user.view.activity.ErosLoginActivity";
    static final String MAIN_SCREEN = "com.calnoto.foreign.main.view.activity.ErosMainActivity";

    /**
     * The running application, set first thing in onCreate.
     */
    public static BaseApplication instance;
    /**
     * The same object as a Context, for callers that want one without an activity.
     */
    public static Context appContext;

    private int themeColor = DEFAULT_THEME_COLOR;
    private int invertedThemeColor = invert(DEFAULT_THEME_COLOR);
    private DeviceLocker deviceLocker;
    private BroadcastReceiver logoutReceiver;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static BaseApplication getApp() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The user's area (country) code, as the server expects it in area_code.
     */
    public static String getAreaCode() {
        return LanguageUtils.getAreaCode();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        AppContextHolder.init(this);
        // The database first: the user session and the screens read it from the start.
        DbHelper.INSTANCE.initialize(this);
        // The Retrofit services (app.base3.ApiClient) share the app's HTTP client, which adds the
        // app's parameters and the session key to their requests.
        app.base3.ApiClient.Companion.setOkHttpClient(app.network.ApiClient.getInstance().okHttpClient);

        PackageInfo packageInfo = AppConfig.getPackageInfo(this);
        AppConfig.appVersion = packageInfo == null || packageInfo.versionName == null ? "" : packageInfo.versionName;

        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Logger.setDebugEnabled(debuggable);
        // A "ble_debug" push turns the BLE debug log on and keeps it on across starts.
        Logger.setBleDebugEnabled(PreferenceStore.DefaultPreferences.getBoolean("key_ble_debug_enable", false, 0L));

        updateInvertedThemeColor();

        deviceLocker = new DeviceLocker(this);

        logoutReceiver = new LogoutReceiver();
    }

    /**
     * The theme colour the user chose (settings key "theme_color"), as read at start or at the last
     * {@link #updateInvertedThemeColor()}.
     */
    public int getThemeColor() {
        return themeColor;
    }

    /**
     * The theme colour with its red, green and blue inverted, fully opaque.
     */
    public int getInvertedThemeColor() {
        return invertedThemeColor;
    }

    /**
     * Reads the theme colour again after the user changed it, and the inverted colour with it.
     */
    public void updateInvertedThemeColor() {
        themeColor = PreferenceStore.DefaultPreferences.getInt("theme_color", DEFAULT_THEME_COLOR, 0L);
        invertedThemeColor = invert(themeColor);
    }

    private static int invert(int color) {
        return 0xFF000000 | (~color & 0x00FFFFFF);
    }

    public DeviceLocker getDeviceLocker() {
        return deviceLocker;
    }

    /**
     * The same app lock as {@link #getDeviceLocker()}.
     */
    public DeviceLocker getBleManager() {
        return deviceLocker;
    }

    /**
     * The one receiver for the three logout broadcasts; screens register it with the local
     * broadcast manager while they run.
     */
    public BroadcastReceiver getLogoutReceiver() {
        return logoutReceiver;
    }

    /**
     * The session key the server gave at the last login, or "" when there is none.
     */
    public String getSessionKey() {
        return PreferenceStore.DefaultPreferences.getString("session_key", "", 0L);
    }

    /**
     * Ends the signed-in session and starts over from a clean task: the main screen when a tourist
     * user remains ("action_logout_type_has_tourist"), the login screen otherwise. The senders have
     * already cleared the cached user list; the user session clears itself on these broadcasts.
     */
    class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!ACTION_LOGOUT.equals(action) && !ACTION_LOGOUT_NO_TOURIST.equals(action)
                    && !ACTION_LOGOUT_HAS_TOURIST.equals(action)) {
                return;
            }
            PreferenceStore.DefaultPreferences.remove("session_key", 0L);
            // The account's own user and its weighings leave with it, and its sync starts over at the
            // next sign-in; a tourist user and the family members added on this phone stay.
            ConnectionChecker users = new ConnectionChecker();
            MeasuredDataRepository records = MeasuredDataRepository.INSTANCE;
            User tourist = users.getTouristUser();
            for (User user : users.getUsers(true)) {
                if ((tourist == null || !tourist.getId().equals(user.getId())) && !ConnectionChecker.isMember(user)) {
                    records.getMeasuredDataDao().deleteInTx(records.listAllByUser(user.getId()));
                    PreferenceStore.DefaultPreferences.remove("key_sp_last_syn_time_", user.getId());
                    PreferenceStore.DefaultPreferences.remove("key_sp_previous_time_", user.getId());
                    users.selectUser(user.getId());
                }
            }
            // Logging out is also the way past a forgotten lock password.
            LockPreferences lockPreferences = new LockPreferences();
            lockPreferences.saveLockFlag(false);
            lockPreferences.savePassword("");
            deviceLocker.stopLock();

            Intent next = new Intent();
            if (ACTION_LOGOUT_HAS_TOURIST.equals(action)) {
                PreferenceStore.DefaultPreferences.put("key_is_tourist_enter", Boolean.TRUE, 0L, 1);
                next.setClassName(BaseApplication.this, MAIN_SCREEN).putExtra("key_is_login", false);
            } else {
                next.setClassName(BaseApplication.this, LOGIN_SCREEN);
            }
            next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(next);
        }
    }
}
