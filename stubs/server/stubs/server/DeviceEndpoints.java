/*
 * Stands in for the app's server (test code, not part of the app): scales. The signed-in account
 * binds and unbinds them, the app looks a scale up by MAC, and reads the scale-model catalogue
 * (all of it, or the models changed since the stamps it holds).
 */
package stubs.server;

import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DeviceEndpoints extends Endpoints {

    DeviceEndpoints(ServerState state, PasswordKeys keys) {
        super(state, keys);
    }

    @Override
    void register(Map<String, Handler> routes) {
        routes.put(V2 + "devices/bind_device.json", this::bind);
        routes.put(V2 + "devices/unbind_device.json", this::unbind);
        routes.put(V2 + "devices/get_device.json", this::getDevice);
        routes.put(V2 + "devices/get_model.json", this::getModel);
        routes.put(V3 + "devices/list_lastest_model.json", this::models);
        routes.put(V2 + "devices/list_model.json", this::models);
    }

    /** device_json {"device_binds": [{mac, scale_name, internal_model, ...}]}: each bound, by MAC. */
    private JsonObject bind(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        JsonObject json = jsonObject(request, "device_json");
        if (json == null || !json.has("device_binds") || !json.get("device_binds").isJsonArray()) {
            return Reply.error(Reply.BAD_PARAMETER, "device_json has no device_binds");
        }
        JsonArray bound = new JsonArray();
        for (JsonElement element : json.getAsJsonArray("device_binds")) {
            if (!element.isJsonObject() || textOf(element.getAsJsonObject(), "mac").isEmpty()) {
                return Reply.error(Reply.BAD_PARAMETER, "A device has no mac");
            }
            JsonObject device = element.getAsJsonObject().deepCopy();
            device.addProperty("bind_at", state.now() / 1000);
            state.bindingsOf(account.id).put(textOf(device, "mac").toUpperCase(), device);
            bound.add(device);
        }
        JsonObject reply = Reply.ok();
        reply.add("device_binds", bound);
        return reply;
    }

    private JsonObject unbind(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        if (state.bindingsOf(account.id).remove(request.text("mac").toUpperCase()) == null) {
            return Reply.error(Reply.NOT_FOUND, "This device is not bound");
        }
        return Reply.ok();
    }

    /** The account's binding of the MAC, else what the server knows of it. */
    private JsonObject device(ApiRequest request) {
        String mac = request.text("mac").toUpperCase();
        ServerState.Account account = signedIn(request);
        JsonObject device = account == null ? null : state.bindingsOf(account.id).get(mac);
        return device != null ? device : state.knownDevices.get(mac);
    }

    /** device_lists_ary: the device (one entry), or empty when the server doesn't know it. */
    private JsonObject getDevice(ApiRequest request) {
        if (!request.has("mac")) {
            return missing("mac");
        }
        JsonArray list = new JsonArray();
        JsonObject device = device(request);
        if (device != null) {
            JsonObject entry = device.deepCopy();
            JsonObject model = state.deviceModels.get(textOf(device, "internal_model"));
            if (model != null) {
                for (String key : model.keySet()) {
                    if (!entry.has(key)) {
                        entry.add(key, model.get(key));
                    }
                }
            }
            list.add(entry);
        }
        JsonObject reply = Reply.ok();
        reply.add("device_lists_ary", list);
        return reply;
    }

    /** The model of the device with that MAC, its fields beside the status, and the mac. */
    private JsonObject getModel(ApiRequest request) {
        if (!request.has("mac")) {
            return missing("mac");
        }
        JsonObject device = device(request);
        JsonObject model = device == null ? null : state.deviceModels.get(textOf(device, "internal_model"));
        if (model == null) {
            return Reply.error(Reply.NOT_FOUND, "No model is known for this device");
        }
        JsonObject reply = Reply.merge(Reply.ok(), model);
        reply.addProperty("mac", request.text("mac"));
        return reply;
    }

    /**
     * internal_model_json [{internal_model, updated_stamp}]: the catalogue's models newer than the
     * stamps given (a model not given counts only when nothing is given), as device_model_ary and
     * as device_lists_ary, with the catalogue's version.
     */
    private JsonObject models(ApiRequest request) {
        JsonArray asked = jsonArray(request, "internal_model_json");
        if (asked == null) {
            return Reply.error(Reply.BAD_PARAMETER, "internal_model_json is not a JSON array");
        }
        JsonArray models = new JsonArray();
        if (asked.size() == 0) {
            for (JsonObject model : state.deviceModels.values()) {
                models.add(model);
            }
        } else {
            for (JsonElement element : asked) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject wanted = element.getAsJsonObject();
                JsonObject model = state.deviceModels.get(textOf(wanted, "internal_model"));
                if (model != null && longOf(model, "updated_stamp", 0) > longOf(wanted, "updated_stamp", 0)) {
                    models.add(model);
                }
            }
        }
        JsonObject reply = Reply.ok();
        reply.add("device_model_ary", models);
        reply.add("device_lists_ary", models);
        reply.addProperty("version", String.valueOf(state.deviceCatalogueVersion));
        return reply;
    }
}
