/*
 * Stands in for the app's server (test code, not part of the app): scale measurements. The app
 * uploads them (synchronize), pulls what changed since its last sync (list), deletes them, and
 * sorts out measurements no user was found for (a Wi-Fi scale's): lists, assigns or deletes
 * them. Measurements belong to the signed-in account; "id" is the server's id.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MeasurementEndpoints extends Endpoints {

    MeasurementEndpoints(ServerState state, PasswordKeys keys) {
        super(state, keys);
    }

    @Override
    void register(Map<String, Handler> routes) {
        routes.put(V2 + "measurements/list.json", this::list);
        routes.put(V2 + "measurements/synchronize.json", this::synchronize);
        routes.put(V2 + "measurements/delete_histories.json", this::deleteHistories);
        routes.put(V2 + "measurements/get_invalid_data.json", this::invalidData);
        routes.put(V2 + "measurements/assign_invalid_data.json", this::assignInvalidData);
        routes.put(V2 + "measurements/delete_invalid_data.json", this::deleteInvalidData);
    }

    private static boolean ofUser(ServerState.Measurement m, long userId) {
        return userId == 0 || longOf(m.data, "b_user_id", 0) == userId;
    }

    /**
     * The sync answer for the account's user (0: all its users) since lastAt (0: ever):
     * measurements (new ones, after first), last_ary (changed ones), delete_ary (deleted ids),
     * last_at (the time to send next), previous_at (the oldest creation time in the answer) and
     * previous_flag 0 (nothing older is held back).
     */
    private JsonObject syncReply(ServerState.Account account, long userId, long lastAt, List<JsonObject> first) {
        long now = state.now();
        JsonArray created = new JsonArray();
        JsonArray updated = new JsonArray();
        long previousAt = 0;
        List<Long> firstIds = new ArrayList<>();
        for (JsonObject m : first) {
            created.add(m);
            long id = longOf(m, "id", 0);
            firstIds.add(id);
            long createdAt = state.measurements.get(id).createdAt;
            previousAt = previousAt == 0 ? createdAt : Math.min(previousAt, createdAt);
        }
        for (ServerState.Measurement m : state.measurements.values()) {
            if (m.accountId != account.id || !ofUser(m, userId) || firstIds.contains(longOf(m.data, "id", 0))) {
                continue;
            }
            if (m.createdAt > lastAt) {
                created.add(m.data);
                previousAt = previousAt == 0 ? m.createdAt : Math.min(previousAt, m.createdAt);
            } else if (m.updatedAt > lastAt) {
                updated.add(m.data);
            }
        }
        JsonArray deleted = new JsonArray();
        if (lastAt > 0) {
            for (ServerState.Deletion d : state.deletions) {
                if (d.accountId == account.id && d.at > lastAt) {
                    deleted.add(d.id);
                }
            }
        }
        JsonObject reply = Reply.ok();
        reply.addProperty("last_at", now);
        reply.addProperty("previous_at", previousAt);
        reply.addProperty("previous_flag", 0);
        reply.add("previous_ary", new JsonArray());
        reply.add("last_ary", updated);
        reply.add("delete_ary", deleted);
        reply.add("measurements", created);
        return reply;
    }

    private JsonObject list(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        return syncReply(account, request.longParam("user_id", 0), request.longParam("last_at", 0),
                new ArrayList<JsonObject>());
    }

    /**
     * Keeps each uploaded measurement (one with the same user and time_stamp as a kept one is that
     * one again) and answers them first, in upload order with their ids, then what else changed
     * since last_at.
     */
    private JsonObject synchronize(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        JsonArray uploaded = jsonArray(request, "measurements");
        if (uploaded == null) {
            return Reply.error(Reply.BAD_PARAMETER, "measurements is not a JSON array");
        }
        long userId = request.longParam("user_id", 0);
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement element : uploaded) {
            if (!element.isJsonObject()) {
                return Reply.error(Reply.BAD_PARAMETER, "A measurement is not a JSON object");
            }
            JsonObject data = element.getAsJsonObject().deepCopy();
            if (!data.has("b_user_id") && userId != 0) {
                data.addProperty("b_user_id", userId);
            }
            ServerState.Measurement same = find(account.id, longOf(data, "b_user_id", 0), longOf(data, "time_stamp", -1));
            if (same != null) {
                long id = longOf(same.data, "id", 0);
                Reply.merge(same.data, data).addProperty("id", id);
                same.updatedAt = state.now();
                kept.add(same.data);
            } else {
                long id = state.newId();
                data.addProperty("id", id);
                state.measurements.put(id, new ServerState.Measurement(account.id, data, state.now()));
                kept.add(data);
            }
        }
        followWeight(account);
        return syncReply(account, userId, request.longParam("last_at", 0), kept);
    }

    /** The account's weight is the one of its own user's latest weighing. */
    private void followWeight(ServerState.Account account) {
        ServerState.Measurement latest = null;
        for (ServerState.Measurement m : state.measurements.values()) {
            if (m.accountId == account.id && longOf(m.data, "b_user_id", 0) == account.id && m.data.has("weight")
                    && (latest == null || longOf(m.data, "time_stamp", 0) >= longOf(latest.data, "time_stamp", 0))) {
                latest = m;
            }
        }
        if (latest != null) {
            account.profile.add("weight", latest.data.get("weight"));
        }
    }

    private ServerState.Measurement find(long accountId, long userId, long timeStamp) {
        for (ServerState.Measurement m : state.measurements.values()) {
            if (m.accountId == accountId && longOf(m.data, "b_user_id", 0) == userId
                    && longOf(m.data, "time_stamp", -2) == timeStamp) {
                return m;
            }
        }
        return null;
    }

    private JsonObject deleteHistories(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        for (long id : ids(request.param("ids"))) {
            ServerState.Measurement m = state.measurements.get(id);
            if (m != null && m.accountId == account.id) {
                state.measurements.remove(id);
                state.deletions.add(new ServerState.Deletion(account.id, id, state.now()));
            }
        }
        return Reply.ok();
    }

    private JsonObject invalidData(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        JsonArray temps = new JsonArray();
        for (ServerState.Measurement m : state.unassigned.values()) {
            if (m.accountId == account.id) {
                temps.add(m.data);
            }
        }
        JsonObject reply = Reply.ok();
        reply.add("measurement_temps_ary", temps);
        return reply;
    }

    /** Makes the listed unassigned measurements, with every field they hold, measurements of assign_user_id. */
    private JsonObject assignInvalidData(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        if (!request.has("assign_user_id")) {
            return missing("assign_user_id");
        }
        long userId = request.longParam("assign_user_id", 0);
        for (long id : ids(request.param("ids"))) {
            ServerState.Measurement temp = state.unassigned.get(id);
            if (temp == null || temp.accountId != account.id) {
                continue;
            }
            state.unassigned.remove(id);
            JsonObject data = temp.data.deepCopy();
            long newId = state.newId();
            data.addProperty("id", newId);
            data.addProperty("b_user_id", userId);
            data.addProperty("time_stamp", longOf(data, "timestamp", 0));
            data.remove("timestamp");
            state.measurements.put(newId, new ServerState.Measurement(account.id, data, state.now()));
        }
        return Reply.ok();
    }

    private JsonObject deleteInvalidData(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        for (long id : ids(request.param("ids"))) {
            ServerState.Measurement temp = state.unassigned.get(id);
            if (temp != null && temp.accountId == account.id) {
                state.unassigned.remove(id);
            }
        }
        return Reply.ok();
    }
}
