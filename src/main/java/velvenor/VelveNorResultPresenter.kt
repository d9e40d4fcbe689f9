/*
 * Presenter for an EmptyCallback view that adds nothing to the base.
 */
package velvenor

import app.ble2.Presenter
import app.callback2.EmptyCallback

class VelveNorResultPresenter(view: EmptyCallback) : Presenter<EmptyCallback>(view) {

}
