/*
 * View contract that receives an array of boolean flags in one call.
 */
package app.wrist.callback

import app.ble2.Presenter

interface FlagsCallback : Presenter.ViewContract {
    fun onFlagsReceived(flags: BooleanArray)
}
