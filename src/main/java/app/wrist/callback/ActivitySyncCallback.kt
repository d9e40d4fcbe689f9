/*
 * View contract for a switch change, a result list, and the start and end of a sync.
 */
package app.wrist.callback

import app.ble2.Presenter

interface ActivitySyncCallback : Presenter.ViewContract {
    fun onSwitchChanged(it: Boolean)
    fun onResultList(resulList: ArrayList<Any>)
    fun onSyncStarted()
    fun onSyncFinished()
}
