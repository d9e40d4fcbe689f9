/*
 * Screen contract the presenter drives: the device list, the current device (null when none) and
 * closing after a successful unbind.
 */
package app.measure.ble

import app.ble2.Presenter.ViewContract
import com.calnoto.foreign.measure.model.TorraVelDeviceModel

interface DeviceListView : ViewContract {
    fun showDevices(histories: List<TorraVelDeviceModel>?)
    fun showCurrentDevice(device: TorraVelDeviceModel?)
    fun finishSelection()
}
