package app.measure.view

import app.ble2.Presenter
import app.measure.DeviceMeasureBatch

/**
 * Callbacks a device measurement screen receives, from connection through weight result, error or
 * timeout. A screen overrides the steps it shows; the others do nothing.
 */
interface MeasureView : Presenter.ViewContract{
    fun bindDevice(device: DeviceMeasureBatch) {}
    fun getDevice(): DeviceMeasureBatch? = null

    fun onConnected() {}
    fun onDisconnected() {}
    fun showBattery(battery: Int) {}

    fun showMeasuring() {}
    fun showWeight(weight: Float) {}
    fun onMeasureFinished() {}
    fun onMeasureError() {}

    fun onTimeout() {}

    fun showStandby() {}

    fun hideLoading() {}

    /** The scale did not connect in time; by default shown as a time-out. */
    fun onConnectTimeout() = onTimeout()

    /** The user turned the reading down: back to waiting for the next weighing. */
    fun clearUserView() = showStandby()

    // Steps some screens show besides these.
    fun hideBattery() {}
    fun onConnecting() {}
    fun onStartInteracting() {}
    fun onLowPower() {}
    fun onMeasureStart() {}
    fun onMeasureCancel() {}
    fun onMeasureReset() {}
    fun showPairTip() {}
    fun showHeartRate(heartRate: Int) {}

    /** The user asked to weigh again after a result. */
    fun onReweight() {}
}
