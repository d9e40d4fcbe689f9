/*
 * Links the app to a Fitbit account and keeps that link working. It opens the authorization page,
 * turns the returned code into tokens, syncs the user's profile, uploads weight and fat readings,
 * and revokes access. Tokens, user id, token type and an absolute expiry deadline are kept in
 * PreferenceStore under fixed keys. uploadMeasurements, refreshUserSession and revokeAuthorization
 * reload these values first, and each refreshes the tokens when less than an hour of validity
 * remains. Results go back through an optional Handler as empty messages, or as a local broadcast
 * when stored credentials are missing. Each follow-up request is started from the onNext of the
 * call before it.
 */
package fitbit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import androidx.browser.customtabs.CustomTabsIntent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ble2.DefaultSubscriber
import app.ble3.Logger
import app.network.AppConfig
import app.network.RequestParams
import app.update.api.DeviceRemoteRepository
import auth.AuthLauncher
import auth.LoginCallback
import com.google.gson.JsonObject
import com.calnoto.foreign.domain.other.data.DateUtils
import java.util.Date
import prefs.PreferenceStore
import app.user2.UserSession

object FitbitManager {
    val tag = "FitBit"
    /**
     * Set by startLogin. Because it is lateinit, reading it before the first login throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activity: Activity
    private lateinit var authConfig: CustomTabsIntent

    /**
     * Only fetchTokenByCode assigns this field. The upload, refresh and revoke flows read the
     * stored token into locals instead.
     */
    var accessToken: String? = null

    var refreshToken: String? = null

    /**
     * userId and bearer are overwritten from preferences by each credential-reading method and
     * from each token response. syncUserInfo reads both of them, and uploadWeightAndFat reads
     * bearer, from these fields rather than from parameters, so they must be set before those
     * calls.
     */
    var userId = ""
    var bearer = ""

    /** The state sent with the last sign-in; only a redirect carrying it back is this login's. */
    var authState: String? = null

    /**
     * Stays null until setContext, setAppContext or uploadMeasurements supplies a context. While
     * it is null, the missing-credentials broadcast is skipped without notice.
     */
    private var appContext: Context? = null


    private var supportedLocales = listOf<String>(
        "METRIC",
        "en_US",
        "en_GB"
    )

    fun setContext(mContext: Context) {
        appContext = mContext
    }

    /** The manager itself, for callers that reach it through an instance property. */
    val instance: FitbitManager
        get() = this

    /** Same as [setContext]: the context the failure broadcast is sent with. */
    fun setAppContext(context: Context) {
        appContext = context
    }

    // 日志中不输出Token明文，只标记是否为空
    private fun mask(token: String?): String {
        // Any non-empty text becomes "***" and null or empty becomes "", so logs show only whether
        // a value was present.
        return if (token.isNullOrEmpty()) "" else "***"
    }

    fun startLogin(activity: Activity) {
        // The activity and the Custom Tabs intent are kept for the launcher. buildAuthorizeUri is
        // called on every login, so each attempt gets a fresh authState.
        this.activity = activity
        authConfig = CustomTabsIntent.Builder().build()
        AuthLauncher.start(activity, authConfig, this.buildAuthorizeUri(), LoginCallback())
    }

    /**
     * code is the value returned to the redirect URI. resultHandler, which may be null, receives 1
     * once the profile sync succeeds and -1 when a response body is null.
     */
    fun fetchTokenByCode(code: String, resultHandler: Handler?) {
        val mDeviceRemoteRepository = DeviceRemoteRepository()
        mDeviceRemoteRepository.getDeviceInfo(code).subscribe(object :
            DefaultSubscriber<JsonObject?>() {
            override fun onNext(jsonObject: JsonObject?) {
                // mask hides the whole response, so this logs "***" when a body arrived and ""
                // when it did not.
                Logger.logDebug(tag, mask(jsonObject?.toString()))
                if (jsonObject != null) {
                    // The response must carry all five members. A missing member makes Gson's get
                    // return null, and the chained read then throws.
                    accessToken = jsonObject["access_token"].asString
                    refreshToken = jsonObject["refresh_token"].asString
                    userId = jsonObject["user_id"].asString
                    bearer = jsonObject["token_type"].asString
                    // expires_in is in seconds. The stored deadline below converts it to absolute
                    // milliseconds.
                    val expires_in = jsonObject["expires_in"].asLong
                    Logger.logDebug("FITBIT_DEBUG", "fitbitGetHeader--expires_in:$expires_in")
                    accessToken?.let {
                        PreferenceStore.put(
                            "fit_bit_access_token",
                            it
                        )
                    }
                    refreshToken?.let {
                        PreferenceStore.put(
                            "fit_bit_refresh_token",
                            it
                        )
                    }
                    PreferenceStore.put("FIT_BIT_USERID", userId)

                    PreferenceStore.put("FIT_BIT_BEAR", bearer)
                    // Example: expires_in 28800 at now = T stores T + 28,800,000, which is eight
                    // hours ahead. The other methods compare the current time against this value.
                    PreferenceStore.put(
                        "fit_bit_refresh_token_time",
                        System.currentTimeMillis() + expires_in * 1000
                    )

                    // accessToken was just assigned from the response, so the !! holds here. The
                    // profile sync reports the final result to resultHandler.
                    syncUserInfo(mDeviceRemoteRepository, accessToken!!, resultHandler)

                } else {
                    resultHandler?.sendEmptyMessage(-1)
                }
            }
        })
    }



