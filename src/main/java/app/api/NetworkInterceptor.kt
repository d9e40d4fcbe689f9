/*
 * Keeps two fixed lists of endpoint URLs built from the AppConfig bases. It answers, by exact
 * string match, whether a URL is exempt from a session or is one of the session endpoints. It also
 * holds one lazily created Gson that turns a JsonObject response into an object of a given class.
 */
package app.api

import app.network.AppConfig
import com.google.gson.Gson
import com.google.gson.JsonObject

object NetworkInterceptor {
    private val gson by lazy { Gson() }

    /**
     * needsSession answers true for every URL not listed here, so a URL with a query string or
     * another base counts as needing a session.
     */
    private val noSessionUrls = arrayOf(
        "${AppConfig.V3_API}apps/check_app_revision.json", "${AppConfig.V2_API}feedbacks/user_feedback.json", "${AppConfig.V2_API}users/agree_or_not.json",
        "${AppConfig.V3_API}devices/list_lastest_model.json", "${AppConfig.ROOT_API}/api/api/get_qiniu_uptoken.json", "${AppConfig.V3_API}commons/show_method.json"
    )

    /**
     * Read only by isSessionUrl; the feedback and upload-token URLs also appear in noSessionUrls,
     * so they count as both.
     */
    private val sessionUrls = arrayOf(
        "${AppConfig.V2_API}users/session_sign_in.json",
        "${AppConfig.V2_API}users/sign_in.json",
        "${AppConfig.V2_API}users/sign_up.json",
        "${AppConfig.V2_API}users/sign_up_for_third.json",
        "${AppConfig.V2_API}feedbacks/user_feedback.json",
        "${AppConfig.V2_API}users/send_code.json",
        "${AppConfig.V2_API}users/validate_code.json",
        "${AppConfig.V2_API}users/reset_password.json",
        "${AppConfig.V2_API}users/validate_account.json",
        "${AppConfig.V2_API}users/validate_user_column.json",
        "${AppConfig.ROOT_API}/api/api/get_qiniu_uptoken.json",
    )

    fun <T> fromJson2(jsonResult: JsonObject, clz: Class<T>): T {
        return gson.fromJson(jsonResult, clz)
    }

    /**
     * The response object as a clz; null for a null response (no answer from the server).
     */
    fun <T> fromJson(jsonResult: JsonObject?, clz: Class<T>): T {
        return gson.fromJson(jsonResult, clz)
    }

    /**
     * Same as fromJson.
     */
    fun <T> parse(jsonResult: JsonObject?, clz: Class<T>): T {
        return fromJson(jsonResult, clz)
    }

    fun needsSession(url: String): Boolean {
        return !noSessionUrls.contains(url)
    }

    fun isSessionUrl(url: String): Boolean {
        if (sessionUrls.contains(url)) return true
        return false
    }
}
