/*
 * View contract that receives a single Int value through one method.
 */
package app.wrist.callback

import app.ble2.Presenter

interface IntValueCallback : Presenter.ViewContract {
    fun onIntValue(value: Int)
}
