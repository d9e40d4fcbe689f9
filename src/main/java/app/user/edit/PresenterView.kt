/*
 * Presenter view contract adding no members to Presenter.ViewContract.
 */
package app.user.edit

import app.ble2.Presenter

interface PresenterView : Presenter.ViewContract {


}
