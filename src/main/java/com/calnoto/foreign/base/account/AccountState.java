package com.calnoto.foreign.base.account;

import prefs.PreferenceStore;

/**
 * What kind of account the app runs with: a local one (the user entered as a guest, without an
 * account on the app's server) or a signed-in one.
 */
public final class AccountState {

    private AccountState() {
    }

    /** True while the user uses the app as a guest ("key_is_tourist_enter"). */
    public static boolean isLocalAccount() {
        return PreferenceStore.DefaultPreferences.getBoolean("key_is_tourist_enter", false, 0L);
    }
}
