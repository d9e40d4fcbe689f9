package app.settings;

import app.model.FlagView;
import prefs.PreferenceStore;

/**
 * Shows whether the device lock is on, as {@link LockPreferences} stored it.
 */
public class LockStatePresenter {
    private static final String KEY_LOCK_FLAG = "lock_flag";

    private FlagView view;

    public void setView(FlagView view) {
        this.view = view;
    }

    /** Tells the view the stored lock flag; off when none is stored. */
    public void refreshLockState() {
        view.setFlagVisible(PreferenceStore.DefaultPreferences.getBoolean(KEY_LOCK_FLAG, false, 0L));
    }
}
