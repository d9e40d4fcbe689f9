package app.remoteapi;

import com.google.gson.JsonObject;

import app.network.AppConfig;
import app.network.RequestParams;
import rx.Observable;

/**
 * A scale's record at the app's server: binding it, and looking it up by MAC.
 */
public interface DeviceApiContract {
    /** POST device_json ({"device_binds":[...]}): binds the devices to the signed-in user. */
    String POST_DATA = AppConfig.apiBaseV2 + "devices/bind_device.json";
    /** PUT mac: what the server knows of the device, as device_lists_ary (one entry, or none). */
    String FETCH_BY_MAC = AppConfig.apiBaseV2 + "devices/get_device.json";

    Observable<JsonObject> postData(RequestParams params);

    Observable<JsonObject> fetchByMac(String mac);
}