    /**
     * Reads the user's unit settings through connectDevice, then posts the local profile with
     * those units through pairDevice. It sends 1 on success, 1 when no local user exists, and -1
     * when either response is null. The default null handler lets refreshUserSession run it
     * without reporting anything.
     */
    private fun syncUserInfo(mDeviceRemoteRepository: DeviceRemoteRepository, accessToken: String, resultHandler: Handler? = null) {
        mDeviceRemoteRepository.connectDevice(RequestParams(), accessToken, userId, bearer).subscribe(object :DefaultSubscriber<JsonObject?>(){
            override fun onNext(t: JsonObject?) {
                if (t != null){
                    // The response must contain a user object with weightUnit and heightUnit.
                    // These units are sent back unchanged in the pairDevice request.
                    val weightUnit = t.getAsJsonObject("user").get("weightUnit").asString
                    val heightUnit = t.getAsJsonObject("user").get("heightUnit").asString
                    Logger.logDebug("FITBIT_DEBUG", "获取用户信息成功")
                    val currentUser = UserSession.currentUser()
                    if (currentUser != null) {

                        val requestParams = RequestParams()
                        // Gender 1 maps to MALE, and every other value, including 0, maps to
                        // FEMALE.
                        requestParams.putString("gender",  if (currentUser.gender == 1) "MALE" else "FEMALE")
                        requestParams.putString("birthday", DateUtils.formatWithChinaLocale(currentUser.birthday, DateUtils.datePattern))
                        // The stored height is sent as it is, labelled with the heightUnit read
                        // from the response.
                        requestParams.putInt("height", currentUser.height)
                        requestParams.putString("heightUnit", heightUnit)
                        requestParams.putString("weightUnit", weightUnit)
                        // 同步个人信息
                        mDeviceRemoteRepository.pairDevice(requestParams, accessToken, userId, bearer)
                            .subscribe( object : DefaultSubscriber<JsonObject?>(){
                                override fun onNext(t: JsonObject?) {
                                    if ( t != null){
                                        Logger.logFitbit("FITBIT_DEBUG", "同步用户信息成功")
                                        resultHandler?.sendEmptyMessage(1)
                                    }else{
                                        resultHandler?.sendEmptyMessage(-1)
                                    }
                                }
                            } )
                    }else{
                        // With no local user there is no profile to post, so the sync counts as
                        // done.
                        resultHandler?.sendEmptyMessage(1)
                    }
                }else{
                    resultHandler?.sendEmptyMessage(-1)
                }
            }
        })

    }


    /**
     * Calls resetDevice with the given token. It sends 2 when a body comes back and -2 when the
     * body is null.
     */
    private fun revokeToken(accessToken: String, resultHandler: Handler?) {
        DeviceRemoteRepository().resetDevice(accessToken)
            .subscribe(object : DefaultSubscriber<JsonObject?>() {
                override fun onNext(jsonObject: JsonObject?) {
                    if (jsonObject != null) {
                        resultHandler?.sendEmptyMessage(2)
                    }else{
                        resultHandler?.sendEmptyMessage(-2)
                    }
                }
            })
    }



