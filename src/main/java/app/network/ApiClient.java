package app.network;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.base3.ApiResult;
import app.ble3.Logger;
import app.crypto.PasswordEncryptor;
import app.user.mapper.UserMapper;
import com.calnoto.foreign.base.BaseApplication;
import com.calnoto.foreign.domain.other.data.LanguageUtils;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;
import connection.ConnectionChecker;
import contract.AccountApi;
import exception.ErrorCodeException;
import exception.WrappedException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import prefs.PreferenceStore;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import transfer.TransferListener;

/**
 * The app's HTTP client for its own server (and for Fitbit and file downloads).
 * <p>
 * {@link #get}, {@link #post2} and {@link #put} run one request on the calling thread and return
 * the response's JSON object, whatever its status_code, or null for a body that is no JSON object;
 * a request that gets no answer (no network, server down) throws a {@link WrappedException}
 * holding the IOException, its message the app's network_bad words, so that a call made in a
 * stream ends in its subscriber's onError (a Fitbit call returns null instead, as FitbitManager
 * expects). A GET carries the params in its query; a POST or PUT as a form (multipart when a file
 * is put).
 * <p>
 * Every request to the app's server ({@link AppConfig#baseUrl}) also carries, in its query,
 * app_id, app_revision (the app version), locale (the chosen language) and, once the user has a
 * session, terminal_user_session_key. A success response that carries a
 * terminal_user_session_key (sign in, sign up, session sign in) makes it the stored session key
 * ("session_key"), and the account's profile it carries the stored master user
 * (connection.ConnectionChecker#saveAccount).
 * <p>
 * The account calls (login, sendAuthCode, ...) return Observable streams that run the request on the io
 * scheduler and deliver on the main thread; a status_code other than 20000 ends them with an
 * {@link ErrorCodeException} carrying the code and the status_message.
 * <p>
 * All instances share one connection pool; {@link #getInstance()} and {@link #INSTANCE} are the
 * same object.
 */
public class ApiClient {

    private static final String TAG = "ApiClient";

    /** The status_code of a successful response. */
    public static final int SUCCESS = 20000;

    public static final String SESSION_KEY_PARAM = "terminal_user_session_key";
    /** The preference that keeps the session key. */
    public static final String SESSION_KEY_PREF = "session_key";

    /** Marks a request that goes out as given, without the app's parameters. */
    private static final class Plain {
    }

