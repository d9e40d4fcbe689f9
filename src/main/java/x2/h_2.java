package x2;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import w2.c_2;

/**
 * Reads Google sign-in results (play-services-auth) under the short name the app's build gives the
 * sign-in helper.
 */
public final class h_2 {

    private h_2() {
    }

    /**
     * The result the sign-in screen answered with, from its result intent; null when there is no
     * intent or it carries no sign-in result.
     */
    public static c_2 a(Intent data) {
        if (data == null) {
            return null;
        }
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        return result == null ? null : new c_2(result.getSignInAccount(), result.getStatus());
    }
}