    /**
     * Uploads one weight reading and, when it is in range, one fat reading. weightName and fatName
     * serve both as request field names and as the type passed to configureDevice. The stored user
     * id is not checked here. A missing access token, refresh token or token type leads to the
     * DEAL_FITBIT_ACTION broadcast.
     */
    fun uploadMeasurements(weightName: String, weight: Float, fatName: String, fat: Float, context: Context) {
        // Stored before the credential check so that the broadcast below has a context to send
        // with.
        appContext = context
        var accessToken = PreferenceStore.getString("fit_bit_access_token", "")
        var refreshToken = PreferenceStore.getString("fit_bit_refresh_token", "")
        // This is the absolute deadline saved after the last token grant. It is 0 when nothing is
        // stored, which always forces a refresh.
        var expires_in = PreferenceStore.getLong("fit_bit_refresh_token_time", 0L)
        userId = PreferenceStore.getString("FIT_BIT_USERID", "")
        bearer = PreferenceStore.getString("FIT_BIT_BEAR", "")
        Logger.logDebug(
            tag,
            "fitbitUploadWithValidity--refreshToken:" + mask(refreshToken) + ",expires_in:" + expires_in + ",fitbitUserId:" + userId + ",bearer:" + bearer

        )

        val mDeviceRemoteRepository = DeviceRemoteRepository()
        if (accessToken.isNotEmpty() && refreshToken.isNotEmpty() && bearer.isNotEmpty()) {
            //Token有效期小于1小时
            if (System.currentTimeMillis() > expires_in - 3600000L) {
                // Reached when now > deadline − 3,600,000. With the deadline at T + 3,000,000 and
                // now at T, T > T − 600,000, so the tokens are refreshed first. With the deadline
                // at T + 7,200,000 the stored token is used as it is.
                Logger.logDebug(tag, "fitbitUploadWithValidity--needRefreshToken")
                // 刷新Token
                mDeviceRemoteRepository.disconnectDevice(refreshToken).subscribe(object :
                    DefaultSubscriber<JsonObject?>() {
                    override fun onNext(jsonObject: JsonObject?) {
                        // A null body leaves the stored credentials unchanged and uploads nothing.
                        if (jsonObject != null) {
                            Logger.logDebug("he", "成功刷新授权")
                            // The locals and the userId and bearer fields are replaced from the
                            // new grant. All five values are then persisted so the next call sees
                            // them.
                            accessToken = jsonObject["access_token"].asString
                            refreshToken = jsonObject["refresh_token"].asString
                            expires_in = jsonObject["expires_in"].asLong
                            bearer = jsonObject["token_type"].asString
                            userId = jsonObject["user_id"].asString
                            PreferenceStore.put("fit_bit_access_token", accessToken)
                            PreferenceStore.put("fit_bit_refresh_token", refreshToken)
                            // The deadline is recomputed as now + expires_in × 1000, the same way
                            // as after login.
                            PreferenceStore.put(
                                "fit_bit_refresh_token_time",
                                System.currentTimeMillis() + expires_in * 1000
                            )

                            PreferenceStore.put("FIT_BIT_USERID", userId)
                            PreferenceStore.put("FIT_BIT_BEAR", bearer)
                            // Uses the fresh access token. bearer has already been updated in the
                            // field that uploadWeightAndFat reads.
                            uploadWeightAndFat(
                                mDeviceRemoteRepository, accessToken, weightName, weight, fatName, fat
                            )

                        }
                    }
                })
            } else {
                uploadWeightAndFat(
                    mDeviceRemoteRepository, accessToken, weightName, weight, fatName, fat
                )
            }
        }else{
            // Tells listeners to turn the link switch off. DEAL_FITBIT_SWITCH is always false
            // here.
            appContext?.let {
                LocalBroadcastManager.getInstance(it)
                    .sendBroadcast(Intent("DEAL_FITBIT_ACTION").putExtra("DEAL_FITBIT_SWITCH", false))
            }
            Logger.logFitbit(tag, "fitbitUploadWithValidity--accessToken:"+mask(accessToken)+",refreshToken:"+mask(refreshToken)+",fitbitUserId:"+userId+",bearer:"+bearer)
        }

    }


