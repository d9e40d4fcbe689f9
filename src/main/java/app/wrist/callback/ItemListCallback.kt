package app.wrist.callback

import app.ble2.Presenter
import app.wrist.model.InfoItem

/**
 * The rows of a list, in order.
 */
interface ItemListCallback : Presenter.ViewContract {
    fun onItemList(value: List<InfoItem>)
}
