package jobs.c;

import com.google.gson.JsonObject;

import app.crypto.PasswordEncryptor;
import app.network.ApiClient;
import app.network.RequestParams;
import contract.AccountApi;

/** Signs an account up through the app's own client, so the app holds its session as after registering. */
public final class Server {
    private Server() {
    }

    public static JsonObject signUp(String email) {
        RequestParams params = new RequestParams();
        params.putString("email", email);
        params.putString("password", PasswordEncryptor.encrypt("secret12"));
        params.putInt("secure_flag", 1);
        JsonObject reply = ApiClient.getInstance().post2(AccountApi.SIGN_UP, params);
        app.user2.UserSession.INSTANCE.loadSession(true);
        return reply;
    }
}
