/*
 * Groups user-profile operations. Two are server calls, each a lazy Observable that builds
 * RequestParams, sends them to a fixed v2 path through ApiClient, maps the JSON to ApiResult,
 * emits it once and completes. The returned stream passes through BaseRepository's wrap. The third
 * is a local update that copies the latest measurement onto the user row read and written through
 * ConnectionChecker.
 */
package app.profile

import base.BaseRepository
import app.base3.ApiResult
import connection.ConnectionChecker
import app.api.NetworkInterceptor
import scale.model.MeasureRecord
import app.network.ApiClient
import app.network.AppConfig
import app.network.RequestParams
import rx.Observable
import rx.Subscriber
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object UserProfileRepository : BaseRepository() {
    val validateUserColumnPath = AppConfig.apiBaseV2 + "users/validate_user_column.json"
    val resetLocalePath = AppConfig.apiBaseV2 + "users/reset_locale.json"
    /**
     * Local user store, used only by updateLastMeasureTime to load and save the user row.
     */
    private val dao: ConnectionChecker by lazy {
        ConnectionChecker()
    }
    private val service: ApiClient by lazy {
        ApiClient.getInstance()
    }

    /**
     * Both values are sent as given, even when null, under the email and account_name keys.
     */
    fun validateUserColumn(email: String?, accountName: String?): Observable<ApiResult> {
        val observable = Observable.create(object : Observable.OnSubscribe<ApiResult> {
            override fun call(subscriber: Subscriber<in ApiResult>?) {
                val params = RequestParams()
                params.putString("email", email)
                params.putString("account_name", accountName)
                val json = service.get(validateUserColumnPath, params)
                val result = NetworkInterceptor.fromJson(json, ApiResult::class.java)
                if (subscriber != null) {
                    subscriber.onNext(result)
                    subscriber.onCompleted()
                }
            }
        })
        return wrap(observable)
    }

    fun resetLocale(locale: String): Observable<ApiResult> {
        val observable = Observable.create(object : Observable.OnSubscribe<ApiResult> {
            override fun call(subscriber: Subscriber<in ApiResult>?) {
                val params = RequestParams()
                params.putString("locale", locale)
                // Unlike the other calls, this one sends its parameters with PUT.
                val json = service.put(resetLocalePath, params)
                val result = NetworkInterceptor.fromJson(json, ApiResult::class.java)
                if (subscriber != null) {
                    subscriber.onNext(result)
                    subscriber.onCompleted()
                }
            }
        })
        return wrap(observable)
    }

    // Copies the record's weight and measure time onto the stored user and saves it.
    fun updateLastMeasureTime(userId: Long, measureData: MeasureRecord?) {
        // If no stored user matches the id, nothing is changed or saved.
        val user = dao.findUser(userId) ?: return

        // A null record clears lastWeight to null rather than keeping the old value.
        user.lastWeight = measureData?.weight
        val measureTime: Long? = measureData?.measureTime
        // A missing or zero time leaves lastMeasureTime as it was, but the user is still saved
        // below with the new weight.
        if (measureTime == 0L || measureTime == null) {
        } else {
            val cal = Calendar.getInstance()
            cal.timeInMillis = measureTime
            val day = cal[Calendar.DATE]
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var date: Date
            try {
                // Formatting to whole seconds and parsing back drops the milliseconds, so a time
                // ending in .789 s is stored ending in .000 s. A parse failure is only logged, and
                // the save still happens.
                date = format.parse(format.format(measureTime))
                user.lastMeasureTime = date
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        dao.updateUser(user)
    }
}
