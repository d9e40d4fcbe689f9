package w2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Status;

/**
 * The result of a Google sign-in (play-services-auth's GoogleSignInResult) under the short names
 * the app's build gives it: b() whether it succeeded, a() the signed-in account (null on failure),
 * N() the status.
 */
public class c_2 extends GoogleSignInResult {

    public c_2(GoogleSignInAccount account, Status status) {
        super(account, status);
    }

    public boolean b() {
        return isSuccess();
    }

    public GoogleSignInAccount a() {
        return getSignInAccount();
    }

    public Status N() {
        return getStatus();
    }
}
