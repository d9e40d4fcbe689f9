package jobs.b;

import com.google.gson.JsonObject;

import app.crypto.PasswordEncryptor;
import app.network.ApiClient;
import app.network.RequestParams;
import contract.AccountApi;

/** Signs an account up through the app's own client, so the app holds its session as after registering. */
final class Accounts {
    private Accounts() {
    }

    static JsonObject signUp(String email, String password) {
        RequestParams params = new RequestParams();
        params.putString("email", email);
        params.putString("password", PasswordEncryptor.encrypt(password));
        params.putInt("secure_flag", 1);
        return ApiClient.getInstance().post2(AccountApi.SIGN_UP, params);
    }
}
