/*
 * Receives the product list, real or placeholder, from ProductListPresenter.
 */
package app.product.list

import app.ble2.Presenter
import com.calnoto.foreign.product.model.ProductModel

interface ProductView : Presenter.ViewContract {

    fun showProducts(products: List<ProductModel>)
}