    /**
     * Sends two separate configureDevice requests stamped with the same date and time. Weight is
     * always sent, and fat only when it is in range. Success is only logged, and nothing is
     * reported to callers.
     */
    private fun uploadWeightAndFat(
        mDeviceRemoteRepository: DeviceRemoteRepository,
        accessToken: String,
        type: String,
        weight: Float,
        type2: String,
        fat: Float
    ) {

        val requestParams = RequestParams()
        // One Date serves both requests, so weight and fat share a timestamp.
        val date = Date()
        // The same instant is split into a date string and a time-of-day string.
        val formatWithChinaLocale = DateUtils.formatWithChinaLocale(date, DateUtils.datePattern)
        val formatWithChinaLocale2 = DateUtils.formatWithChinaLocale(date, DateUtils.hourMinuteSecondPattern)
        requestParams.putString("date", formatWithChinaLocale)
        requestParams.putString("time", formatWithChinaLocale2)
        // The value is stored under the field name the caller gave, which is also the type passed
        // on the next line.
        requestParams.putFloat(type, weight)
        mDeviceRemoteRepository.configureDevice(
            requestParams, type, accessToken, "-", bearer
        )

            .subscribe(object : DefaultSubscriber<JsonObject?>() {
                override fun onNext(jsonObject: JsonObject?) {
                    if (jsonObject != null) {
                        Logger.logFitbit(tag,
                            type + "=" + weight + "成功上传数据到fitbit"
                        )
                    }
                }
            })

        // fat值超出5-75范围时不上传
        if (fat !in 5.0f..75.0f) {
            // The range is inclusive, so fat values of 5.0 and 75.0 are uploaded. Values such as
            // 4.9 or 75.1 return here, after the weight request has already been sent.
            return
        }
        // The fat request gets its own RequestParams so it carries only the fat field, not the
        // weight.
        val requestParams2 = RequestParams()
        requestParams2.putString("date", formatWithChinaLocale)
        requestParams2.putString("time", formatWithChinaLocale2)
        requestParams2.putFloat(type2, fat)
        mDeviceRemoteRepository.configureDevice(requestParams2, type2, accessToken, "-", bearer)
            .subscribe(object : DefaultSubscriber<JsonObject?>() {
                override fun onNext(jsonObject: JsonObject?) {
                    if (jsonObject != null) {
                        Logger.logFitbit(tag,
                            type2 + "=" + fat + "成功上传数据到fitbit"
                        )
                    }
                }
            })

    }

    /**
     * Authorization-code flow: the code returned to the redirect URI with this [authState] is
     * exchanged by fetchTokenByCode.
     */
    fun buildAuthorizeUri(): Uri {
        val builder = Uri.parse("https://www.fitbit.com/oauth2/authorize").buildUpon()
        builder.appendQueryParameter("client_id", AppConfig.fitbitClientId)
        builder.appendQueryParameter("response_type", "code")
        // Scopes are space-separated, and appendQueryParameter encodes the spaces.
        builder.appendQueryParameter("scope", "weight profile settings")
        builder.appendQueryParameter("redirect_uri", AppConfig.fitbitRedirectUri)
        // A new random UUID replaces the previous state on each call, so a URI built earlier no
        // longer matches authState.
        authState = java.util.UUID.randomUUID().toString()
        builder.appendQueryParameter("state", authState)
        return builder.build()
    }

