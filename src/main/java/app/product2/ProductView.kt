package app.product2

import app.ble2.Presenter
import com.calnoto.foreign.product.model.FirstProductModel

/**
 * View contract for the product screen; the product passed in may be null.
 */
interface ProductView : Presenter.ActivityViewContract {
    fun showProduct(product: FirstProductModel?)
}
