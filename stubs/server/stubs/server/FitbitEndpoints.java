/*
 * Stands in for Fitbit's web API (test code, not part of the app): the OAuth 2 token endpoint
 * (authorization code, refresh, revoke) and, with a Bearer access token, the user's profile and
 * the body weight and fat logs. Point the app at it with the system property calnoto.fitbitUrl
 * (read once by app.network.AppConfig), e.g. the same URL as calnoto.baseUrl: its paths (/oauth2/,
 * /1/user/) don't meet the app server's.
 *
 * The sign-in page itself is a web page the app opens in a browser; a test plays it with
 * StandInServer.fitbitAuthorizationCode(userId), which gives the code the page would send to the
 * app's redirect URI. Answers are Fitbit's JSON: tokens, {"user": ...}, {"weightLog": ...},
 * {"fatLog": ...}; failures an HTTP 400, 401 or 403 with {"errors": [{errorType, message}],
 * "success": false}.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class FitbitEndpoints {

    /** An answer: its HTTP status and body. */
    static final class Answer {
        final int status;
        final JsonObject body;

        Answer(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    /** One sign-in's tokens; a refresh replaces both. */
    private static final class Grant {
        final String userId;
        String accessToken;
        String refreshToken;
        long expiresAt;
        boolean revoked;

        Grant(String userId) {
            this.userId = userId;
        }
    }

    private final Map<String, String> codes = new HashMap<>();
    private final List<Grant> grants = new ArrayList<>();
    private final Map<String, JsonObject> profiles = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> weightLogs = new HashMap<>();
    private final Map<String, List<JsonObject>> fatLogs = new HashMap<>();
    private final long tokenLifetimeSeconds = 28800;
    private long nextLogId = 1;

    /** Whether the path is one of Fitbit's. */
    static boolean handles(String path) {
        return path.startsWith("/oauth2/") || path.startsWith("/1/user/");
    }

    synchronized Answer handle(ApiRequest request) {
        String path = request.path();
        if (path.equals("/oauth2/token")) {
            return token(request);
        }
        if (path.equals("/oauth2/revoke")) {
            return revoke(request);
        }
        String[] parts = path.split("/");
        // "", "1", "user", <id>, ...
        if (parts.length < 5) {
            return error(404, "not_found", "No such resource: " + path);
        }
        Grant grant = bearer(request);
        if (grant == null) {
            return error(401, "invalid_token", "Access token invalid: " + request.authorization());
        }
        if (grant.expiresAt < System.currentTimeMillis()) {
            return error(401, "expired_token", "Access token expired");
        }
        String userId = parts[3];
        if (!userId.equals("-") && !userId.equals(grant.userId)) {
            return error(403, "insufficient_permissions", "The token is not for user " + userId);
        }
        String rest = path.substring(("/1/user/" + userId).length());
        if (rest.equals("/profile.json")) {
            return request.method().equals("POST") ? updateProfile(grant.userId, request) : profile(grant.userId);
        }
        if (rest.equals("/body/log/weight.json") && request.method().equals("POST")) {
            return logWeight(grant.userId, request);
        }
        if (rest.equals("/body/log/fat.json") && request.method().equals("POST")) {
            return logFat(grant.userId, request);
        }
        return error(404, "not_found", "No such resource: " + path);
    }

    // ——— OAuth ———

    private Answer token(ApiRequest request) {
        if (basicUser(request) == null) {
            return error(401, "invalid_client", "Authorization header required (Basic client id and secret)");
        }
        String grantType = request.text("grant_type");
        if (grantType.equals("authorization_code")) {
            String userId = codes.remove(request.text("code"));
            if (userId == null) {
                return error(400, "invalid_grant", "Authorization code invalid: " + request.text("code"));
            }
            Grant grant = new Grant(userId);
            grants.add(grant);
            return tokens(grant);
        }
        if (grantType.equals("refresh_token")) {
            for (Grant grant : grants) {
                if (!grant.revoked && grant.refreshToken.equals(request.text("refresh_token"))) {
                    return tokens(grant);
                }
            }
            return error(400, "invalid_grant", "Refresh token invalid: " + request.text("refresh_token"));
        }
        return error(400, "unsupported_grant_type", "grant_type " + grantType);
    }

    /** New tokens for the grant. */
    private Answer tokens(Grant grant) {
        grant.accessToken = UUID.randomUUID().toString();
        grant.refreshToken = UUID.randomUUID().toString();
        grant.expiresAt = System.currentTimeMillis() + tokenLifetimeSeconds * 1000;
        JsonObject json = new JsonObject();
        json.addProperty("access_token", grant.accessToken);
        json.addProperty("expires_in", tokenLifetimeSeconds);
        json.addProperty("refresh_token", grant.refreshToken);
        json.addProperty("scope", "weight profile settings");
        json.addProperty("token_type", "Bearer");
        json.addProperty("user_id", grant.userId);
        return new Answer(200, json);
    }

    /** token: an access or refresh token; its sign-in ends. Answers {} whether or not it was valid. */
    private Answer revoke(ApiRequest request) {
        if (basicUser(request) == null) {
            return error(401, "invalid_client", "Authorization header required (Basic client id and secret)");
        }
        String token = request.text("token");
        for (Grant grant : grants) {
            if (token.equals(grant.accessToken) || token.equals(grant.refreshToken)) {
                grant.revoked = true;
            }
        }
        return new Answer(200, new JsonObject());
    }

    private static String basicUser(ApiRequest request) {
        String header = request.authorization();
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        try {
            String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            int colon = decoded.indexOf(':');
            return colon <= 0 ? null : decoded.substring(0, colon);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Grant bearer(ApiRequest request) {
        String header = request.authorization();
        if (header == null || !header.startsWith("Bearer ")) {
            return null;
        }
        String token = header.substring(7).trim();
        for (Grant grant : grants) {
            if (!grant.revoked && token.equals(grant.accessToken)) {
                return grant;
            }
        }
        return null;
    }

    // ——— profile and body logs ———

    private JsonObject profileOf(String userId) {
        JsonObject profile = profiles.get(userId);
        if (profile == null) {
            profile = new JsonObject();
            profile.addProperty("encodedId", userId);
            profile.addProperty("weightUnit", "METRIC");
            profile.addProperty("heightUnit", "METRIC");
            profiles.put(userId, profile);
        }
        return profile;
    }

    private Answer profile(String userId) {
        JsonObject json = new JsonObject();
        json.add("user", profileOf(userId).deepCopy());
        return new Answer(200, json);
    }

    /** Sets the fields sent (gender, birthday, height, heightUnit, weightUnit, ...). */
    private Answer updateProfile(String userId, ApiRequest request) {
        JsonObject profile = profileOf(userId);
        for (Map.Entry<String, String> param : request.params().entrySet()) {
            Endpoints.putValue(profile, param.getKey(), param.getValue());
        }
        return profile(userId);
    }

    /** weight (kg), date (yyyy-MM-dd), time (HH:mm:ss, optional). */
    private Answer logWeight(String userId, ApiRequest request) {
        Double weight = number(request, "weight");
        if (weight == null || weight <= 0 || !request.has("date")) {
            return error(400, "validation", "weight and date are required");
        }
        JsonObject log = new JsonObject();
        log.addProperty("logId", nextLogId++);
        log.addProperty("weight", weight);
        double height = Endpoints.longOf(profileOf(userId), "height", 0);
        if (height > 0) {
            log.addProperty("bmi", Math.round(weight / Math.pow(height / 100, 2) * 100) / 100.0);
        }
        log.addProperty("date", request.text("date"));
        log.addProperty("time", request.has("time") ? request.text("time") : "23:59:59");
        log.addProperty("source", "API");
        logsOf(weightLogs, userId).add(log);
        JsonObject json = new JsonObject();
        json.add("weightLog", log.deepCopy());
        return new Answer(200, json);
    }

    /** fat (percent), date (yyyy-MM-dd), time (HH:mm:ss, optional). */
    private Answer logFat(String userId, ApiRequest request) {
        Double fat = number(request, "fat");
        if (fat == null || fat <= 0 || fat >= 100 || !request.has("date")) {
            return error(400, "validation", "fat (0 to 100) and date are required");
        }
        JsonObject log = new JsonObject();
        log.addProperty("logId", nextLogId++);
        log.addProperty("fat", fat);
        log.addProperty("date", request.text("date"));
        log.addProperty("time", request.has("time") ? request.text("time") : "23:59:59");
        log.addProperty("source", "API");
        logsOf(fatLogs, userId).add(log);
        JsonObject json = new JsonObject();
        json.add("fatLog", log.deepCopy());
        return new Answer(200, json);
    }

    private static Double number(ApiRequest request, String name) {
        try {
            return Double.valueOf(request.text(name).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<JsonObject> logsOf(Map<String, List<JsonObject>> logs, String userId) {
        List<JsonObject> list = logs.get(userId);
        if (list == null) {
            list = new ArrayList<>();
            logs.put(userId, list);
        }
        return list;
    }

    private static Answer error(int status, String type, String message) {
        JsonObject item = new JsonObject();
        item.addProperty("errorType", type);
        item.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(item);
        JsonObject json = new JsonObject();
        json.add("errors", errors);
        json.addProperty("success", false);
        return new Answer(status, json);
    }

    // ——— for StandInServer's readers and setters ———

    /** The code the sign-in page sends back once the user (userId) allows the app; used once. */
    synchronized String newCode(String userId) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, userId);
        return code;
    }

    /** Whether the user has a sign-in whose tokens are not revoked. */
    synchronized boolean isLinked(String userId) {
        for (Grant grant : grants) {
            if (!grant.revoked && grant.userId.equals(userId)) {
                return true;
            }
        }
        return false;
    }
}
