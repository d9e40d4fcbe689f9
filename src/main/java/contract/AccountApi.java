package contract;

import com.google.gson.JsonObject;

import app.network.AppConfig;
import app.network.RequestParams;
import rx.Observable;

/**
 * The account, profile, message and device-binding calls to the app's server, and their URLs.
 * Each call returns the server's response object, whatever its status_code.
 */
public interface AccountApi {

    // ——— account ———
    /**
     * POST email, password (encrypted), secure_flag, area_code and the profile fields of
     * app.user.mapper.UserMapper.toRequestParams: creates the account and signs it in.
     */
    String SIGN_UP = AppConfig.V2_API + "users/sign_up.json";
    /** POST email, password (encrypted), secure_flag, area_code, version: signs in. */
    String LOGIN = AppConfig.V2_API + "users/sign_in.json";
    /** POST terminal_user_session_key: signs in again with a session key. */
    String GET_SESSION = AppConfig.V2_API + "users/session_sign_in.json";
    /** POST terminal_user_session_key, version: ends the session. */
    String LOGOUT = AppConfig.V2_API + "users/sign_out.json";
    /** POST email: emails a verification code. */
    String SEND_CODE = AppConfig.V2_API + "users/send_code.json";
    /** POST email, code: checks a verification code; answers the "id" that proves it. */
    String VERIFY_CODE = AppConfig.V2_API + "users/validate_code.json";
    /** PUT email, id (from VERIFY_CODE), password (encrypted), secure_flag: sets a new password. */
    String RESET_PASSWORD = AppConfig.V2_API + "users/reset_password.json";
    /** PUT old_password, password (both encrypted), secure_flag: changes the password. */
    String CHANGE_PASSWORD = AppConfig.V2_API + "users/change_password.json";
    /** POST email: success when an account with that email exists. */
    String CHECK_EMAIL = AppConfig.V2_API + "users/validate_account.json";
    /** GET login (email or account name): success when an account with that login exists. */
    String CHECK_LOGIN = AppConfig.V2_API + "users/check_login.json";
    /** POST: the signed-in user's profile. */
    String GET_INFO = AppConfig.V2_API + "users/show.json";
    /** GET: the signed-in account (its profile and session key). */
    String GET_ACCOUNT = AppConfig.V2_API + "users/account.json";
    /** POST profile fields: edits the signed-in user's profile; answers the profile. */
    String UPDATE_PROFILE = AppConfig.V2_API + "users/update_user.json";
    /** PUT id: makes that user the account's current user. */
    String SET_ID = AppConfig.V2_API + "users/set_current_user.json";
    /** PUT id, current_goal_weight, weight_goal, weight_goal_unit, bodyfat_goal: sets the goals. */
    String SET_GOALS = AppConfig.V2_API + "users/set_goal.json";
    /** PUT locale: saves the user's language. */
    String RESET_LOCALE = AppConfig.V2_API + "users/reset_locale.json";
    /** POST: deletes the signed-in account, with its users and their data. */
    String DELETE_ACCOUNT = AppConfig.V2_API + "users/delete_account.json";
    /** POST agreements (a JSON array of agree_flag, timestamp, user_id): records the terms agreed. */
    String AGREEMENTS = AppConfig.V2_API + "users/agree_or_not.json";

    // ——— messages ———
    /** GET last_id (0 for the newest): a page of older messages, messages_ary and last_id. */
    String GET_PAGE = AppConfig.V2_API + "messages/list.json";
    /** GET last_id: the messages newer than last_id, messages_ary and last_id. */
    String GET_PAGE_AFTER = AppConfig.V2_API + "messages/list_new.json";
    /** GET id: one message, with the profile of the user it comes from. */
    String GET_BY_ID = AppConfig.V2_API + "messages/show.json";
    /** POST ids (comma-separated): those messages, messages_ary. */
    String GET_BY_IDS = AppConfig.V2_API + "messages/list_by_ids.json";
    /** POST id (comma-separated, or none for all), status: sets the messages' operate_status. */
    String SET_STATUS = AppConfig.V2_API + "messages/set_status.json";
    /** PUT ids (comma-separated): deletes those messages. */
    String UPDATE_IDS = AppConfig.V2_API + "messages/delete.json";

    // ——— devices ———
    /** POST device_json ({"device_binds":[{mac, scale_name, internal_model, ...}]}): binds devices. */
    String ADD_DEVICE = AppConfig.V2_API + "devices/bind_device.json";
    /** POST mac: unbinds the device. */
    String REMOVE_DEVICE = AppConfig.V2_API + "devices/unbind_device.json";
    /** POST internal_model_json, device_version: the models' current descriptions, device_model_ary. */
    String DEVICE_INFO_NEW = AppConfig.V3_API + "devices/list_lastest_model.json";
    /** POST internal_model_json, device_version: the same as device_lists_ary, with the catalogue version. */
    String DEVICE_INFO = AppConfig.V2_API + "devices/list_model.json";

    Observable<JsonObject> login(String email, String password, String area_code);

    Observable<JsonObject> verifyCode(String email, String code);

    Observable<JsonObject> resetPassword(String email, String password, String code);

    Observable<JsonObject> changePassword(String old_password, String password);

    Observable<JsonObject> checkEmail(String email);

    Observable<JsonObject> checkLogin(String login);

    Observable<JsonObject> getInfo();

    Observable<JsonObject> updateId(long id);

    Observable<JsonObject> setGoals(long id, float weightGoal, float current_weight, float bodyfatGoal);

    Observable<JsonObject> setStatus(String ids, int status);

    Observable<JsonObject> getById(String ids);

    Observable<JsonObject> getByIds(String ids);

    Observable<JsonObject> getPage(long lastId);

    Observable<JsonObject> getPageAfter(long lastId);

    Observable<JsonObject> updateIds(String ids);

    Observable<JsonObject> getAccount();

    Observable<JsonObject> logout(String terminal_user_session_key);

    /** type -1 unbinds, any other binds. */
    Observable<JsonObject> setDevice(RequestParams params, int type);

    Observable<JsonObject> updateProfile(RequestParams params);

    Observable<JsonObject> getSession(RequestParams params);

    Observable<JsonObject> getDeviceInfo(RequestParams params, boolean isUseNewVersion);

    Observable<JsonObject> getAgreements(String ids);
}
