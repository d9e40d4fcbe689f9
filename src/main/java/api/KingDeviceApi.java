package api;

import com.google.gson.JsonObject;

import java.io.IOException;

import app.network.ApiClient;
import app.network.RequestParams;
import contract.AccountApi;
import ph.d_2;
import ph.j_2;

/**
 * Binds and unbinds the signed-in user's scales at the app's server. Each call emits the response
 * object, whatever its status_code, and fails with an IOException when there was no response.
 * The request runs on the subscribing thread.
 */
public class KingDeviceApi {

    private final ApiClient client;

    public KingDeviceApi(ApiClient client) {
        this.client = client;
    }

    /**
     * @param params the binding, e.g. TorraVelDeviceModel.toBindRequest(): device_json
     */
    public d_2<JsonObject> addDevice(final RequestParams params) {
        return request(AccountApi.ADD_DEVICE, params);
    }

    public d_2<JsonObject> removeDevice(String mac) {
        RequestParams params = new RequestParams();
        params.putString("mac", mac);
        return request(AccountApi.REMOVE_DEVICE, params);
    }

    private d_2<JsonObject> request(final String url, final RequestParams params) {
        return d_2.h(new d_2.a_2<JsonObject>() {
            @Override
            public void e(j_2<? super JsonObject> subscriber) {
                JsonObject json = client.post2(url, params);
                if (json == null) {
                    subscriber.onError(new IOException("No response from " + url));
                    return;
                }
                subscriber.c(json);
                subscriber.b();
            }
        });
    }
}
