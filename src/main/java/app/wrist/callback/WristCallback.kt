/*
 * Marker view contract that adds no methods to Presenter.ViewContract.
 */
package app.wrist.callback

import app.ble2.Presenter

interface WristCallback : Presenter.ViewContract {
}
