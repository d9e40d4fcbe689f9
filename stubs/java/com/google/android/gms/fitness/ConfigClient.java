// Stand-in for Google Fit's ConfigClient (com.google.android.gms:play-services-fitness), which the
// Maven registry does not serve. disableFit: the account turns Google Fit off for the app, until the
// app inserts data for it again (see FitnessStore).
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigClient {

    private final Context context;
    private final GoogleSignInAccount account;

    public ConfigClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }

    /** Turns Google Fit off for the app and this account. */
    public Task<Void> disableFit() {
        FitnessStore.disable(FitnessStore.keyOf(account));
        return Tasks.forResult(null);
    }
}
