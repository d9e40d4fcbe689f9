/*
 * Wraps two model-JSON GET requests in RxJava 1 Observables that send nothing until subscribed.
 * Each request then runs on the subscribing thread unless a scheduler is applied.
 */
package app.remote2;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.network.ApiClient;
import app.network.RequestParams;

import rx.Observable;
import rx.Subscriber;

import app.remoteapi.ModelJsonContract;

public class ModelJsonApi implements ModelJsonContract{
    ApiClient client;
    public ModelJsonApi(ApiClient client) {
        this.client = client;
    }

    @Override
    public Observable<JsonObject> fetchModelJson(final String modelJson) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>(){
            @Override
            public void call(Subscriber<? super JsonObject> ob) {
                RequestParams params = new RequestParams();
                // A null or empty modelJson is sent as "", so the parameter is always present.
                if(!TextUtils.isEmpty(modelJson)){
                    params.putString("internal_model_json",modelJson);
                }else {
                    params.putString("internal_model_json","");
                }
                JsonObject res = client.get(GET_MODEL_JSON,params);
                // Emitted even when the response is null, so subscribers must handle a null value.
                ob.onNext(res);
                ob.onCompleted();
            }
        });
    }

    @Override
    public Observable<JsonObject> fetchModelJsonStrict(final String modelJson) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>(){

            @Override
            public void call(Subscriber<? super JsonObject> ob) {
                RequestParams params = new RequestParams();

                // Here modelJson is sent as given, with no empty-string substitution.
                params.putString("internal_model_json",modelJson);
                JsonObject response = client.get(GET_MODEL_JSON_STRICT,params);
                if(response != null) {
                    ob.onNext(response);
                    ob.onCompleted();
                }else {
                    // A null response ends the stream with an error instead of a silent
                    // completion.
                    ob.onError(new Throwable("请求失败"));
                }
            }
        });
    }
}
