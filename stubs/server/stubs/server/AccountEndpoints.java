/*
 * Stands in for the app's server (test code, not part of the app): accounts. Sign up, sign in
 * (password, or a session key), sign out, the emailed verification code and password reset,
 * password change, the account and column checks, the profile, goals, language, area, terms
 * agreed, the privacy policy and deleting the account, and retrieving an account by what its owner
 * remembers of it. Passwords sent with secure_flag 1 are
 * decrypted with the stand-in's own key.
 */
package stubs.server;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AccountEndpoints extends Endpoints {

    /** Profile fields the app sends (app.user.mapper.UserMapper.toRequestParams) that are numbers. */
    private static final Set<String> NUMBER_FIELDS = new HashSet<>(Arrays.asList(
            "gender", "height", "height_unit", "weight_unit", "waistline", "hip", "category_type",
            "person_type", "weight", "current_goal_weight", "weight_goal", "weight_goal_unit"));
    /** Profile fields the app sends as text. */
    private static final Set<String> TEXT_FIELDS = new HashSet<>(Arrays.asList(
            "account_name", "nick_name", "birthday", "weight_goal_date", "bodyfat_goal"));

    AccountEndpoints(ServerState state, PasswordKeys keys) {
        super(state, keys);
    }

    @Override
    void register(Map<String, Handler> routes) {
        routes.put(V2 + "users/sign_up.json", this::signUp);
        routes.put(V2 + "users/sign_in.json", this::signIn);
        routes.put(V2 + "users/session_sign_in.json", this::sessionSignIn);
        routes.put(V2 + "users/sign_out.json", this::signOut);
        routes.put(V2 + "users/send_code.json", this::sendCode);
        routes.put(V2 + "users/validate_code.json", this::validateCode);
        routes.put(V2 + "users/reset_password.json", this::resetPassword);
        routes.put(V2 + "users/change_password.json", this::changePassword);
        routes.put(V2 + "users/retrieve_account.json", this::retrieveAccount);
        routes.put(V2 + "users/validate_account.json", r -> accountExists(state.accountByEmail(r.param("email"))));
        routes.put(V2 + "users/check_login.json", this::checkLogin);
        routes.put(V2 + "users/validate_user_column.json", this::validateUserColumn);
        routes.put(V2 + "users/show.json", this::show);
        routes.put(V2 + "users/account.json", this::account);
        routes.put(V2 + "users/update_user.json", this::updateUser);
        routes.put(V2 + "users/set_current_user.json", this::setCurrentUser);
        routes.put(V2 + "users/set_goal.json", this::setGoal);
        routes.put(V2 + "users/reset_locale.json", this::resetLocale);
        routes.put(V2 + "users/agree_or_not.json", this::agreeOrNot);
        routes.put(V2 + "users/delete_account.json", this::deleteAccount);
        routes.put(V2 + "commons/set_area_code.json", this::setAreaCode);
        routes.put(V2 + "user/home/privacy_policy", this::privacyPolicy);
    }

    /** The profile as the app reads it (app.user.json.UserJsonConverter). */
    static JsonObject userJson(ServerState.Account account) {
        JsonObject json = account.profile.deepCopy();
        json.addProperty("id", account.id);
        json.addProperty("email", account.email);
        json.addProperty("locale", account.locale);
        json.addProperty("area_code", account.areaCode);
        json.addProperty("current_user_id", account.currentUserId);
        return json;
    }

    /**
     * @return the password the request carries under name, decrypted when secure_flag is 1, or
     * null when it can't be decrypted
     */
    private String password(ApiRequest request, String name) {
        String value = request.text(name);
        return "1".equals(request.param("secure_flag")) ? keys.decrypt(value) : value;
    }

    private void applyProfile(ServerState.Account account, ApiRequest request) {
        for (Map.Entry<String, String> e : request.params().entrySet()) {
            String name = e.getKey();
            if (NUMBER_FIELDS.contains(name)) {
                putValue(account.profile, name, e.getValue());
            } else if (TEXT_FIELDS.contains(name)) {
                account.profile.addProperty(name, e.getValue());
            }
        }
        // The avatar is an upload's key: the answer gives the address the upload is served at.
        String avatar = request.param("avatar");
        if (avatar != null) {
            String url = state.uploads.containsKey(avatar) ? state.uploadHost + avatar : avatar;
            account.profile.addProperty("avatar_url", url);
        }
    }

    private JsonObject signedInReply(ServerState.Account account, String sessionKey) {
        JsonObject reply = Reply.merge(Reply.ok(), userJson(account));
        reply.addProperty("terminal_user_session_key", sessionKey);
        return reply;
    }

    private String openSession(ServerState.Account account) {
        String key = state.newKey();
        state.sessions.put(key, account.id);
        return key;
    }

    private JsonObject signUp(ApiRequest request) {
        String email = request.text("email").trim();
        if (email.isEmpty()) {
            return missing("email");
        }
        if (state.accountByEmail(email) != null) {
            return Reply.error(Reply.TAKEN, "This email is already registered");
        }
        String password = password(request, "password");
        if (password == null || password.isEmpty()) {
            return Reply.error(Reply.BAD_PARAMETER, "The password can't be read");
        }
        ServerState.Account account = new ServerState.Account(state.newId());
        account.email = email;
        account.password = password;
        account.areaCode = request.text("area_code");
        account.locale = request.text("locale");
        account.currentUserId = account.id;
        JsonObject p = account.profile;
        p.addProperty("account_name", email.contains("@") ? email.substring(0, email.indexOf('@')) : email);
        p.addProperty("gender", 1);
        p.addProperty("height", 170);
        p.addProperty("height_unit", 0);
        p.addProperty("waistline", 0);
        p.addProperty("hip", 0);
        p.addProperty("person_type", 0);
        p.addProperty("category_type", 0);
        p.addProperty("weight_unit", 1);
        p.addProperty("weight", 0);
        p.addProperty("current_goal_weight", 0);
        p.addProperty("weight_goal", 0);
        p.addProperty("weight_goal_unit", 1);
        p.addProperty("bodyfat_goal", "0.0");
        p.addProperty("avatar_url", "");
        p.addProperty("time_stamp", state.now() / 1000);
        applyProfile(account, request);
        state.accounts.put(account.id, account);
        return signedInReply(account, openSession(account));
    }

    private JsonObject signIn(ApiRequest request) {
        ServerState.Account account = state.accountByEmail(request.param("email"));
        String password = password(request, "password");
        if (account == null || password == null || !password.equals(account.password)) {
            return Reply.error(Reply.WRONG_LOGIN, "Wrong email or password");
        }
        if (request.has("area_code")) {
            account.areaCode = request.text("area_code");
        }
        return signedInReply(account, openSession(account));
    }

    private JsonObject sessionSignIn(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        return signedInReply(account, request.text("terminal_user_session_key"));
    }

    private JsonObject signOut(ApiRequest request) {
        if (state.sessions.remove(request.text("terminal_user_session_key")) == null) {
            return notSignedIn();
        }
        return Reply.ok();
    }

    private JsonObject sendCode(ApiRequest request) {
        ServerState.Account account = state.accountByEmail(request.param("email"));
        if (account == null) {
            return Reply.error(Reply.NOT_FOUND, "No account has this email");
        }
        state.codes.put(account.email.toLowerCase(), state.newCode());
        return Reply.ok();
    }

    private JsonObject validateCode(ApiRequest request) {
        String email = request.text("email").toLowerCase();
        String code = state.codes.get(email);
        if (code == null || !code.equals(request.text("code").trim())) {
            return Reply.error(Reply.WRONG_CODE, "The verification code is wrong");
        }
        state.codes.remove(email);
        String id = state.newKey();
        state.verifiedIds.put(id, email);
        JsonObject reply = Reply.ok();
        reply.addProperty("id", id);
        return reply;
    }

    private JsonObject resetPassword(ApiRequest request) {
        String email = state.verifiedIds.get(request.text("id"));
        ServerState.Account account = state.accountByEmail(request.param("email"));
        if (email == null || account == null || !email.equalsIgnoreCase(account.email)) {
            return Reply.error(Reply.WRONG_CODE, "Verify the email again");
        }
        String password = password(request, "password");
        if (password == null || password.isEmpty()) {
            return Reply.error(Reply.BAD_PARAMETER, "The password can't be read");
        }
        state.verifiedIds.remove(request.text("id"));
        account.password = password;
        return Reply.ok();
    }

    private JsonObject changePassword(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        String old = password(request, "old_password");
        if (old == null || !old.equals(account.password)) {
            return Reply.error(Reply.WRONG_LOGIN, "The old password is wrong");
        }
        String password = password(request, "password");
        if (password == null || password.isEmpty()) {
            return Reply.error(Reply.BAD_PARAMETER, "The password can't be read");
        }
        account.password = password;
        return Reply.ok();
    }

    private static JsonObject accountExists(ServerState.Account account) {
        return account == null ? Reply.error(Reply.NOT_FOUND, "No account has this email") : Reply.ok();
    }

    private JsonObject checkLogin(ApiRequest request) {
        String login = request.param("login");
        ServerState.Account account = state.accountByEmail(login);
        return accountExists(account != null ? account : state.accountByName(login));
    }

    /** Success when no other account has the given email or account_name. */
    private JsonObject validateUserColumn(ApiRequest request) {
        ServerState.Account self = signedIn(request);
        ServerState.Account byEmail = request.has("email") ? state.accountByEmail(request.param("email")) : null;
        if (byEmail != null && byEmail != self) {
            return Reply.error(Reply.TAKEN, "This email is already registered");
        }
        ServerState.Account byName = request.has("account_name") ? state.accountByName(request.param("account_name")) : null;
        if (byName != null && byName != self) {
            return Reply.error(Reply.TAKEN, "This name is already taken");
        }
        return Reply.ok();
    }

    private JsonObject show(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        return account == null ? notSignedIn() : Reply.merge(Reply.ok(), userJson(account));
    }

    private JsonObject account(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        return account == null ? notSignedIn()
                : signedInReply(account, request.text("terminal_user_session_key"));
    }

    private JsonObject updateUser(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        if (request.has("email")) {
            ServerState.Account other = state.accountByEmail(request.param("email"));
            if (other != null && other != account) {
                return Reply.error(Reply.TAKEN, "This email is already registered");
            }
            account.email = request.param("email");
        }
        applyProfile(account, request);
        return Reply.merge(Reply.ok(), userJson(account));
    }

    private JsonObject setCurrentUser(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        if (!request.has("id")) {
            return missing("id");
        }
        account.currentUserId = request.longParam("id", account.id);
        return Reply.merge(Reply.ok(), userJson(account));
    }

    private JsonObject setGoal(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        applyProfile(account, request);
        return Reply.merge(Reply.ok(), userJson(account));
    }

    private JsonObject resetLocale(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        account.locale = request.text("locale");
        return Reply.ok();
    }

    private JsonObject setAreaCode(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        account.areaCode = request.text("area_code");
        return Reply.ok();
    }

    /** Keeps each agreement {agree_flag, timestamp, user_id}; no session needed. */
    private JsonObject agreeOrNot(ApiRequest request) {
        JsonArray list = jsonArray(request, "agreements");
        if (list == null) {
            return Reply.error(Reply.BAD_PARAMETER, "agreements is not a JSON array");
        }
        for (JsonElement item : list) {
            if (item.isJsonObject()) {
                state.agreements.add(item.getAsJsonObject());
            }
        }
        return Reply.ok();
    }

    private JsonObject deleteAccount(ApiRequest request) {
        ServerState.Account account = signedIn(request);
        if (account == null) {
            return notSignedIn();
        }
        state.removeAccount(account.id);
        return Reply.ok();
    }

    /** The policy text for the locale (else the English one) as "content". */
    private JsonObject privacyPolicy(ApiRequest request) {
        String text = state.privacyPolicies.get(request.text("locale"));
        if (text == null) {
            text = state.privacyPolicies.get("en");
        }
        if (text == null) {
            return Reply.error(Reply.NOT_FOUND, "No privacy policy");
        }
        JsonObject reply = Reply.ok();
        reply.addProperty("content", text);
        return reply;
    }

    /**
     * One step of retrieving an account without the email code: the account named by email and
     * account_name must hold every profile value sent (gender, birthday, height, weight; numbers
     * compared as numbers, birthday by its date part); a step that also sends a password sets it.
     */
    private JsonObject retrieveAccount(ApiRequest request) {
        ServerState.Account account = state.accountByEmail(request.param("email"));
        if (account == null || !request.text("account_name").equals(account.profile.has("account_name")
                ? account.profile.get("account_name").getAsString() : null)) {
            return Reply.error(Reply.NOT_FOUND, "No account has this email and name");
        }
        for (String name : new String[]{"gender", "height", "weight"}) {
            if (request.has(name) && !sameNumber(request.text(name), account.profile.get(name))) {
                return Reply.error(Reply.WRONG_LOGIN, "The " + name + " does not match the account");
            }
        }
        if (request.has("birthday")) {
            JsonElement stored = account.profile.get("birthday");
            String date = stored == null ? "" : stored.getAsString();
            if (!datePart(date).equals(datePart(request.text("birthday")))) {
                return Reply.error(Reply.WRONG_LOGIN, "The birthday does not match the account");
            }
        }
        if (request.has("password")) {
            String password = password(request, "password");
            if (password == null || password.isEmpty()) {
                return Reply.error(Reply.BAD_PARAMETER, "The password can't be read");
            }
            account.password = password;
        }
        return Reply.ok();
    }

    private static boolean sameNumber(String sent, JsonElement stored) {
        try {
            return stored != null && Math.abs(Double.parseDouble(sent.trim()) - stored.getAsDouble()) < 0.05;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String datePart(String date) {
        String d = date.trim();
        return d.length() > 10 ? d.substring(0, 10) : d;
    }
}
