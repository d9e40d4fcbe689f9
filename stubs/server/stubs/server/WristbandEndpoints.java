/*
 * Stands in for the app's server (test code, not part of the app): wristbands. The app's
 * Retrofit service (api.WristbandApi) saves day records, lists them by time and checks for newer
 * firmware; its answers carry their content under "data".
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class WristbandEndpoints extends Endpoints {

    /** The most records one list answer holds; the app asks again from end_time when it is full. */
    static final int LIST_PAGE = 300;

    WristbandEndpoints(ServerState state, PasswordKeys keys) {
        super(state, keys);
    }

    @Override
    void register(Map<String, Handler> routes) {
        routes.put(V2 + "wristbands/list_wristband", this::list);
        routes.put(V2 + "wristbands/save_wristband.json", this::save);
        routes.put(V2 + "wristbands/check_wristband_version.json", this::checkVersion);
    }

    /**
     * b_user_id's records with day_time_stamp (seconds) in [search_begin_at, search_end_at]
     * (either may be absent), oldest first, at most LIST_PAGE: data {wristbands, end_time}, where
     * end_time is the last record's day when the page is full, else the end asked for (or now).
     */
    private JsonObject list(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        long userId = request.longParam("b_user_id", 0);
        long begin = request.longParam("search_begin_at", Long.MIN_VALUE);
        long end = request.longParam("search_end_at", Long.MAX_VALUE);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject record : state.wristbandRecords.values()) {
            long day = longOf(record, "day_time_stamp", 0);
            if (longOf(record, "account_id", 0) == account.id && longOf(record, "b_user_id", 0) == userId
                    && day >= begin && day <= end) {
                matching.add(record);
            }
        }
        matching.sort((a, b) -> Long.compare(longOf(a, "day_time_stamp", 0), longOf(b, "day_time_stamp", 0)));
        JsonArray page = new JsonArray();
        for (int i = 0; i < matching.size() && i < LIST_PAGE; i++) {
            // The app reads the server's row id under "id" (the uploader's own id is not answered).
            JsonObject row = matching.get(i).deepCopy();
            row.addProperty("id", longOf(row, "server_row_id", 0));
            page.add(row);
        }
        long endTime = end == Long.MAX_VALUE ? state.now() / 1000 : end;
        if (page.size() == LIST_PAGE) {
            endTime = longOf(page.get(LIST_PAGE - 1).getAsJsonObject(), "day_time_stamp", endTime);
        }
        JsonObject data = new JsonObject();
        data.add("wristbands", page);
        data.addProperty("end_time", endTime);
        return Reply.data(data);
    }

    /**
     * Keeps each record of wristband_json for b_user_id (one for the same day replaces it) and
     * answers their server_row_ids in order: data {ids}.
     */
    private JsonObject save(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        JsonArray records = jsonArray(request, "wristband_json");
        if (records == null) {
            return Reply.error(Reply.BAD_PARAMETER, "wristband_json is not a JSON array");
        }
        long userId = request.longParam("b_user_id", 0);
        JsonArray ids = new JsonArray();
        for (JsonElement element : records) {
            if (!element.isJsonObject()) {
                return Reply.error(Reply.BAD_PARAMETER, "A record is not a JSON object");
            }
            JsonObject record = element.getAsJsonObject().deepCopy();
            record.addProperty("b_user_id", userId);
            record.addProperty("account_id", account.id);
            long id = 0;
            for (JsonObject kept : state.wristbandRecords.values()) {
                if (longOf(kept, "account_id", 0) == account.id && longOf(kept, "b_user_id", 0) == userId
                        && longOf(kept, "day_time_stamp", -1) == longOf(record, "day_time_stamp", -2)) {
                    id = longOf(kept, "server_row_id", 0);
                }
            }
            if (id == 0) {
                id = state.newId();
            }
            record.addProperty("server_row_id", id);
            record.addProperty("updated_at", state.now() / 1000);
            state.wristbandRecords.put(id, record);
            ids.add(id);
        }
        JsonObject data = new JsonObject();
        data.add("ids", ids);
        return Reply.data(data);
    }

    /**
     * The newest firmware for brand_name and internal_model: data {latest_flag, wristband_upgrade};
     * latest_flag is true when revision is already that one (or none is known).
     */
    private JsonObject checkVersion(ApiRequest request) {
        JsonObject newest = null;
        for (JsonObject firmware : state.wristbandFirmware) {
            if (textOf(firmware, "brand_name").equalsIgnoreCase(request.text("brand_name"))
                    && textOf(firmware, "internal_model").equalsIgnoreCase(request.text("internal_model"))
                    && (newest == null || longOf(firmware, "revision", 0) > longOf(newest, "revision", 0))) {
                newest = firmware;
            }
        }
        JsonObject data = new JsonObject();
        boolean latest = newest == null || longOf(newest, "revision", 0) <= request.longParam("revision", 0);
        data.addProperty("latest_flag", latest);
        if (!latest) {
            data.add("wristband_upgrade", newest);
        }
        return Reply.data(data);
    }
}
