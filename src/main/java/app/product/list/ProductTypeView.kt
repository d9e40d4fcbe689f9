/*
 * Receives product types, possibly null, or an error from ProductTypePresenter.
 */
package app.product.list

import app.ble2.Presenter
import com.calnoto.foreign.product.model.ProductTypeModel

interface ProductTypeView : Presenter.ActivityViewContract {

    fun showProductTypes(productTypes: List<ProductTypeModel?>?)

    fun showError()
}
