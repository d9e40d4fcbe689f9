package connection;

import android.text.TextUtils;

import com.calnoto.foreign.domain.user.dao.UserDao;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.crypto.PasswordEncryptor;
import app.network.ApiClient;
import app.network.AppConfig;
import app.network.RequestParams;
import app.user.json.UserJsonConverter;
import com.calnoto.foreign.domain.other.data.DateUtils;
import contract.AccountApi;
import database.DbHelper;
import exception.ErrorCodeException;
import mockid.AppUserSource;
import prefs.PreferenceStore;
import qiniuupload.QiniuUploader;
import rx.Observable;
import rx.Subscriber;
import sync.SyncStateUtils;
import user.User;

/**
 * Tells whether the app works with the server, i.e. whether an account is signed in; callers fall
 * back to local data and the device-only user (a guest) when it is not.
 * <p>
 * It is also the app's user repository: the users stored on this phone (table USER, one row a
 * user, keyed by the user's id) and the account's calls to the server that change them.
 * <ul>
 * <li>The master user is the account holder: while an account is signed in (a session key is
 * stored), the user the last sign-in answered; otherwise the tourist user, the device-only
 * account registered on this phone (id {@link AppUserSource#getRemoteId()}).</li>
 * <li>A sign-in, sign-up or session sign-in answer (which carries the account's profile) is stored
 * as the master user by {@link #saveAccount}; ApiClient hands it over.</li>
 * <li>The server calls return cold Observable streams that run the request when subscribed, on the
 * subscribing thread; a status_code other than 20000 ends them with an
 * {@link ErrorCodeException}, no answer at all with an IOException, unless said otherwise.</li>
 * </ul>
 */
public class ConnectionChecker {

    /** The preference that keeps the id of the signed-in account's user. */
    static final String MASTER_USER_ID = "key_master_user_id";

    /**
     * POST the columns of the account being retrieved (email, account_name, and gender, birthday,
     * height, weight or password, the last encrypted with secure_flag 1): checks them against the
     * account and, with the password, sets it.
     */
    public static final String RETRIEVE_ACCOUNT = AppConfig.V2_API + "users/retrieve_account.json";

    /**
     * POST email: asks the account with that email to share with the signed-in account (a remote
     * family member); the server shows it to that account as a friends/request message.
     */
    public static final String FRIEND_REQUEST = AppConfig.V2_API + "friends/send_request.json";

    private final ApiClient client = ApiClient.getInstance();

    // ——— connection ———

    public boolean isConnected() {
        return isLoggedIn();
    }

    /**
     * Same as {@link #isConnected()}.
     */
    public boolean check() {
        return isConnected();
    }

    // ——— session ———

    private static String sessionKey() {
        return PreferenceStore.DefaultPreferences.getString(ApiClient.SESSION_KEY_PREF, "", 0L);
    }

    private static long masterId() {
        return PreferenceStore.DefaultPreferences.getLong(MASTER_USER_ID, 0L, 0L);
    }

    /**
     * Signed in: a session key is stored and the account's user is stored on this phone.
     */
    public boolean isLoggedIn() {
        return getMainUser() != null;
    }

    /**
     * Brings the stored login state into line before it is read: a session key whose account's
     * user is not stored on this phone (the sign-in never finished storing it, or the users were
     * cleared) is dropped, so the app starts signed out rather than half signed in. Reads the
     * database only.
     */
    public void refreshLoginState() {
        if (!TextUtils.isEmpty(sessionKey()) && getMainUser() == null) {
            PreferenceStore.DefaultPreferences.remove(ApiClient.SESSION_KEY_PREF, 0L);
        }
    }

    /**
     * Whether the user agreed to the terms, which lets the server keep the bound devices with the
     * account (see SyncStateUtils).
     */
    public boolean hasGdprConsent() {
        return SyncStateUtils.INSTANCE.isSynced();
    }

    /**
     * Family members from other accounts can be added only while signed in.
     */
    public boolean isRemoteFamilyEnabled() {
        return isLoggedIn();
    }

    // ——— stored users ———

    private static UserDao dao() {
        return DbHelper.INSTANCE.getDaoSession().getUserDao();
    }

    /**
     * The account holder: the signed-in account's user, else the tourist user; null when neither
     * is stored.
     */
    public User getMasterUser() {
        User main = getMainUser();
        return main != null ? main : getTouristUser();
    }

    /**
     * The signed-in account's user, or null when no account is signed in.
     */
    public User getMainUser() {
        if (TextUtils.isEmpty(sessionKey()) || masterId() == 0L) {
            return null;
        }
        return dao().load(masterId());
    }

    /**
     * The master user (signed in or tourist), as {@link #getMasterUser()}.
     */
    public User getCommonMainUser() {
        return getMasterUser();
    }

