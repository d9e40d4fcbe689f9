/*
 * Stands in for the app's server (test code, not part of the app): what the endpoint groups
 * share, the state, the password keys and the signed-in account of a request.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

abstract class Endpoints {

    /** Answers one request; the server holds the state's lock meanwhile. */
    interface Handler {
        JsonObject handle(ApiRequest request);
    }

    static final String V2 = "/api/v2/";
    static final String V3 = "/api/v3/";
    /** A reply with this field is sent with that HTTP status, the field left out. */
    static final String HTTP_STATUS = "http_status";

    final ServerState state;
    final PasswordKeys keys;

    Endpoints(ServerState state, PasswordKeys keys) {
        this.state = state;
        this.keys = keys;
    }

    /** Adds this group's paths and handlers. */
    abstract void register(Map<String, Handler> routes);

    /** @return the account of the request's terminal_user_session_key, or null */
    ServerState.Account signedIn(ApiRequest request) {
        Long id = state.sessions.get(request.text("terminal_user_session_key"));
        return id == null ? null : state.accounts.get(id);
    }

    static JsonObject notSignedIn() {
        return Reply.error(Reply.NOT_SIGNED_IN, "Please sign in again");
    }

    static JsonObject missing(String name) {
        return Reply.error(Reply.BAD_PARAMETER, "Missing parameter " + name);
    }

    /** The ids of a comma-separated list; what isn't a number is left out. */
    static List<Long> ids(String list) {
        List<Long> ids = new ArrayList<>();
        if (list == null) {
            return ids;
        }
        for (String part : list.split(",")) {
            try {
                ids.add(Long.parseLong(part.trim()));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return ids;
    }

    /** @return the parameter as a JSON array, or null when it isn't one */
    static JsonArray jsonArray(ApiRequest request, String name) {
        String text = request.param(name);
        if (text == null || text.trim().isEmpty()) {
            return new JsonArray();
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonArray() ? element.getAsJsonArray() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** @return the parameter as a JSON object, or null when it isn't one */
    static JsonObject jsonObject(ApiRequest request, String name) {
        String text = request.param(name);
        if (text == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    static long longOf(JsonObject json, String name, long fallback) {
        JsonElement element = json.get(name);
        if (element == null || !element.isJsonPrimitive()) {
            return fallback;
        }
        try {
            return element.getAsLong();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String textOf(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /** Puts a text parameter into json as a number where it is one, else as text. */
    static void putValue(JsonObject json, String name, String value) {
        try {
            if (value.matches("-?\\d+")) {
                json.addProperty(name, Long.parseLong(value));
                return;
            }
            if (value.matches("-?\\d*\\.\\d+([eE]-?\\d+)?")) {
                json.addProperty(name, Double.parseDouble(value));
                return;
            }
        } catch (NumberFormatException ignored) {
            // too long for a number: kept as text
        }
        json.addProperty(name, value);
    }
}
