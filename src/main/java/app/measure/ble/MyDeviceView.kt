package app.measure.ble

import app.ble2.Presenter.ViewContract
import com.calnoto.foreign.measure.model.TorraVelDeviceModel

/** The "my devices" screen as its presenter drives it. */
interface MyDeviceView : ViewContract {
    /** The devices bound to the user; the list object is handed over, not copied. */
    fun showDeviceList(list: List<TorraVelDeviceModel>)

    /** The device in use, or null when none is chosen. */
    fun onDeviceSelected(model: TorraVelDeviceModel?)

    /** The device asked for in [MyDevicePresenter.deleteDevice] was unbound. */
    fun onDeleteSuccess()
}
