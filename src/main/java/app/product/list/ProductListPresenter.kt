/*
 * Loads the products of one product type and hands them to ProductView. If the fetch emits null or
 * fails, the view gets a single placeholder product instead. That placeholder is built from the
 * type's empty-state image and description.
 */
package app.product.list

import app.ble2.DefaultSubscriber
import app.ble2.Presenter
import app.product.ProductRepository
import com.calnoto.foreign.product.model.ProductModel
import com.calnoto.foreign.product.model.ProductTypeModel
import com.calnoto.foreign.product.model.ProductsModel

class ProductListPresenter(view: ProductView) : Presenter<ProductView>(view) {

    fun loadProducts(model: ProductTypeModel) {

        // Products are requested by the type's id, and the whole model is kept for the fallback.
        ProductRepository.fetchProduct(model.typeId)
            .subscribe(object : DefaultSubscriber<ProductsModel>() {
                override fun onNext(t: ProductsModel?) {
                    super.onNext(t)
                    if (t != null) {
                        val products: MutableList<ProductModel> = t.products
                        view.showProducts(products)
                    } else {
                        addProductFromType(model)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    addProductFromType(model)
                }
            })

    }

    /**
     * Builds a one-element list whose only product has just the type's empty image and
     * description.
     */
    private fun addProductFromType(productType: ProductTypeModel) {
        val products = mutableListOf<ProductModel>()
        val productModel = ProductModel()
        productModel.setImage(productType.emptyImage)
        productModel.setDescription(productType.emptyDescription)
        products.add(productModel)
        view.showProducts(products)
    }
}
