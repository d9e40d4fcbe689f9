package gardatro

import app.ble2.Presenter

/**
 * Progress and result callbacks that GardaTroPresenter drives.
 */
interface GardaTroView : Presenter.ViewContract {
    fun hideProgress()
    fun showError()
    fun updateProgress(progress: Int)
    fun showDfuStarting()
}
