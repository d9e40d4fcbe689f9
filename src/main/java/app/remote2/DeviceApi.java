package app.remote2;

import com.google.gson.JsonObject;

import app.network.ApiClient;
import app.network.RequestParams;

import ph.d_2;
import ph.j_2;

import app.remoteapi.DeviceApiContract;

public class DeviceApi implements DeviceApiContract{
    ApiClient client;
    public DeviceApi(ApiClient client) {
        this.client = client;
    }

    @Override
    public d_2<JsonObject> postData(final RequestParams params) {

        return d_2.h(new d_2.a_2<JsonObject>(){
            @Override
            public void e(j_2<? super JsonObject> ob) {
                // Sends the caller's params as given, with no fields added here; the result is
                // passed to c even when null.
                JsonObject json = client.post2(POST_DATA,params);
                ob.c(json);
                ob.b();
            }
        });
    }

    @Override
    public d_2<JsonObject> fetchByMac(final String mac) {
        return d_2.h(new d_2.a_2<JsonObject>() {
            @Override
            public void e(j_2<? super JsonObject> ob) {
                RequestParams params = new RequestParams();
                params.putString("mac",mac);

                // The MAC lookup is sent as a PUT, not a GET.
                JsonObject res = client.put(DeviceApiContract.FETCH_BY_MAC,params);
                // On a null response only b is called, without c.
                if(res != null) {
                    ob.c(res);
                }
                ob.b();
            }
        });
    }
}
