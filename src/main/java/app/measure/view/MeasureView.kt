package app.measure.view

import app.ble2.Presenter
import app.measure.DeviceMeasureBatch

/**
 * Callbacks a device measurement screen receives, from connection through weight result, error or
 * timeout.
 */
interface MeasureView : Presenter.ViewContract{
    fun bindDevice(device: DeviceMeasureBatch)
    fun getDevice(): DeviceMeasureBatch?

    fun onConnected()
    fun onDisconnected()
    fun showBattery(battery: Int)

    fun showMeasuring()
    fun showWeight(weight: Float)
    fun onMeasureFinished()
    fun onMeasureError()

    fun onTimeout()

    fun showStandby()

    fun hideLoading()

    /** The scale did not connect in time; by default shown as a time-out. */
    fun onConnectTimeout() = onTimeout()

    /** The user turned the reading down: back to waiting for the next weighing. */
    fun clearUserView() = showStandby()

}
