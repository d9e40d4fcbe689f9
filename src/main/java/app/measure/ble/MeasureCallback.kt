package app.measure.ble

import android.app.Dialog
import app.ble2.Presenter.ViewContract
import ph.d_2
import scan.device.ScanDevice
import ui.dialog.DfuDialog

/**
 * Callbacks the measurement flow invokes on its screen.
 */
interface MeasureCallback : ViewContract {
    fun hideProgress()
    fun showProgress()
    fun refreshDevices()
    fun createDialog(listener: DfuDialog.ButtonListener): Dialog
    fun isForeground(): Boolean
    /**
     * The connection state comes back wrapped in d_2, not a plain Boolean.
     */
    fun connectionState(): d_2<Boolean>
    fun finish()
    fun showResult(device: ScanDevice)
}
