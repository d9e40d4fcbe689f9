package app.product.list

import app.ble2.Presenter
import com.calnoto.foreign.product.model.ProductModel

interface ProductView : Presenter.ViewContract {

    /**
     * Both the list and its items may be null.
     */
    fun showProducts(products: List<ProductModel?>?)
}
