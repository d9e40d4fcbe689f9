/*
 * View contract that receives an untyped list of items through one method.
 */
package app.wrist.callback

import app.ble2.Presenter

interface RawListCallback : Presenter.ViewContract {
    fun onRawList(list: ArrayList<Any>)
}
