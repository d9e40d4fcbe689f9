// Stand-in for Google Fit's entry point Fitness (com.google.android.gms:play-services-fitness), which
// the Maven registry does not serve: the clients for a signed-in account.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Fitness {

    private Fitness() {
    }

    public static ConfigClient getConfigClient(Context context, GoogleSignInAccount account) {
        return new ConfigClient(context, account);
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient(context, account);
    }
}
