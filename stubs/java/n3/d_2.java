// Stand-in for Google Fit's entry point Fitness (com.google.android.gms:play-services-fitness), which
// the Maven registry does not serve, under the short names the app's build gives it: a is
// getConfigClient, b is getHistoryClient.
package n3;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.ConfigClient;
import com.google.android.gms.fitness.HistoryClient;

public final class d_2 {

    private d_2() {
    }

    public static ConfigClient a(Context context, GoogleSignInAccount account) {
        return new ConfigClient(context, account);
    }

    public static HistoryClient b(Context context, GoogleSignInAccount account) {
        return new HistoryClient(context, account);
    }
}
