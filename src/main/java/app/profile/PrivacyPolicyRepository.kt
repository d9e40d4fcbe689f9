/*
 * Fetches the privacy policy for a locale as a lazy RxJava Observable. Nothing is requested until
 * something subscribes. Then a GET carrying the locale goes to the fixed v2 path, the JSON is
 * mapped to ApiResult, and BaseRepository's wrap is applied to the stream before it is returned.
 */
package app.profile

import base.BaseRepository
import app.base3.ApiResult
import app.api.NetworkInterceptor
import app.network.ApiClient
import app.network.AppConfig
import app.network.RequestParams
import rx.Observable
import rx.Subscriber

object PrivacyPolicyRepository : BaseRepository() {
    val privacyPolicyPath = AppConfig.apiBaseV2 + "user/home/privacy_policy"
    private val service: ApiClient by lazy { ApiClient.getInstance() }

    fun fetchPrivacyPolicy(locale: String): Observable<ApiResult> {
        val observable = Observable.create(object : Observable.OnSubscribe<ApiResult> {
            override fun call(subscriber: Subscriber<in ApiResult>?) {
                val params = RequestParams()
                params.putString("locale", locale)
                val jsonObject = service.get(privacyPolicyPath, params)
                val result = NetworkInterceptor.fromJson(jsonObject, ApiResult::class.java)
                // The result is emitted once and then completion follows; a null subscriber
                // receives nothing.
                if (subscriber != null) {
                    subscriber.onNext(result)
                    subscriber.onCompleted()
                }
            }
        })
        return wrap(observable)
    }
}
