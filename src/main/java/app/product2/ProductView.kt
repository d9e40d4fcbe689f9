package app.product2

import app.ble2.Presenter
import com.calnoto.foreign.product.model.FirstProductModel

/**
 * View contract for the product screen; the presenter passes only a loaded product.
 */
interface ProductView : Presenter.ActivityViewContract {
    fun showProduct(product: FirstProductModel)
}
