package view

import app.ble2.Presenter

interface SyncView : Presenter.ViewContract {
    /**
     * Receives the entries built in SyncPresenter.onCreate.
     */
    fun showSyncItems(items: List<PickerItem>)
}
