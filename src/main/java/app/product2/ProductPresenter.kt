/*
 * Presenter for the product screen. loadProduct fetches a product model from the repository, saves
 * its latest product id in the preferences and hands the model to the view. onProductClick opens
 * the given link and requests that product from the repository, only logging the reply.
 */
package app.product2

import android.content.Intent
import android.net.Uri
import app.ble2.DefaultSubscriber
import app.ble2.Presenter
import app.ble3.Logger
import prefs.PreferenceStore
import app.pref.SpKeys
import app.product.api.FirstProductRepository
import com.google.gson.JsonObject
import com.calnoto.foreign.product.model.FirstProductModel

class ProductPresenter(view: ProductView) : Presenter<ProductView>(view) {
    private val productRepository: FirstProductRepository = FirstProductRepository()

    private fun openUrl(url: String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        // Throws ActivityNotFoundException if no installed app handles the URL.
        view.requireHostActivity().startActivity(intent)
    }

    fun loadProduct() {
        productRepository.firstProduct
            .subscribe(object : DefaultSubscriber<FirstProductModel>() {
                override fun onNext(productModel: FirstProductModel?) {
                    super.onNext(productModel)
                    // A null model is ignored, so neither the stored id nor the view changes.
                    productModel?.let {
                        PreferenceStore.DefaultPreferences.put(SpKeys.productIdKey, it.lastestProductId, 0L, 1)
                        view.showProduct(it)
                    }
                }
                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    class ItemClickSubscriber : DefaultSubscriber<JsonObject>() {
        override fun onNext(jsonObject: JsonObject?) {
            Logger.logDebug("onItemClick", jsonObject.toString())
        }
        override fun onError(e: Throwable) {
            super.onError(e)
        }
    }

    fun onProductClick(productId: Long, url: String) {
        // An empty URL skips opening a link, but the product request is still sent.
        if (url.isNotEmpty()) openUrl(url)
        productRepository.getProduct(productId.toString()).subscribe(ItemClickSubscriber())
    }
}
