package com.calnoto.foreign.domain.other.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

import com.calnoto.foreign.system.view.behaviour.LanguageView;

import prefs.PreferenceStore;

/**
 * The app language. The choice lives in the app's store (PreferenceStore), under the keys the
 * language screens write: "is_setting_language" (true once a language was picked by hand),
 * "sp_key_language" (the LanguageType code) and "sp_key_language_area" (that locale's country).
 * Without a hand-picked language the app follows the system.
 */
public class LanguageUtils {

    private static final String KEY_IS_SETTING = "is_setting_language";
    private static final String KEY_LANGUAGE = "sp_key_language";
    private static final String KEY_AREA = "sp_key_language_area";

    /**
     * The application context, taken from the first context wrapped or updated here, so that the
     * calls without a context can read the preferences.
     */
    private static volatile Context appContext;

    private static void remember(Context context) {
        if (appContext == null && context != null) {
            Context app = context.getApplicationContext();
            if (app != null) appContext = app;
        }
    }

    /**
     * The application context once any screen has been created, else null.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The hand-picked locale, or null when the app follows the system.
     */
    private static Locale chosenLocale(Context context) {
        PreferenceStore prefs = PreferenceStore.DefaultPreferences;
        if (!prefs.getBoolean(KEY_IS_SETTING, false, 0L)) return null;
        String code = prefs.getString(KEY_LANGUAGE, "", 0L);
        if (TextUtils.isEmpty(code)) return null;
        return LanguageView.LanguageType.fromCode(code).locale;
    }

    /**
     * For attachBaseContext: a context whose resources use the chosen language, or base itself
     * when the app follows the system. The chosen locale also becomes the default locale.
     */
    public static Context wrapContextWithLocale(Context base) {
        remember(base);
        Locale locale = chosenLocale(base);
        if (locale == null) return base;
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return base.createConfigurationContext(config);
    }

    /**
     * Applies locale to resources at once and makes it the default locale.
     */
    @SuppressWarnings("deprecation")
    public static void updateLocale(Context context, Resources resources, Locale locale) {
        remember(context);
        Locale.setDefault(locale);
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Starts launcher as the root of a new task, dropping every open screen, so the app comes
     * back up in the new language.
     */
    public static void restartApp(Activity activity, Class<?> launcher) {
        Intent intent = new Intent(activity, launcher);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The system's locale, whatever language the app uses.
     */
    @SuppressWarnings("deprecation")
    public static Locale getCurrentLocale() {
        return Resources.getSystem().getConfiguration().locale;
    }

    /**
     * The system language with its country, e.g. "en_US" or "zh_CN".
     */
    public static String getSystemLanguageCode() {
        Locale locale = getCurrentLocale();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    /**
     * The area (country code, e.g. "US") of the chosen language: the saved area, else the country
     * of the saved language, else the system's country.
     */
    public static String getAreaCode() {
        Context context = appContext;
        if (context != null) {
            String area = PreferenceStore.DefaultPreferences.getString(KEY_AREA, "", 0L);
            if (!TextUtils.isEmpty(area)) return area;
            Locale chosen = chosenLocale(context);
            if (chosen != null && !TextUtils.isEmpty(chosen.getCountry())) return chosen.getCountry();
        }
        return getCurrentLocale().getCountry();
    }

    /**
     * The language segment of web addresses for an app language code: ISO codes in lower case
     * with a dash, e.g. "zh_CN" and "zh" give "zh", "zh_TW" gives "zh-tw", "jp" gives "ja". No
     * code gives "en".
     */
    public static String initLanguageUrl(String language) {
        if (TextUtils.isEmpty(language)) return "en";
        switch (language) {
            case "zh":
            case "zh_CN":
                return "zh";
            case "zh_TW":
                return "zh-tw";
            case "jp":
                return "ja";
            case "fa":
                return "fr";
            case "rus":
                return "ru";
            case "csy":
                return "cs";
            default:
                return language.replace('_', '-').toLowerCase(Locale.US);
        }
    }
}
