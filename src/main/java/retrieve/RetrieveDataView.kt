/*
 * A presenter view contract with a callback that runs after a successful upload.
 */
package retrieve

import app.ble2.Presenter

interface RetrieveDataView:Presenter.ViewContract {
    fun onSaveSuccess()
}
