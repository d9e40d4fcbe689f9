/*
 * Stands in for the app's server (test code, not part of the app): the envelope of its answers.
 * The app reads status_code (20000 is success) and status_message beside the answer's own
 * fields in one object; its Retrofit services (wristbands) read the answer under "data".
 */
package stubs.server;

import com.google.gson.JsonObject;

/** The status codes and envelopes of the stand-in's answers. */
public final class Reply {

    public static final int SUCCESS = 20000;
    /** A parameter is missing or malformed. */
    public static final int BAD_PARAMETER = 40000;
    /** The account, or the column value, is already taken. */
    public static final int TAKEN = 40001;
    /** The email or password is wrong. */
    public static final int WRONG_LOGIN = 40002;
    /** The verification code (or the id proving it) is wrong or used up. */
    public static final int WRONG_CODE = 40003;
    /** The request carries no session key, or one the server doesn't know. */
    public static final int NOT_SIGNED_IN = 40100;
    /** The thing asked for doesn't exist. */
    public static final int NOT_FOUND = 40400;

    private Reply() {
    }

    static JsonObject ok() {
        JsonObject json = new JsonObject();
        json.addProperty("status_code", SUCCESS);
        json.addProperty("status_message", "success");
        return json;
    }

    static JsonObject error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status_code", code);
        json.addProperty("status_message", message);
        return json;
    }

    /** A success with data under "data" (the Retrofit services' envelope). */
    static JsonObject data(JsonObject data) {
        JsonObject json = ok();
        json.add("data", data);
        return json;
    }

    /** Copies every field of from into to. */
    static JsonObject merge(JsonObject to, JsonObject from) {
        for (String key : from.keySet()) {
            to.add(key, from.get(key));
        }
        return to;
    }
}
