/*
 * Wraps a Retrofit REST client so a subclass's service interface returns Rx observables and each
 * BaseResponse is unwrapped to its data. The client is built once per instance, on first access,
 * from the shared okHttpClient, so that field must be assigned first. The service is likewise
 * created once from serviceFactory. applyResultMapping maps through ResultFunc, subscribes on the
 * IO scheduler and delivers on the Android main thread.
 */
package app.base3

import app.ble2.BaseResponse
import retrofit2.converter.gson.GsonConverterFactory as GsonConverter
import retrofit2.Retrofit as RestClient
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory as RxCallAdapters
import app.network.AppConfig
import com.google.gson.Gson
import exception.ErrorCodeException
import okhttp3.OkHttpClient
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

abstract class ApiClient<S> {
    private val retrofitLazy: Lazy<RestClient> = lazy {
        RestClient.Builder()
            .client(okHttpClient)
            .baseUrl(AppConfig.apiBaseV2)
            .addConverterFactory(GsonConverter.create(Gson()))
            .addCallAdapterFactory(RxCallAdapters.create())
            .build()
    }
    val retrofit: RestClient
        get() = retrofitLazy.value

    abstract val serviceFactory: () -> S

    private val serviceLazy: Lazy<S> = lazy { serviceFactory() }
    val service: S
        get() = serviceLazy.value

    fun <T> Observable<BaseResponse<T>>.applyResultMapping(): Observable<T> {
        return this.map(ResultFunc<T>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .unsubscribeOn(Schedulers.io())
    }

    /**
     * applyResultMapping, as an Observable.
     */
    fun <T> toObservable(observable: Observable<BaseResponse<T>>): Observable<T> {
        return observable.applyResultMapping()
    }

    companion object {
        /**
         * Shared by every ApiClient subclass; reading retrofit before this is set throws
         * UninitializedPropertyAccessException.
         */
        lateinit var okHttpClient: OkHttpClient
    }

    //数据结果解析
    inner class ResultFunc<T> : Func1<BaseResponse<T>, T> {
        override fun call(httpResult: BaseResponse<T>): T {

            // Any code but 20000 becomes an ErrorCodeException, which reaches the subscriber's
            // onError; a success with null data throws at the !! below.
            if (httpResult.statusCode != 20000) {
                throw ErrorCodeException(httpResult.statusCode, httpResult.statusMessage)
            }
            return httpResult.data!!
        }
    }
}
