package app.measure.view

import app.ble2.Presenter
import app.compare.CompareResultData
import app.measure.DeviceMeasureBatch
import com.calnoto.foreign.measure.result.UnKnownData

/**
 * The measure tab as its presenter ([app.measure.ble.NewMeasurePresenter]) drives it: the latest
 * report with its comparison, measurements the server could not assign to a user, and the user
 * changing.
 */
interface NewMeasureView : Presenter.ViewContract {

    /** The report shown now; null before any measurement. */
    var curReportData: DeviceMeasureBatch?

    /** Shows the report (null: none yet) and how it compares with the earlier measurement. */
    fun showCompareResult(md: DeviceMeasureBatch?, compareResultData: CompareResultData)

    /** The measurements are loaded and shown. */
    fun onDataLoaded()

    /** Whether the server holds measurements of no known user, and which. */
    fun onUnknownDataReceived(z: Boolean, unknownList: ArrayList<UnKnownData>)

    /** Another family member was chosen. */
    fun onUserChanged()
}
