package app.settings;

import prefs.PreferenceStore;

/**
 * The app lock's stored state: whether the lock is on, and its password, which the lock screen
 * reads back under "lock_pwd".
 */
public class LockPreferences {

    private static final String KEY_LOCK_FLAG = "lock_flag";
    private static final String KEY_LOCK_PASSWORD = "lock_pwd";

    public void saveLockFlag(boolean locked) {
        PreferenceStore.DefaultPreferences.put(KEY_LOCK_FLAG, locked, 0L, 1);
    }

    public void savePassword(String password) {
        PreferenceStore.DefaultPreferences.put(KEY_LOCK_PASSWORD, password, 0L, 1);
    }
}