    /**
     * The device-only account registered on this phone, or null when there is none.
     */
    public User getTouristUser() {
        return dao().load(AppUserSource.source.getRemoteId());
    }

    /**
     * The stored users, the master user first, the others in the order they were stored.
     *
     * @param withLocalFamily false leaves out the family members created on this phone (status 1)
     */
    public List<User> getUsers(boolean withLocalFamily) {
        List<User> users = new ArrayList<>();
        User master = getMasterUser();
        if (master != null) {
            users.add(master);
        }
        User main = getMainUser();
        String account = main == null ? "" : main.getAccount();
        for (User user : dao().queryBuilder().orderAsc(UserDao.Properties.Id).list()) {
            if (master != null && user.getId().equals(master.getId())) {
                continue;
            }
            // A member added under another account waits for that account's sign-in.
            if (isMember(user) && !TextUtils.isEmpty(user.getAccount()) && !user.getAccount().equals(account)) {
                continue;
            }
            if (!withLocalFamily && isMember(user)) {
                continue;
            }
            users.add(user);
        }
        return users;
    }

    /**
     * Whether the user is a family member added on this phone (status 1).
     */
    public static boolean isMember(User user) {
        return user.getStatus() != null && user.getStatus() == 1;
    }

    /**
     * The stored user with this id, or null.
     */
    public User getUser(long userId) {
        return dao().load(userId);
    }

    /** Same as {@link #getUser(long)}. */
    public User findUser(long userId) {
        return getUser(userId);
    }

    /** Same as {@link #getUser(long)}. */
    public User findRecord(long userId) {
        return getUser(userId);
    }

    /** Same as {@link #getUser(long)}. */
    public User queryUser(long userId) {
        return getUser(userId);
    }

    /**
     * Stores a new user.
     */
    public void insertRecord(User user) {
        dao().insert(user);
    }

    /**
     * Writes the changed fields of a stored user.
     */
    public void updateRecord(User user) {
        dao().update(user);
    }

    /** Same as {@link #updateRecord(User)}. */
    public void updateUser(User user) {
        updateRecord(user);
    }

    /**
     * Stores the user, replacing a stored one with the same id.
     */
    public void saveUser(User user) {
        dao().insertOrReplace(user);
    }

    /**
     * Removes the stored user with this id: how a user leaves the list while no account is signed
     * in (signed in, the server deletes it).
     */
    public void selectUser(long userId) {
        dao().deleteByKey(userId);
    }

    /**
     * Forgets every stored user.
     */
    public void clear() {
        dao().deleteAll();
        PreferenceStore.DefaultPreferences.remove(MASTER_USER_ID, 0L);
    }

    /**
     * Starts this phone over without an account, before a device-only account is registered: the
     * session and every stored user are dropped.
     */
    public void reset() {
        PreferenceStore.DefaultPreferences.remove(ApiClient.SESSION_KEY_PREF, 0L);
        clear();
    }

    /**
     * Stores the account's user from a sign-in, sign-up or session sign-in answer (the profile
     * fields and the account's id as "id") and makes it the master user. Fields the answer does
     * not carry keep their stored values, or the defaults of a new user.
     */
    public User saveAccount(JsonObject json) {
        User user = toUser(json);
        saveUser(user);
        PreferenceStore.DefaultPreferences.put(MASTER_USER_ID, user.getId(), 0L, 1);
        return user;
    }