    /**
     * Refreshes the tokens when needed, then runs syncUserInfo without a handler, so the outcome
     * shows only in logs. All four stored values, including the user id, must be present.
     */
    fun refreshUserSession() {
        var accessToken = PreferenceStore.getString("fit_bit_access_token", "")
        var refreshToken = PreferenceStore.getString("fit_bit_refresh_token", "")
        // This is the absolute expiry deadline in milliseconds, compared below with the same
        // one-hour margin as in uploadMeasurements.
        var expires_in = PreferenceStore.getLong("fit_bit_refresh_token_time", 0L)
        userId = PreferenceStore.getString("FIT_BIT_USERID", "")
        bearer = PreferenceStore.getString("FIT_BIT_BEAR", "")
        Logger.logDebug(
            tag,
            "refreshUserWithValidity:" + mask(refreshToken) + ",expires_in:" + expires_in

        )

        val mDeviceRemoteRepository = DeviceRemoteRepository()
        if (accessToken.isNotEmpty() && refreshToken.isNotEmpty() && userId.isNotEmpty() && bearer.isNotEmpty()) {
            //Token有效期小于1小时
            if (System.currentTimeMillis() > expires_in - 3600000L) {
                Logger.logDebug(tag, "refreshUserWithValidity--needRefreshToken")
                // 刷新Token
                mDeviceRemoteRepository.disconnectDevice(refreshToken).subscribe(object :
                    DefaultSubscriber<JsonObject?>() {
                    override fun onNext(jsonObject: JsonObject?) {
                        if (jsonObject != null) {
                            Logger.logDebug("he", "成功刷新授权")
                            accessToken = jsonObject["access_token"].asString
                            refreshToken = jsonObject["refresh_token"].asString
                            expires_in = jsonObject["expires_in"].asLong
                            bearer = jsonObject["token_type"].asString
                            // The userId and bearer fields are updated here, before syncUserInfo
                            // reads them.
                            userId = jsonObject["user_id"].asString
                            PreferenceStore.put("fit_bit_access_token", accessToken)
                            PreferenceStore.put("fit_bit_refresh_token", refreshToken)
                            // The deadline is again now + expires_in × 1000.
                            PreferenceStore.put(
                                "fit_bit_refresh_token_time",
                                System.currentTimeMillis() + expires_in * 1000
                            )
                            syncUserInfo(mDeviceRemoteRepository, accessToken)
                        }
                    }
                })
            } else {
                syncUserInfo(mDeviceRemoteRepository, accessToken)
            }
        }else{
            // Missing credentials produce the same switch-off broadcast as a failed upload check.
            appContext?.let {
                LocalBroadcastManager.getInstance(it)
                    .sendBroadcast(Intent("DEAL_FITBIT_ACTION").putExtra("DEAL_FITBIT_SWITCH", false))
            }
            Logger.logFitbit("refreshUserWithValidity--accessToken:"+mask(accessToken)+",refreshToken:"+mask(refreshToken)+",fitbitUserId:"+userId+",bearer:"+bearer)
        }
    }


    /**
     * Revokes the link through resetDevice, refreshing the tokens first when less than an hour
     * remains. It sends 2 on success. It sends -2 when stored values are missing, when the refresh
     * body is null, or when the revoke body is null.
     */
    fun revokeAuthorization(resultHandler: Handler?) {
        var accessToken = PreferenceStore.getString("fit_bit_access_token", "")
        var refreshToken = PreferenceStore.getString("fit_bit_refresh_token", "")
        var expires_in = PreferenceStore.getLong("fit_bit_refresh_token_time", 0L)
        userId = PreferenceStore.getString("FIT_BIT_USERID", "")
        bearer = PreferenceStore.getString("FIT_BIT_BEAR", "")
        Logger.logDebug(
            tag,
            "revokeAuthorization--refreshToken:" + mask(refreshToken) + ",expires_in:" + expires_in
        )

        val mDeviceRemoteRepository = DeviceRemoteRepository()
        if (accessToken.isNotEmpty() && refreshToken.isNotEmpty() && userId.isNotEmpty() && bearer.isNotEmpty()) {
            //Token有效期小于1小时
            if (System.currentTimeMillis() > expires_in - 3600000L) {
                Logger.logDebug("FITBIT_DEBUG", "revokeAuthorization--needRefreshToken")
                // 刷新Token
                mDeviceRemoteRepository.disconnectDevice(refreshToken).subscribe(object :
                    DefaultSubscriber<JsonObject?>() {
                    override fun onNext(jsonObject: JsonObject?) {
                        if (jsonObject != null) {
                            Logger.logDebug("FITBIT_DEBUG", "成功刷新授权")
                            accessToken = jsonObject["access_token"].asString
                            refreshToken = jsonObject["refresh_token"].asString
                            expires_in = jsonObject["expires_in"].asLong
                            bearer = jsonObject["token_type"].asString
                            userId = jsonObject["user_id"].asString
                            PreferenceStore.put("fit_bit_access_token", accessToken)
                            PreferenceStore.put("fit_bit_refresh_token", refreshToken)
                            PreferenceStore.put(
                                "fit_bit_refresh_token_time",
                                System.currentTimeMillis() + expires_in * 1000
                            )
                            // The freshly issued access token is the one passed to revokeToken.
                            revokeToken(accessToken, resultHandler)

                        }else{
                            resultHandler?.sendEmptyMessage(-2)
                        }
                    }
                })
            } else {
                revokeToken(accessToken, resultHandler)
            }
        }else{
            // Any empty stored value, including the user id, ends here without a network call.
            resultHandler?.sendEmptyMessage(-2)
        }
    }




}
