package app.remote2;

import com.google.gson.JsonObject;

import app.network.ApiClient;
import app.network.RequestParams;

import rx.Observable;
import rx.Subscriber;

import app.remoteapi.DeviceApiContract;

public class DeviceApi implements DeviceApiContract{
    ApiClient client;
    public DeviceApi(ApiClient client) {
        this.client = client;
    }

    @Override
    public Observable<JsonObject> postData(final RequestParams params) {

        return Observable.create(new Observable.OnSubscribe<JsonObject>(){
            @Override
            public void call(Subscriber<? super JsonObject> ob) {
                // Sends the caller's params as given, with no fields added here; the result is
                // passed to onNext even when null.
                JsonObject json = client.post2(POST_DATA,params);
                ob.onNext(json);
                ob.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> fetchByMac(final String mac) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> ob) {
                RequestParams params = new RequestParams();
                params.putString("mac",mac);

                // The MAC lookup is sent as a PUT, not a GET.
                JsonObject res = client.put(DeviceApiContract.FETCH_BY_MAC,params);
                // On a null response only onCompleted is called, without onNext.
                if(res != null) {
                    ob.onNext(res);
                }
                ob.onCompleted();
            }
        });
    }
}
