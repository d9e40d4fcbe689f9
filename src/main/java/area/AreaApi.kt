/*
 * Wraps a blocking GET in an Observable. fetchAreaCode builds an OnSubscribe that sends the area
 * code as the area_code parameter to the show-method address when it is subscribed. It then
 * converts the JSON reply into an AreaResult, emits it once and completes. The Observable goes
 * through the inherited execute before callers get it.
 */
package area

import base.BaseRepository
import app.json.JsonConverter
import app.network.ApiClient
import app.network.AppConfig
import app.network.RequestParams
import rx.Observable
import rx.Subscriber

object AreaApi : BaseRepository() {

    /** The object itself, as Java callers reach it. */
    @JvmField
    val instance: AreaApi = this

    private val setAreaCodeUrl: String = AppConfig.apiBaseV2 + "commons/set_area_code.json"

    private val showMethodUrl: String = AppConfig.apiBaseV3 + "commons/show_method.json"

    /**
     * Created on first use, so the client singleton is only looked up once a subscription sends a
     * request.
     */
    private val client by lazy { ApiClient.getInstance() }

    fun getShowMethodUrl(): String {
        return showMethodUrl
    }

    fun fetchAreaCode(areaCode: String): Observable<AreaResult> {
       return execute(Observable.create(AreaCodeSubscriber(areaCode)))
    }

    private class AreaCodeSubscriber(val areaCode: String) : Observable.OnSubscribe<AreaResult> {
        /**
         * Nothing here picks a thread, so the request runs wherever execute or the caller
         * subscribes. A null subscriber still makes the request but emits nothing.
         */
        override fun call(subscriber: Subscriber<in AreaResult>?) {
            val params = RequestParams()
            params.putString("area_code", areaCode)

            val jsonObject = client.get(getShowMethodUrl(), params)
            val result = JsonConverter.fromJson2(jsonObject, AreaResult::class.java)
            subscriber?.run {
                onNext(result)
                onCompleted()
            }
        }

    }
}
