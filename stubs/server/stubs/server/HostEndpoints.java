/*
 * Stands in for two outside hosts the app calls (test code, not part of the app): the notice
 * server (GET /notice.json?domain=..., the notice kept for that server's host, or status 0) and
 * the image upload host (a form upload: POST / with token and file, and key when the app names
 * one; GET /key then serves the kept file). Point the app here with calnoto.noticeUrl and calnoto.uploadUrl, read by
 * app.network.AppConfig.
 */
package stubs.server;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import com.google.gson.JsonObject;

final class HostEndpoints extends Endpoints {

    HostEndpoints(ServerState state, PasswordKeys keys) {
        super(state, keys);
    }

    @Override
    void register(Map<String, Handler> routes) {
        routes.put("/notice.json", this::notice);
        routes.put("/", this::upload);
    }

    /** The notice kept for domain: status (0: none) and notice. */
    private JsonObject notice(ApiRequest request) {
        JsonObject kept = state.notices.get(request.text("domain"));
        if (kept != null) {
            return kept.deepCopy();
        }
        JsonObject none = new JsonObject();
        none.addProperty("status", 0);
        return none;
    }

    /**
     * Keeps the file under key, or under its content's SHA-1 when no key is named, and answers
     * hash and key; a token this server did not hand out gets HTTP 401.
     */
    private JsonObject upload(ApiRequest request) {
        JsonObject reply = new JsonObject();
        byte[] file = request.file("file");
        if (!state.uploadTokens.contains(request.text("token"))) {
            reply.addProperty(HTTP_STATUS, 401);
            reply.addProperty("error", "bad token");
            return reply;
        }
        if (file == null) {
            reply.addProperty(HTTP_STATUS, 400);
            reply.addProperty("error", "file is missing");
            return reply;
        }
        String hash = sha1(file);
        String key = request.has("key") ? request.text("key") : hash;
        state.uploads.put(key, file);
        reply.addProperty("hash", hash);
        reply.addProperty("key", key);
        return reply;
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
