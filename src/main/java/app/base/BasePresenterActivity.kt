/*
 * Passes each pause, resume and destroy of a signed-in screen to its presenter, after the base
 * class has handled it.
 */
package app.base

import app.ble2.Presenter

abstract class BasePresenterActivity<P : Presenter<V>, V : Presenter.ViewContract>:
    BaseActivity() {

    abstract val presenter: P

    override fun onDestroy() {
        super.onDestroy()
        this.presenter.onDestroy()
    }


    override fun onPause() {
        super.onPause()
        this.presenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        this.presenter.onResume()
    }
}
