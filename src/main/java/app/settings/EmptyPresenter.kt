/*
 * A presenter bound to a DataItem view that adds no behaviour of its own.
 */
package app.settings

import app.ble2.Presenter
import app.model.DataItem

class EmptyPresenter(view: DataItem) : Presenter<DataItem>(view)
