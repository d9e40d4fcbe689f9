/*
 * Declares a view contract that adds notifications for data being loaded and cleared.
 */
package app.callback2

import app.ble2.Presenter

interface DataCallback : Presenter.ViewContract {
    fun onDataLoaded()
    fun onDataCleared()
}
