package api;

import com.google.gson.JsonObject;

import java.io.IOException;

import app.network.ApiClient;
import app.network.RequestParams;
import contract.AccountApi;
import rx.Observable;
import rx.Subscriber;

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
    public Observable<JsonObject> addDevice(final RequestParams params) {
        return request(AccountApi.ADD_DEVICE, params);
    }

    public Observable<JsonObject> removeDevice(String mac) {
        RequestParams params = new RequestParams();
        params.putString("mac", mac);
        return request(AccountApi.REMOVE_DEVICE, params);
    }

    private Observable<JsonObject> request(final String url, final RequestParams params) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                JsonObject json = client.post2(url, params);
                if (json == null) {
                    subscriber.onError(new IOException("No response from " + url));
                    return;
                }
                subscriber.onNext(json);
                subscriber.onCompleted();
            }
        });
    }
}
