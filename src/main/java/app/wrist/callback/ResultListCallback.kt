/*
 * View contract that receives a list of untyped entries, any of which may be null.
 */
package app.wrist.callback

import app.ble2.Presenter

interface ResultListCallback : Presenter.ViewContract {
    fun onResultList(value: ArrayList<Any?>)
}
