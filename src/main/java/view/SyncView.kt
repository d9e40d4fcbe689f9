package view

import app.ble2.Presenter

interface SyncView : Presenter.ViewContract {
    /**
     * Receives the entries built in SyncPresenter.onCreate.
     */
    fun showSyncItems(items: List<PickerItem>) = showItems(items.toMutableList())

    /** Shows the health apps to sync with, in the presenter's order. */
    fun showItems(listData: MutableList<PickerItem>)
}
