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

}
