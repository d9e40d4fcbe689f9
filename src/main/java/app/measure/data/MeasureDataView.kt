/*
 * Callbacks the measure data presenter calls after a delete or assign succeeds.
 */
package app.measure.data

import app.ble2.Presenter

interface MeasureDataView : Presenter.ViewContract, Presenter.ActivityViewContract {
    fun onDeleted()
    fun onAssigned()
}
