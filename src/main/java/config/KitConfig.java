package config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The running app's version. {@link #appVersion} is the version name; it starts empty and is
 * filled from the package info (the launcher does so when it finds it empty).
 */
public final class KitConfig {

    public static String appVersion = "";

    private KitConfig() {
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
}
