/*
 * Presenter for a SimpleCallback view that adds nothing to the base.
 */
package velvenor

import app.callback2.SimpleCallback
import app.ble2.Presenter

class VelveNorSetupPresenter(view: SimpleCallback) : Presenter<SimpleCallback>(view) {

}
