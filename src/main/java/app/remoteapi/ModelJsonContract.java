package app.remoteapi;

import com.google.gson.JsonObject;

import app.network.AppConfig;
import rx.Observable;

/**
 * Scale-model descriptions from the app's server, for a JSON array of
 * {internal_model, updated_stamp} (internal_model_json); an empty one asks for all models.
 */
public interface ModelJsonContract {
    /** GET internal_model_json: the models changed since their stamps, device_model_ary. */
    String GET_MODEL_JSON = AppConfig.apiBaseV3 + "devices/list_lastest_model.json";
    /** GET internal_model_json: the same from the version-2 catalogue, device_lists_ary. */
    String GET_MODEL_JSON_STRICT = AppConfig.apiBaseV2 + "devices/list_model.json";

    Observable<JsonObject> fetchModelJson(String modelJson);

    Observable<JsonObject> fetchModelJsonStrict(String modelJson);
}