    /**
     * The user of a profile answer, with what the answer does not carry taken from the stored user
     * of that id (a new user gets the defaults app.user.mapper.UserMapper.toRecord gives).
     */
    private User toUser(JsonObject json) {
        User fresh = new UserJsonConverter().convert(json);
        User stored = dao().load(fresh.getId());
        if (stored != null) {
            if (fresh.getNickname() == null) fresh.setNickname(stored.getNickname());
            if (fresh.getBirthday() == null) fresh.setBirthday(stored.getBirthday());
            if (fresh.getWeight() == null) fresh.setWeight(stored.getWeight());
            if (fresh.getTimeStamp() == null) fresh.setTimeStamp(stored.getTimeStamp());
            if (fresh.getWeightGoalDate() == null) fresh.setWeightGoalDate(stored.getWeightGoalDate());
            fresh.setAccount(stored.getAccount());
            fresh.setAccountType(stored.getAccountType());
            fresh.setDefaultName(stored.getDefaultName());
            fresh.setNameType(stored.getNameType());
            fresh.setBodyType(stored.getBodyType());
            fresh.setExerciseLevel(stored.getExerciseLevel());
            fresh.setSportGoal(stored.getSportGoal());
            fresh.setBodyFat(stored.getBodyFat());
            fresh.setMuscleRate(stored.getMuscleRate());
            fresh.setImpedance(stored.getImpedance());
            fresh.setRegisterDate(stored.getRegisterDate());
            fresh.setUpdateDate(stored.getUpdateDate());
            fresh.setSyncState(stored.getSyncState());
            fresh.setDataSource(stored.getDataSource());
            fresh.setExtraInfo1(stored.getExtraInfo1());
            fresh.setExtraInfo2(stored.getExtraInfo2());
            fresh.setExtraInfo3(stored.getExtraInfo3());
            fresh.setExtraText(stored.getExtraText());
            fresh.setExtraFlag(stored.getExtraFlag());
        }
        if (fresh.getAccount() == null) fresh.setAccount(fresh.getEmail());
        if (fresh.getDefaultName() == null) fresh.setDefaultName(fresh.getAccountName());
        if (fresh.getNameType() == null) fresh.setNameType(2);
        if (fresh.getBodyType() == null) fresh.setBodyType(0);
        if (fresh.getExerciseLevel() == null) fresh.setExerciseLevel(0);
        if (fresh.getSportGoal() == null) fresh.setSportGoal(1);
        if (fresh.getBodyFat() == null) fresh.setBodyFat(0.0F);
        if (fresh.getMuscleRate() == null) fresh.setMuscleRate(0.0F);
        if (fresh.getImpedance() == null) fresh.setImpedance(0);
        if (fresh.getExtraFlag() == null) fresh.setExtraFlag(0);
        if (fresh.getDataSource() == null) fresh.setDataSource(0);
        // The server keeps the athlete switch as person_type.
        fresh.setAthleteLevel(fresh.getPersonType());
        return fresh;
    }

    // ——— server calls ———

    private static boolean isSuccess(JsonObject json) {
        JsonElement code = json.get("status_code");
        return code != null && code.isJsonPrimitive() && String.valueOf(ApiClient.SUCCESS).equals(code.getAsString());
    }

    /**
     * The answer of call; an answer that is not a success fails with its code and message.
     */
    private static JsonObject checked(JsonObject json) throws IOException {
        if (json == null) {
            throw new IOException("No response from the server");
        }
        if (!isSuccess(json)) {
            JsonElement code = json.get("status_code");
            JsonElement message = json.get("status_message");
            throw new ErrorCodeException(code != null && code.isJsonPrimitive() ? code.getAsInt() : 0,
                    message != null && message.isJsonPrimitive() ? message.getAsString() : "");
        }
        return json;
    }

