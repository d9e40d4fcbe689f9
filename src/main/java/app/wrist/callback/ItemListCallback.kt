package app.wrist.callback

import app.ble2.Presenter
import app.wrist.model.InfoItem

/**
 * Items in the list may be null.
 */
interface ItemListCallback : Presenter.ViewContract {
    fun onItemList(value: List<InfoItem?>)
}
