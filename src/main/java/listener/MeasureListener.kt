package listener

import com.calnoto.foreign.measure.model.MeasuredDataModel

/**
 * Told how a weighing on the double (left and right) scale goes; the measure screen registers one
 * with app.units.MeasureListenerHolder, and the tips screen, which holds the scale connection,
 * reports to it.
 *
 * The last four methods are the same events under the names the tips screen calls.
 */
interface MeasureListener {

    fun onWeightChanged(weight: Float)

    fun onMeasureResult(data: MeasuredDataModel)

    /** The scale is connected and the weighing can start. */
    fun onMeasureStart()

    /** The scale went away. */
    fun onMeasureStopped()

    fun onWeight(weight: Float) = onWeightChanged(weight)

    fun onData(data: MeasuredDataModel) = onMeasureResult(data)

    fun onConnected() = onMeasureStart()

    fun onDisconnected() = onMeasureStopped()
}
