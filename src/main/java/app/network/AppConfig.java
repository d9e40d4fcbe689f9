package app.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.URI;

import com.calnoto.foreign.domain.other.data.LanguageUtils;

import prefs.PreferenceStore;

/**
 * Where the app's server is and who the app is to it: the base URL and the API roots built on
 * it, the app's id, name and version, the Fitbit registration, and the language the requests
 * carry.
 * <p>
 * The base URL is a setting: the Java system property {@code calnoto.baseUrl}, when set before
 * this class is first used (e.g. {@code http://127.0.0.1:8080/}), replaces the production host,
 * so that a run or a test talks to a local server. Every URL here is built from it once.
 */
public final class AppConfig {

    /** The system property that replaces {@link #PRODUCTION_BASE_URL}. */
    public static final String BASE_URL_PROPERTY = "calnoto.baseUrl";

    /**
     * The production server. A test server's name holds "sit" (see ErosPrivacyPolicyActivity,
     * which picks its web host by that).
     */
    public static final String PRODUCTION_BASE_URL = "https://api.oversea.example/";

    /** The server's root, ending in "/". */
    public static final String baseUrl = withSlash(System.getProperty(BASE_URL_PROPERTY, PRODUCTION_BASE_URL));

    /** The server's host name, e.g. "api.oversea.example". */
    public static final String serverHost = URI.create(baseUrl).getHost();

    /** The root without the trailing "/"; callers append "/api/api/...". */
    public static final String apiRoot = baseUrl.substring(0, baseUrl.length() - 1);
    public static final String ROOT_API = apiRoot;

    /** Version 2 of the API, ending in "/". */
    public static final String apiBaseV2 = baseUrl + "api/v2/";
    public static final String V2_API = apiBaseV2;

    /** Version 3 of the API, ending in "/". */
    public static final String apiBaseV3 = baseUrl + "api/v3/";
    public static final String V3_API = apiBaseV3;

    /** The app's id at the server; in lower case it is also the scheme of the app's web pages. */
    public static final String APP_ID = "Calnoto";
    public static final String appId = APP_ID;

    public static final String APP_NAME = "Calnoto";

    /** The system property that replaces {@link #FITBIT_PRODUCTION_URL}, like {@link #BASE_URL_PROPERTY}. */
    public static final String FITBIT_URL_PROPERTY = "calnoto.fitbitUrl";

    /** Fitbit's web API (token exchange, profile, body logs). */
    public static final String FITBIT_PRODUCTION_URL = "https://api.fitbit.com/";

    /** Fitbit's web API root, ending in "/": calnoto.fitbitUrl when set before first use. */
    public static final String fitbitApiUrl = withSlash(System.getProperty(FITBIT_URL_PROPERTY, FITBIT_PRODUCTION_URL));

    /** The system property that gives the app's Fitbit client secret; the app ships none. */
    public static final String FITBIT_SECRET_PROPERTY = "calnoto.fitbitSecret";

    /** The app's Fitbit registration (OAuth 2 authorization-code flow). */
    public static final String fitbitClientId = "calnoto-fitbit-client";
    public static final String fitbitSecret = System.getProperty(FITBIT_SECRET_PROPERTY, "");
    public static final String fitbitRedirectUri = APP_ID.toLowerCase() + "://fitbit.auth/callback";

    /** The system property that replaces {@link #NOTICE_PRODUCTION_URL}, like {@link #BASE_URL_PROPERTY}. */
    public static final String NOTICE_URL_PROPERTY = "calnoto.noticeUrl";

    /** The notice server, which tells the app of its server's outages. */
    public static final String NOTICE_PRODUCTION_URL = "http://monitor.vendor.example/";

    /** The notice of a server (status, notice): notice.json under calnoto.noticeUrl when set before first use. */
    public static final String noticeUrl = withSlash(System.getProperty(NOTICE_URL_PROPERTY, NOTICE_PRODUCTION_URL)) + "notice.json";

    /** The system property that replaces both image upload hosts below, like {@link #BASE_URL_PROPERTY}. */
    public static final String UPLOAD_URL_PROPERTY = "calnoto.uploadUrl";

    /** The upload host of user avatars, and the one of the other uploads: calnoto.uploadUrl when set before first use. */
    public static final String avatarUploadUrl = System.getProperty(UPLOAD_URL_PROPERTY, "https://up-z0.qiniu.com");
    public static final String uploadUrl = System.getProperty(UPLOAD_URL_PROPERTY, "https://upload-z2.qiniu.com");

    /**
     * The running app's version name. It starts empty; the launcher and the login screen fill it
     * from {@link #getPackageInfo} when they find it empty.
     */
    public static String appVersion = "";

    /** The language code requests carry; null until first read or {@link #refreshLanguage()}. */
    private static volatile String language;

    private AppConfig() {
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * @return this app's package info, or null when the package manager cannot give it
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Re-reads the language the user chose ("sp_key_language"), after the choice changed; with
     * none chosen, the system's language code.
     */
    public static void refreshLanguage() {
        String chosen = PreferenceStore.DefaultPreferences.getString("sp_key_language", "", 0L);
        language = TextUtils.isEmpty(chosen) ? LanguageUtils.getSystemLanguageCode() : chosen;
    }

    /**
     * @return the language code requests carry, e.g. "en" or "zh_CN"
     */
    public static String getLanguage() {
        if (language == null) {
            refreshLanguage();
        }
        return language;
    }

    /**
     * @return whether the phone's active network is a connected Wi-Fi network
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
