/*
 * Fetches the list of product types and shows it on ProductTypeView, or shows an error if the
 * request fails.
 */
package app.product.list

import app.ble2.DefaultSubscriber
import app.ble2.Presenter
import app.product.ProductRepository
import com.calnoto.foreign.product.model.ProductTypeModel
import com.calnoto.foreign.product.model.ProductTypesModel

class ProductTypePresenter(view: ProductTypeView) : Presenter<ProductTypeView>(view) {

    fun loadProductTypes() {
        ProductRepository.fetchProductTypes()
            .subscribe(object : DefaultSubscriber<ProductTypesModel>() {
                override fun onNext(productTypesModel: ProductTypesModel?) {
                    super.onNext(productTypesModel)
                    // A null result is dropped, so neither the list nor the error is shown.
                    if (productTypesModel != null) {
                        val productTypes: MutableList<ProductTypeModel> =
                            productTypesModel.getProductTypes()
                        view.showProductTypes(productTypes)
                    }
                }

                // Unlike the product list, a failure here has no placeholder fallback.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showError()
                }
            })
    }
}
