package api;

import com.google.gson.JsonObject;

import app.network.ApiClient;
import app.network.RequestParams;
import contract.AccountApi;
import rx.Observable;
import rx.Subscriber;
import prefs.PreferenceStore;

/**
 * Scale-model descriptions from the app's server. Each call sends a JSON array of
 * {internal_model, updated_stamp} (internal_model_json; empty asks for every model) and the
 * stored catalogue version, and emits the response object, whatever its status_code, or nothing
 * and completes when there was no response. The request runs on the subscribing thread.
 */
public class DeviceInfoApi {

    private final ApiClient client;

    public DeviceInfoApi(ApiClient client) {
        this.client = client;
    }

    /**
     * @return the models changed since their stamps, as device_model_ary
     */
    public Observable<JsonObject> getDeviceModels(String modelJson) {
        return request(AccountApi.DEVICE_INFO_NEW, modelJson);
    }

    /**
     * @return the models as device_lists_ary, with the catalogue's version
     */
    public Observable<JsonObject> getDeviceLists(String modelJson) {
        return request(AccountApi.DEVICE_INFO, modelJson);
    }

    private Observable<JsonObject> request(final String url, final String modelJson) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.putString("internal_model_json", modelJson == null ? "" : modelJson);
                params.putString("device_version",
                        PreferenceStore.DefaultPreferences.getString("device_info_version", "0", 0L));
                JsonObject json = client.post2(url, params);
                if (json != null) {
                    subscriber.onNext(json);
                }
                subscriber.onCompleted();
            }
        });
    }
}