    /**
     * A cold Observable that runs work when subscribed, on the subscribing thread, and emits its result;
     * what work throws ends it with that error.
     */
    private static <T> Observable<T> call(final Callable<T> work) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                T result;
                try {
                    result = work.call();
                } catch (Exception e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Sends a friend request ({@link #FRIEND_REQUEST}) to the account with that email; the
     * server's refusal (no such account) ends it with an ErrorCodeException.
     */
    public Observable<JsonObject> doAdd(final String email) {
        return call(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                RequestParams params = new RequestParams();
                params.putString("email", email);
                return checked(client.post2(FRIEND_REQUEST, params));
            }
        });
    }

    /**
     * Sends one step of retrieving an account ({@link #RETRIEVE_ACCOUNT}). The answer is emitted
     * whatever its status_code; only no answer at all fails.
     */
    public Observable<JsonObject> doRetrieve(final RequestParams params) {
        return call(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                JsonObject json = client.post2(RETRIEVE_ACCOUNT, params);
                if (json == null) {
                    throw new IOException("No response from " + RETRIEVE_ACCOUNT);
                }
                return json;
            }
        });
    }

    /**
     * Saves a user's profile (the fields of app.user.mapper.UserMapper.toRequestParams) and
     * answers the stored user. The signed-in account's own user is saved at the server, which
     * answers its profile; any other user (a family member, the tourist user, or a new user, whose
     * fields carry no id) lives on this phone and is stored here, a new one under a fresh local id.
     *
     * @param nameType the name the user shows (0 the nickname, other the default name); -1 for a
     *                 new user, which keeps the default
     */
    public Observable<User> editorUser(final RequestParams params, final int nameType) {
        return call(new Callable<User>() {
            @Override
            public User call() throws Exception {
                String id = params.values().get("id");
                User main = getMainUser();
                User user;
                if (main != null && id != null && id.equals(String.valueOf(main.getId()))) {
                    user = toUser(checked(client.post2(AccountApi.UPDATE_PROFILE, params)));
                } else {
                    user = id == null ? null : getUser(Long.parseLong(id));
                    boolean added = user == null;
                    if (added) {
                        user = newLocalUser();
                    }
                    applyProfile(user, params.values());
                    if (added && main != null) {
                        // A member added while signed in is the account's: it leaves and comes back with it.
                        user.setAccount(main.getAccount());
                    }
                }
                if (nameType != -1) {
                    user.setNameType(nameType);
                }
                saveUser(user);
                return user;
            }
        });
    }

    /**
     * A family member added on this phone (status 1, data source 1), with the defaults
     * app.user.mapper.UserMapper.toRecord gives.
     */
    private static User newLocalUser() {
        User user = new User();
        user.setUserId(AppUserSource.source.getLocalId());
        user.setStatus(1);
        user.setDataSource(1);
        user.setAccount("");
        user.setNameType(2);
        user.setWeight(0.0F);
        user.setWeightUnit(0);
        user.setBodyType(0);
        user.setWaistline(0);
        user.setAthleteLevel(0);
        user.setExerciseLevel(0);
        user.setSportGoal(1);
        user.setBodyFat(0.0F);
        user.setMuscleRate(0.0F);
        user.setImpedance(0);
        user.setGender(1);
        user.setHeight(0);
        user.setExtraInfo2("");
        user.setExtraInfo3("");
        user.setExtraText("");
        user.setExtraFlag(0);
        user.setRegisterDate(new Date());
        return user;
    }

    /**
     * Copies the profile fields onto the user, reading the keys as UserMapper.toRequestParams
     * writes them (nick_name is the default name, account_name the nickname and the account name,
     * waistline the body type, hip the waistline, height_unit the weight unit, person_type the
     * athlete level).
     */
    private static void applyProfile(User user, Map<String, String> fields) {
        for (Map.Entry<String, String> e : fields.entrySet()) {
            String v = e.getValue();
            switch (e.getKey()) {
                case "weight":
                    user.setWeight(Float.parseFloat(v));
                    break;
                case "nick_name":
                    user.setDefaultName(v);
                    break;
                case "account_name":
                    user.setNickname(v);
                    user.setAccountName(v);
                    break;
                case "email":
                    user.setAccount(v);
                    break;
                case "birthday":
                    user.setBirthday(TextUtils.isEmpty(v) ? null : DateUtils.parseDateWithPattern(v, DateUtils.datePattern));
                    break;
                case "waistline":
                    user.setBodyType(Integer.parseInt(v));
                    break;
                case "hip":
                    user.setWaistline(Integer.parseInt(v));
                    break;
                case "avatar":
                    // An upload's key: no server answers its address for this phone's users.
                    user.setAvatarUrl(QiniuUploader.urlOf(v));
                    break;
                case "height":
                    user.setHeight(Integer.parseInt(v));
                    break;
                case "gender":
                    user.setGender(Integer.parseInt(v));
                    break;
                case "height_unit":
                    user.setWeightUnit(Integer.parseInt(v));
                    break;
                case "category_type":
                    user.setCategoryType(Integer.parseInt(v));
                    break;
                case "person_type":
                    user.setPersonType(Integer.parseInt(v));
                    user.setAthleteLevel(Integer.parseInt(v));
                    break;
                default:
                    break;
            }
        }
        user.setUpdateDate(new Date());
    }

    /**
     * Changes the signed-in account's password (both sent encrypted, secure_flag 1).
     */
    public Observable<JsonObject> modifyPwd(final String oldPassword, final String newPassword) {
        return call(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                RequestParams params = new RequestParams();
                params.putString("old_password", PasswordEncryptor.encrypt(oldPassword));
                params.putString("password", PasswordEncryptor.encrypt(newPassword));
                params.putInt("secure_flag", 1);
                return checked(client.put(AccountApi.CHANGE_PASSWORD, params));
            }
        });
    }

    /**
     * Creates an account with the given fields (email, password, profile) and signs it in; the
     * account's user is stored as the master user and returned.
     */
    public Observable<User> registerRequest(final RequestParams params) {
        return call(new Callable<User>() {
            @Override
            public User call() throws Exception {
                checked(client.post2(AccountApi.SIGN_UP, params));
                // ApiClient stored the session and the account's user with the answer.
                return getMainUser();
            }
        });
    }

    /**
     * Sets the user's goals at the server and stores the user it answers.
     *
     * @param weightGoal       weight_goal
     * @param currentWeight    current_goal_weight, the weight the goal started from
     * @param weightGoalUnit   weight_goal_unit
     * @param bodyfatGoal      bodyfat_goal
     */
    public Observable<User> setGoalWeight(final long userId, final float weightGoal, final float currentWeight,
                                          final int weightGoalUnit, final float bodyfatGoal) {
        return call(new Callable<User>() {
            @Override
            public User call() throws Exception {
                RequestParams params = new RequestParams();
                params.putLong("id", userId);
                params.putFloat("current_goal_weight", currentWeight);
                params.putFloat("weight_goal", weightGoal);
                params.putInt("weight_goal_unit", weightGoalUnit);
                params.putString("bodyfat_goal", String.valueOf(bodyfatGoal));
                User user = toUser(checked(client.put(AccountApi.SET_GOALS, params)));
                saveUser(user);
                return user;
            }
        });
    }
}
