package measure.export

import app.ble2.Presenter
import com.calnoto.foreign.measure.model.MeasuredDataModel

/**
 * Callbacks through which the CSV export presenter hands data and save results to the screen.
 */
interface CsvExportView : Presenter.ActivityViewContract {

    /** A month's measurements, oldest first, as [onMonthDataLoaded] takes them. */
    fun showMeasuredList(measuredDataList: List<MeasuredDataModel>) = onMonthDataLoaded(measuredDataList)

    /** The measurements given to delete are deleted, as [onDeleteSuccess] is told. */
    fun onSaveFinished() = onDeleteSuccess()

    fun onMonthDataLoaded(list: List<MeasuredDataModel>)

    fun onDeleteSuccess()
}