    private static final OkHttpClient SHARED_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new AppParamsInterceptor())
            .build();

    private static final OkHttpClient LONG_TIMEOUT_CLIENT = SHARED_CLIENT.newBuilder()
            .readTimeout(300, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .build();

    public static final ApiClient INSTANCE = new ApiClient();

    /**
     * The client behind every call here. It adds the app's parameters to requests for the app's
     * server, so a Retrofit service built on it (app.base3.ApiClient.okHttpClient) sends them too.
     */
    public final OkHttpClient okHttpClient = SHARED_CLIENT;

    /** For downloads and large uploads: five-minute read and write timeouts. */
    public final OkHttpClient longTimeoutClient = LONG_TIMEOUT_CLIENT;

    public ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    // ——— plain requests ———

    public JsonObject get(String url, RequestParams params) {
        return get(url, params, true);
    }

    /**
     * @param withAppParams false sends only params, without the app's own parameters (for other
     *                      servers, e.g. the notice server)
     */
    public JsonObject get(String url, RequestParams params, boolean withAppParams) {
        Request.Builder builder = new Request.Builder().url(withParams(url, params)).get();
        if (!withAppParams) {
            builder.tag(Plain.class, new Plain());
        }
        return execute(url, builder.build());
    }

    public JsonObject post2(String url, RequestParams params) {
        return execute(url, new Request.Builder().url(url).post(body(params)).build());
    }

    public JsonObject put(String url, RequestParams params) {
        return execute(url, new Request.Builder().url(url).put(body(params)).build());
    }

    private static HttpUrl withParams(String url, RequestParams params) {
        HttpUrl httpUrl = HttpUrl.get(url);
        return params == null ? httpUrl : params.appendTo(httpUrl);
    }

    private static okhttp3.RequestBody body(RequestParams params) {
        return (params == null ? new RequestParams() : params).toRequestBody();
    }

    /**
     * Runs request and parses its body; stores a session key the server hands out.
     */
    private JsonObject execute(String url, Request request) {
        JsonObject json = call(okHttpClient, request);
        if (json != null && isSuccess(json) && json.has(SESSION_KEY_PARAM) && isAppServer(url)) {
            JsonElement key = json.get(SESSION_KEY_PARAM);
            if (key.isJsonPrimitive() && !TextUtils.isEmpty(key.getAsString())) {
                PreferenceStore.DefaultPreferences.put(SESSION_KEY_PREF, key.getAsString(), 0L, 1);
                // The answer carries the account's profile: it becomes the stored master user.
                if (json.has("id")) {
                    new ConnectionChecker().saveAccount(json);
                }
            }
        }
        return json;
    }

    private static JsonObject call(OkHttpClient client, Request request) {
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            Logger.logDebug(TAG, request.method(), request.url().host() + request.url().encodedPath(), response.code());
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (IOException | JsonParseException | IllegalStateException e) {
            Logger.logError(TAG, request.method(), request.url().host() + request.url().encodedPath(), e);
            if (e instanceof IOException) {
                // Its message is what the screens toast: the app's words, in the chosen language.
                throw new WrappedException(LanguageUtils.wrapContextWithLocale(BaseApplication.getAppContext())
                        .getString(R.string.network_bad), e);
            }
            return null;
        }
    }

    private static boolean isSuccess(JsonObject json) {
        JsonElement code = json.get("status_code");
        return code != null && code.isJsonPrimitive() && String.valueOf(SUCCESS).equals(code.getAsString());
    }

    private static boolean isAppServer(String url) {
        return url.startsWith(AppConfig.baseUrl);
    }

    /**
     * Adds app_id, app_revision, locale and the session key to the query of each request to the
     * app's server, leaving out any the request already has in its query.
     */
    static final class AppParamsInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (request.tag(Plain.class) != null || !isAppServer(request.url().toString())) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url();
            HttpUrl.Builder builder = url.newBuilder();
            addIfAbsent(builder, url, "app_id", AppConfig.APP_ID);
            addIfAbsent(builder, url, "app_revision", AppConfig.appVersion);
            addIfAbsent(builder, url, "locale", AppConfig.getLanguage());
            String sessionKey = PreferenceStore.DefaultPreferences.getString(SESSION_KEY_PREF, "", 0L);
            if (!TextUtils.isEmpty(sessionKey)) {
                addIfAbsent(builder, url, SESSION_KEY_PARAM, sessionKey);
            }
            return chain.proceed(request.newBuilder().url(builder.build()).build());
        }

        private static void addIfAbsent(HttpUrl.Builder builder, HttpUrl url, String name, String value) {
            if (url.queryParameter(name) == null && value != null) {
                builder.addQueryParameter(name, value);
            }
        }
    }

    // ——— Fitbit (its own server: OAuth 2 with Bearer and Basic authorization) ———

    /** Logs a weight or body-fat value: POST with the user's access token. */
    public JsonObject fitbitUploadValue(String url, RequestParams params, String accessToken, String tokenSecret) {
        return fitbit(bearer(new Request.Builder().url(url).post(body(params)), accessToken));
    }

    /** Same as {@link #fitbitUploadValue}: a POST with the user's access token. */
    public JsonObject fitbitRequest(String url, RequestParams params, String accessToken, String tokenSecret) {
        return fitbit(bearer(new Request.Builder().url(url).post(body(params)), accessToken));
    }

    /** Reads with the user's access token: GET, params in the query. */
    public JsonObject getProfile(String url, RequestParams params, String accessToken, String tokenSecret) {
        return fitbit(bearer(new Request.Builder().url(withParams(url, params)).get(), accessToken));
    }

    /** Exchanges an authorization code (its fields in url): POST with the app's credentials. */
    public JsonObject fitbitAuthenticate(String url, RequestParams params) {
        return fitbit(basic(new Request.Builder().url(url).post(body(params))));
    }

    /** Refreshes the access token: POST with the app's credentials. */
    public JsonObject refreshAccessToken(String url, RequestParams params) {
        return fitbit(basic(new Request.Builder().url(url).post(body(params))));
    }

    /**
     * Revokes a token: POST with the app's credentials. Fitbit answers a revoke with an empty
     * object.
     */
    public JsonObject revokeFitbit(String url, RequestParams params) {
        return fitbit(basic(new Request.Builder().url(url).post(body(params))));
    }

    /** A Fitbit call that gets no answer gives null, which FitbitManager reports as its failure. */
    private JsonObject fitbit(Request request) {
        try {
            return call(okHttpClient, request);
        } catch (WrappedException e) {
            return null;
        }
    }

    private static Request bearer(Request.Builder builder, String accessToken) {
        return builder.header("Authorization", "Bearer " + accessToken).tag(Plain.class, new Plain()).build();
    }

    private static Request basic(Request.Builder builder) {
        return builder.header("Authorization", Credentials.basic(AppConfig.fitbitClientId, AppConfig.fitbitSecret))
                .tag(Plain.class, new Plain()).build();
    }

    // ——— downloads ———

    /**
     * Downloads url into filePath in the background. caller hears the progress (bytes so far,
     * total, done) as the file is written, and any failure, including an HTTP error status, on the
     * main thread (the callers show them in their views).
     *
     * @return the call, to cancel the download
     */
    public Call download(String url, final String filePath, final TransferListener caller) {
        final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        final TransferListener listener = new TransferListener() {
            @Override
            public void onFailure(final Throwable error) {
                main.post(() -> caller.onFailure(error));
            }

            @Override
            public void onProgress(final long done, final long total, final boolean isDone) {
                main.post(() -> caller.onProgress(done, total, isDone));
            }
        };
        Call call = longTimeoutClient.newCall(new Request.Builder().url(url).tag(Plain.class, new Plain()).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        listener.onFailure(new IOException("HTTP " + r.code() + " for " + r.request().url()));
                        return;
                    }
                    ResponseBody body = r.body();
                    long total = body.contentLength();
                    File file = new File(filePath);
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long done = 0L;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            listener.onProgress(done, total, total >= 0 && done >= total);
                        }
                    }
                    if (total < 0) {
                        listener.onProgress(done, done, true);
                    }
                } catch (IOException e) {
                    listener.onFailure(e);
                }
            }
        });
        return call;
    }

    // ——— account calls ———

    /**
     * Signs in with email and password (sent encrypted, secure_flag 1) and the area code; a
     * success stores the session key the server returns.
     */
    public Observable<JsonObject> login(final String account, final String password, final String areaCode) {
        return request(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                RequestParams params = new RequestParams();
                params.putInt("secure_flag", 1);
                params.putString("email", account);
                params.putString("password", PasswordEncryptor.encrypt(password));
                params.putString("area_code", areaCode);
                params.putString("version", PreferenceStore.DefaultPreferences.getString("device_info_version", "0", 0L));
                return post2(AccountApi.LOGIN, params);
            }
        });
    }

    /**
     * Creates an account from the user's profile (the fields of UserMapper.toRequestParams, the
     * email from its account, the chosen gender), the password (sent encrypted, secure_flag 1) and
     * area code, and signs it in: a success stores the session key and the account's user. The
     * register screen passes 0 as gender whatever the user chose, so it is not sent.
     */
    public Observable<JsonObject> register(final UserModel model, final String password, final int gender, final String areaCode) {
        return request(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                RequestParams params = new UserMapper().toRequestParams(model);
                params.putString("password", PasswordEncryptor.encrypt(password));
                params.putInt("secure_flag", 1);
                params.putString("area_code", areaCode);
                return post2(AccountApi.SIGN_UP, params);
            }
        });
    }

    /**
     * Signs in again with a stored session key.
     */
    public Observable<JsonObject> loginWithToken(final String sessionKey) {
        return request(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                RequestParams params = new RequestParams();
                params.putString(SESSION_KEY_PARAM, sessionKey);
                return post2(AccountApi.GET_SESSION, params);
            }
        });
    }

    /**
     * Asks the server to email a verification code to account.
     */
    public Observable<JsonObject> sendAuthCode(final String account) {
        return request(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                RequestParams params = new RequestParams();
                params.putString("email", account);
                return post2(AccountApi.SEND_CODE, params);
            }
        });
    }

    /**
     * Checks a verification code; the response's "id" is what {@link #updateAccount} sends to
     * reset the password.
     */
    public Observable<JsonObject> verifyAuthCode(final String account, final String code) {
        return request(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                RequestParams params = new RequestParams();
                params.putString("email", account);
                params.putString("code", code);
                return post2(AccountApi.VERIFY_CODE, params);
            }
        });
    }

    /**
     * Resets the password of account to password (sent encrypted), proven by the id
     * {@link #verifyAuthCode} returned.
     */
    public Observable<JsonObject> updateAccount(final String account, final String password, final String verifiedId) {
        return request(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                RequestParams params = new RequestParams();
                params.putString("email", account);
                params.putString("id", verifiedId);
                params.putString("password", PasswordEncryptor.encrypt(password));
                params.putInt("secure_flag", 1);
                return put(AccountApi.RESET_PASSWORD, params);
            }
        });
    }

    /**
     * Uploads the user's agreements to the terms, a JSON array of {agree_flag, timestamp,
     * user_id}.
     */
    public Observable<JsonObject> postUserTerms(final String agreementsJson) {
        return request(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                RequestParams params = new RequestParams();
                params.putString("agreements", agreementsJson);
                return post2(AccountApi.AGREEMENTS, params);
            }
        });
    }

    /**
     * Deletes the signed-in account at the server, with its users and data.
     */
    public Observable<JsonObject> service() {
        return request(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                return post2(AccountApi.DELETE_ACCOUNT, new RequestParams());
            }
        });
    }

    /**
     * Saves the user's language at the server. Emits the result whatever its code.
     */
    public Observable<ApiResult> setLanguage(final String language) {
        return onIo(Observable.fromCallable(new Callable<ApiResult>() {
            @Override
            public ApiResult call() throws IOException {
                RequestParams params = new RequestParams();
                params.putString("locale", language);
                JsonObject json = put(AccountApi.RESET_LOCALE, params);
                if (json == null) {
                    throw new IOException("No response from " + AccountApi.RESET_LOCALE);
                }
                return new com.google.gson.Gson().fromJson(json, ApiResult.class);
            }
        }));
    }

    /**
     * The response of call as an Observable: emitted on success, else an ErrorCodeException.
     */
    private Observable<JsonObject> request(final Callable<JsonObject> call) {
        return onIo(Observable.fromCallable(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                JsonObject json = call.call();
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
        }));
    }

    private static <T> Observable<T> onIo(Observable<T> source) {
        return source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
