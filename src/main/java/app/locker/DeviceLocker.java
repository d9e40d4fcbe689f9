package app.locker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import prefs.PreferenceStore;

/**
 * The app lock. When the user has turned the lock on (settings store "lock_flag", with the
 * password under "lock_pwd"), the app is locked at a cold start and each time it comes back from
 * the background, and the first signed-in screen to resume shows the lock screen until the
 * password is entered.
 *
 * <p>The lock state is shared by every instance: the application keeps one for the screens, and
 * the lock screen makes its own to unlock. Going to the background is seen while the instance is
 * registered as the application's activity lifecycle callbacks (the signed-in main screen does so
 * while it lives).
 */
public class DeviceLocker implements Application.ActivityLifecycleCallbacks {

    /**
     * The full-screen lock (com.calnoto.foreign.system.view.activity.ErosDeviceLockActivity).
     */
    static final String LOCK_SCREEN = "com.calnoto.foreign.system.view.activity.ErosDeviceLockActivity";

    private static final String KEY_LOCK_FLAG = "lock_flag";

    /**
     * Null until first read in this process, when it takes the stored switch: a cold start with the
     * lock on starts locked.
     */
    private static Boolean locked;
    /**
     * True from starting the lock screen until it is passed or destroyed, so resuming screens do
     * not stack a second one.
     */
    private static boolean lockScreenShown;
    /**
     * The screens started and not yet stopped (by identity), so a screen stopped that was started
     * before the watch began does not count.
     */
    private static final Set<Integer> startedActivities = new HashSet<>();

    private final Context context;

    public DeviceLocker(Context context) {
        this.context = context;
    }

    /**
     * Whether the user has switched the lock on.
     */
    public static boolean isLockEnabled() {
        return PreferenceStore.DefaultPreferences.getBoolean(KEY_LOCK_FLAG, false, 0L);
    }

    private static boolean isLocked() {
        if (locked == null) {
            locked = isLockEnabled();
        }
        return locked;
    }

    /**
     * Shows the lock screen when the lock is on and the app is locked; does nothing while it is
     * already shown.
     */
    public void checkLock() {
        if (!isLockEnabled() || !isLocked() || lockScreenShown) {
            return;
        }
        lockScreenShown = true;
        Intent intent = new Intent().setClassName(context, LOCK_SCREEN);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as {@link #checkLock()}; the screens call it on every resume.
     */
    public void refresh() {
        checkLock();
    }

    /**
     * The right password was entered: the app stays open until it next goes to the background.
     */
    public void unlock() {
        locked = false;
        lockScreenShown = false;
    }

    /**
     * The lock was just switched on (flag and password already saved). The user has proved the
     * password, so this session stays unlocked; the lock takes effect from the next return.
     */
    public void startLock() {
        locked = false;
    }

    /**
     * The lock was switched off (or reset by a logout): nothing stays locked.
     */
    public void stopLock() {
        locked = false;
        lockScreenShown = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities.add(System.identityHashCode(activity));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!startedActivities.remove(System.identityHashCode(activity))) {
            return;
        }
        // No screen of the app is visible any more: it went to the background.
        if (startedActivities.isEmpty() && isLockEnabled() && !activity.isChangingConfigurations()) {
            locked = true;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The lock screen can also go away without the password (a logout clears the task).
        if (LOCK_SCREEN.equals(activity.getClass().getName())) {
            lockScreenShown = false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
