/*
 * Fetches product data over HTTP as RxJava 1 Observables: a new-product flag, the products of one
 * type, and the product type list. Each public fetch method wraps a private OnSubscribe that
 * builds RequestParams, calls the shared ApiClient synchronously and emits the result, then passes
 * the Observable through applySchedulers. Because Observable.create defers to its OnSubscribe, no
 * request runs until subscription, and each subscription sends a new request.
 */
package app.product

import app.network.ApiClient
import app.network.AppConfig
import app.network.RequestParams
import app.preference.PreferenceKeys
import com.calnoto.foreign.base.BaseApplication
import com.calnoto.foreign.domain.other.data.LanguageUtils
import com.calnoto.foreign.product.model.ProductTypesModel
import com.calnoto.foreign.product.model.ProductsModel
import prefs.PreferenceStore
import base.BaseRepository
import rx.Observable
import rx.Subscriber
import app.api.NetworkInterceptor

object ProductRepository: BaseRepository() {

    /** The object itself, as Java callers reach it. */
    @JvmField
    val instance: ProductRepository = this

    /**
     * Resolved on first use, so ApiClient.getInstance is not called until a request runs.
     */
    private val service: ApiClient by lazy { ApiClient.getInstance() }
    val productTypeListUrl = AppConfig.apiBaseV3+"products/list_product_type.json"
    val productListUrl = AppConfig.apiBaseV3+"products/list_product.json"
    val checkFabiusUrl  = AppConfig.apiBaseV3+"fabius_products/check_fabius_product.json"

fun fetchNewFlag(): Observable<Boolean> =
        Observable.create(NewFlagSubscriber()).applySchedulers()

fun fetchProduct(typeId: Long): Observable<ProductsModel> =
        Observable.create(ProductSubscriber(typeId)).applySchedulers()

fun fetchProductTypes(): Observable<ProductTypesModel> =
        Observable.create(ProductTypeSubscriber()).applySchedulers()

private class NewFlagSubscriber : Observable.OnSubscribe<Boolean>{
    override fun call(subscriber: Subscriber<in Boolean>?) {
    val p = RequestParams()
    p.putString("area_code", LanguageUtils.getAreaCode())
    // Sends the stored latest product type id, or 0 when none is saved.
    p.putString("product_id", PreferenceStore.getLong(PreferenceKeys.latestProductType(), 0).toString())
    val response = service.get(checkFabiusUrl, p)
    // A null response emits nothing; the stream still completes.
    response?.let {
        // Only a new_flag of exactly 1 counts as new; any other number emits false.
        val newFlag = it["new_flag"].asInt == 1
        subscriber?.onNext(newFlag)
    }
    subscriber?.onCompleted()
    }
}

private class ProductSubscriber(private val typeId: Long) : Observable.OnSubscribe<ProductsModel> {
    override fun call(subscriber: Subscriber<in ProductsModel>?) {
        val p = RequestParams()
        // The area code comes from BaseApplication here, whereas the new-flag request takes it
        // from LanguageUtils.
        p.putString("area_code", BaseApplication.getAreaCode())
        p.putLong("product_type_id", typeId)
        val response = service.get(productListUrl, p)
        val data = NetworkInterceptor.parse(response, ProductsModel::class.java)
        // Emits whatever NetworkInterceptor.parse returns for the response, then completes.
        subscriber?.onNext(data)
        subscriber?.onCompleted()
    }
}

private class ProductTypeSubscriber : Observable.OnSubscribe<ProductTypesModel> {
    override fun call(subscriber: Subscriber<in ProductTypesModel>?) {
        val p = RequestParams()
        // Sends the same sp_key_language value that the language list reads, or an empty string
        // when it is unset.
        p.putString("locale", PreferenceStore.getString("sp_key_language", ""))
        val response = service.get(productTypeListUrl, p)
        val data = NetworkInterceptor.parse(response, ProductTypesModel::class.java)
        subscriber?.onNext(data)
        subscriber?.onCompleted()
    }
}

}
