/*
 * Screen contract for measurement results: unknown data shown or hidden by a flag, the last valid
 * batch with its comparison, or an empty state.
 */
package app.measure.ble

import app.ble2.Presenter.ViewContract
import app.compare.CompareResultData
import app.measure.DeviceMeasureBatch
import com.calnoto.foreign.measure.result.UnKnownData

interface UnknownDataView : ViewContract {
    fun showUnknownData(isShow: Boolean, unKnownData: ArrayList<UnKnownData>?)
    fun showData(lastValidBatch: DeviceMeasureBatch?, result: CompareResultData?)
    fun showEmpty()
}
