/*
 * Screen contract ManualInputPresenter uses to warn about duplicates or close the page.
 */
package app.measure.data

import app.ble2.Presenter

interface ManualInputView : Presenter.ViewContract {
    fun showDuplicateWarning()
    fun closePage()
}
