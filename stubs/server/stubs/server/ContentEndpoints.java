/*
 * Stands in for the app's server (test code, not part of the app): what the server tells the
 * app and keeps from it besides accounts, measurements and scales. Feedback (send, list),
 * messages (pages, new ones, one with its sender, status, delete), products and product types,
 * the app version check, the sign-in method of an area, upload tokens and error reports.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ContentEndpoints extends Endpoints {

    /** The most messages one page holds. */
    static final int MESSAGE_PAGE = 20;

    ContentEndpoints(ServerState state, PasswordKeys keys) {
        super(state, keys);
    }

    @Override
    void register(Map<String, Handler> routes) {
        routes.put(V2 + "feedbacks/user_feedback.json", this::sendFeedback);
        routes.put(V2 + "feedbacks/list_feedback.json", this::listFeedback);
        routes.put(V2 + "messages/list.json", this::messagePage);
        routes.put(V2 + "messages/list_new.json", this::newMessages);
        routes.put(V2 + "messages/list_updates.json", this::messageUpdates);
        routes.put(V2 + "messages/show.json", this::showMessage);
        routes.put(V2 + "messages/list_by_ids.json", this::messagesByIds);
        routes.put(V2 + "messages/set_status.json", this::setMessageStatus);
        routes.put(V2 + "messages/delete.json", this::deleteMessages);
        routes.put(V2 + "friends/send_request.json", this::friendRequest);
        routes.put(V3 + "products/list_product_type.json", this::productTypes);
        routes.put(V3 + "products/list_product.json", this::products);
        routes.put(V3 + "products/show_product.json", this::showProduct);
        routes.put(V3 + "products/list_first_product.json", this::firstProducts);
        routes.put(V3 + "fabius_products/check_fabius_product.json", this::checkNewProduct);
        routes.put(V3 + "apps/check_app_revision.json", this::checkAppRevision);
        routes.put(V3 + "commons/show_method.json", this::showMethod);
        routes.put("/api/api/get_qiniu_uptoken.json", this::uploadToken);
        routes.put(V2 + "commons/save_errors.json", this::saveErrors);
    }

    // ——— feedback ———

    /** Keeps content, email, feedback_type and file_url (the account's id when signed in). */
    private JsonObject sendFeedback(ApiRequest request) {
        if (!request.has("content")) {
            return missing("content");
        }
        ServerState.Account account = signedIn(request);
        JsonObject item = new JsonObject();
        long id = state.newId();
        item.addProperty("id", id);
        item.addProperty("account_id", account == null ? 0 : account.id);
        item.addProperty("email", request.has("email") ? request.text("email") : account == null ? "" : account.email);
        item.addProperty("content", request.text("content"));
        item.addProperty("feedback_type", (int) request.longParam("feedback_type", 0));
        item.addProperty("file_url", request.text("file_url"));
        item.addProperty("created_at", ServerState.dateTime(state.now()));
        item.addProperty("reply", "");
        state.feedback.add(item);
        JsonObject reply = Reply.ok();
        reply.addProperty("id", id);
        return reply;
    }

    /** The signed-in account's feedback, newest first, as feedbacks_ary. */
    private JsonObject listFeedback(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        JsonArray list = new JsonArray();
        for (int i = state.feedback.size() - 1; i >= 0; i--) {
            JsonObject item = state.feedback.get(i);
            if (longOf(item, "account_id", 0) == account.id || account.email.equalsIgnoreCase(textOf(item, "email"))) {
                list.add(item);
            }
        }
        JsonObject reply = Reply.ok();
        reply.add("feedbacks_ary", list);
        return reply;
    }

    // ——— messages ———

    private List<ServerState.Message> messagesOf(ServerState.Account account) {
        List<ServerState.Message> list = new ArrayList<>();
        for (ServerState.Message m : state.messages.values()) {
            if (m.accountId == account.id) {
                list.add(m);
            }
        }
        return list;
    }

    private static JsonObject messageReply(JsonArray messages, long lastId) {
        JsonObject reply = Reply.ok();
        reply.add("messages_ary", messages);
        reply.addProperty("last_id", lastId);
        return reply;
    }

    /**
     * last_id 0: the newest page; else the page older than that id. Newest first; last_id is the
     * oldest id on the page (the one given when the page is empty).
     */
    private JsonObject messagePage(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        long before = request.longParam("last_id", 0);
        List<ServerState.Message> all = messagesOf(account);
        JsonArray page = new JsonArray();
        long lastId = before;
        for (int i = all.size() - 1; i >= 0 && page.size() < MESSAGE_PAGE; i--) {
            long id = longOf(all.get(i).data, "id", 0);
            if (before == 0 || id < before) {
                page.add(all.get(i).data);
                lastId = id;
            }
        }
        return messageReply(page, lastId);
    }

    /** The messages newer than last_id, newest first; last_id is the newest id. */
    private JsonObject newMessages(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        long after = request.longParam("last_id", 0);
        JsonArray list = new JsonArray();
        long lastId = after;
        List<ServerState.Message> all = messagesOf(account);
        for (int i = all.size() - 1; i >= 0; i--) {
            long id = longOf(all.get(i).data, "id", 0);
            if (id > after) {
                list.add(all.get(i).data);
                lastId = Math.max(lastId, id);
            }
        }
        return messageReply(list, lastId);
    }

    /** The messages created after last_timestamp (seconds; none: all), newest first. */
    private JsonObject messageUpdates(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        long since = request.longParam("last_timestamp", 0) * 1000;
        JsonArray list = new JsonArray();
        List<ServerState.Message> all = messagesOf(account);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).createdAt > since) {
                list.add(all.get(i).data);
            }
        }
        JsonObject reply = Reply.ok();
        reply.add("messages_ary", list);
        reply.addProperty("last_timestamp", state.now() / 1000);
        return reply;
    }

    /** One message, with avatar, email, account_name and gender of the account it comes from. */
    private JsonObject showMessage(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        ServerState.Message message = state.messages.get(request.longParam("id", -1));
        if (message == null || message.accountId != account.id) {
            return Reply.error(Reply.NOT_FOUND, "No such message");
        }
        JsonObject reply = Reply.merge(Reply.ok(), message.data);
        ServerState.Account from = state.accounts.get(message.fromAccountId);
        if (from != null) {
            JsonObject user = AccountEndpoints.userJson(from);
            reply.addProperty("avatar", textOf(user, "avatar_url"));
            reply.addProperty("email", from.email);
            reply.add("account_name", user.get("account_name"));
            reply.add("gender", user.get("gender"));
        }
        return reply;
    }

    private JsonObject messagesByIds(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        JsonArray list = new JsonArray();
        for (long id : ids(request.param("ids"))) {
            ServerState.Message m = state.messages.get(id);
            if (m != null && m.accountId == account.id) {
                list.add(m.data);
            }
        }
        JsonObject reply = Reply.ok();
        reply.add("messages_ary", list);
        return reply;
    }

    /** Sets operate_status of the listed messages (no id: all of the account's unread ones, status 0). */
    private JsonObject setMessageStatus(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        if (!request.has("status")) {
            return missing("status");
        }
        int status = (int) request.longParam("status", 0);
        List<Long> ids = ids(request.param("id"));
        for (ServerState.Message m : messagesOf(account)) {
            if (request.has("id") ? ids.contains(longOf(m.data, "id", 0)) : longOf(m.data, "operate_status", 0) == 0) {
                m.data.addProperty("operate_status", status);
            }
        }
        return Reply.ok();
    }

    private JsonObject deleteMessages(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        for (long id : ids(request.param("ids"))) {
            ServerState.Message m = state.messages.get(id);
            if (m != null && m.accountId == account.id) {
                state.messages.remove(id);
            }
        }
        return Reply.ok();
    }

    /**
     * A friend request from the signed-in account to the account with that email: a
     * friends/request message to it, about the sender; an email no account has is refused.
     */
    private JsonObject friendRequest(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        ServerState.Account to = state.accountByEmail(request.text("email").trim());
        if (to == null) {
            return Reply.error(Reply.NOT_FOUND, "No account has this email");
        }
        long id = state.newId();
        long now = state.now();
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("host_name", "friends");
        data.addProperty("path_name", "request");
        data.addProperty("view_flag", 1);
        data.addProperty("operate_flag", 1);
        data.addProperty("operate_status", 0);
        data.addProperty("relation_id", account.id);
        data.addProperty("content", account.email + " asks to add you as family");
        data.addProperty("created_at", ServerState.dateTime(now));
        state.messages.put(id, new ServerState.Message(to.id, data, account.id, now));
        return Reply.ok();
    }

    // ——— products ———

    private static boolean inArea(JsonObject product, String area) {
        String productArea = textOf(product, "area_code");
        return productArea.isEmpty() || area.isEmpty() || productArea.equalsIgnoreCase(area);
    }

    private JsonObject productTypes(ApiRequest request) {
        JsonArray list = new JsonArray();
        for (JsonObject type : state.productTypes) {
            list.add(type);
        }
        JsonObject reply = Reply.ok();
        reply.add("product_types_ary", list);
        return reply;
    }

    /** The area's products of product_type_id (none given: all types), newest first. */
    private JsonObject products(ApiRequest request) {
        long typeId = request.longParam("product_type_id", 0);
        JsonArray list = new JsonArray();
        for (int i = state.products.size() - 1; i >= 0; i--) {
            JsonObject product = state.products.get(i);
            if (inArea(product, request.text("area_code"))
                    && (typeId == 0 || longOf(product, "product_type_id", 0) == typeId)) {
                list.add(product);
            }
        }
        JsonObject reply = Reply.ok();
        reply.add("products_ary", list);
        return reply;
    }

    private JsonObject showProduct(ApiRequest request) {
        long id = request.longParam("product_id", -1);
        for (JsonObject product : state.products) {
            if (longOf(product, "id", 0) == id) {
                return Reply.merge(Reply.ok(), product);
            }
        }
        return Reply.error(Reply.NOT_FOUND, "No such product");
    }

    /** The area's products, newest first, and the newest one's id as lastest_product_id. */
    private JsonObject firstProducts(ApiRequest request) {
        JsonArray list = new JsonArray();
        long newest = 0;
        for (int i = state.products.size() - 1; i >= 0; i--) {
            JsonObject product = state.products.get(i);
            if (inArea(product, request.text("area_code"))) {
                list.add(product);
                newest = Math.max(newest, longOf(product, "id", 0));
            }
        }
        JsonObject reply = Reply.ok();
        reply.add("products_ary", list);
        reply.addProperty("lastest_product_id", newest);
        return reply;
    }

    /** new_flag 1 when the area has a product newer than product_id. */
    private JsonObject checkNewProduct(ApiRequest request) {
        long seen = request.longParam("product_id", 0);
        int newFlag = 0;
        for (JsonObject product : state.products) {
            if (inArea(product, request.text("area_code")) && longOf(product, "id", 0) > seen) {
                newFlag = 1;
            }
        }
        JsonObject reply = Reply.ok();
        reply.addProperty("new_flag", newFlag);
        return reply;
    }

    // ——— the app ———

    /**
     * Against the app's app_revision: show_flag 1 when a newer release is set, message_flag 1 when
     * that one must be installed, its message and download_url; debug_flag; and, when the scale
     * catalogue's version differs from the "version" sent, the catalogue as device_data.
     */
    private JsonObject checkAppRevision(ApiRequest request) {
        JsonObject reply = Reply.ok();
        JsonObject release = state.appRelease;
        boolean newer = release != null
                && compareVersions(textOf(release, "revision"), request.text("app_revision")) > 0;
        reply.addProperty("show_flag", newer ? 1 : 0);
        reply.addProperty("message_flag", newer && release.get("force").getAsBoolean() ? 1 : 0);
        reply.addProperty("message", newer ? textOf(release, "message") : "");
        reply.addProperty("download_url", newer ? textOf(release, "download_url") : "");
        reply.addProperty("debug_flag", state.debugFlag);
        String version = String.valueOf(state.deviceCatalogueVersion);
        if (!version.equals(request.text("version"))) {
            JsonObject data = new JsonObject();
            JsonArray models = new JsonArray();
            for (JsonObject model : state.deviceModels.values()) {
                models.add(model);
            }
            data.add("device_lists_ary", models);
            data.addProperty("version", version);
            reply.add("device_data", data);
        }
        return reply;
    }

    /** Compares dotted versions number by number ("1.10" is after "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0;
            long q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /** method: how users of area_code sign in (set per area; else the default). */
    private JsonObject showMethod(ApiRequest request) {
        Integer method = state.areaMethods.get(request.text("area_code").toUpperCase());
        JsonObject reply = Reply.ok();
        reply.addProperty("method", method == null ? state.defaultAreaMethod : method);
        return reply;
    }

    /** A new upload token for upload_type, as uptoken. */
    private JsonObject uploadToken(ApiRequest request) {
        String token = request.text("upload_type") + ":" + state.newKey();
        state.uploadTokens.add(token);
        JsonObject reply = Reply.ok();
        reply.addProperty("uptoken", token);
        return reply;
    }

    /** Keeps each report of errors_json [{user_Id, email, error_appear_at, file_url}]. */
    private JsonObject saveErrors(ApiRequest request) {
        JsonArray list = jsonArray(request, "errors_json");
        if (list == null) {
            return Reply.error(Reply.BAD_PARAMETER, "errors_json is not a JSON array");
        }
        for (JsonElement item : list) {
            if (item.isJsonObject()) {
                state.errorReports.add(item.getAsJsonObject());
            }
        }
        return Reply.ok();
    }
}
