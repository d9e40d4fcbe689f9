/*
 * Activity base that forwards its pause, resume and destroy callbacks to the presenter from
 * getPresenter, each after the superclass call.
 */
package app.base3

import app.base.BaseActivity
import app.ble2.Presenter

abstract class BasePresenterActivity<P : Presenter<V>, V: Presenter.ViewContract> : BaseActivity() {
    abstract fun getPresenter(): P

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().onDestroy()
    }

    override fun onPause() {
        super.onPause()
        getPresenter().onPause()
    }

    override fun onResume() {
        super.onResume()
        getPresenter().onResume()
    }
}
