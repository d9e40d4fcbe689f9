package measure.export

import app.ble2.Presenter
import com.calnoto.foreign.measure.model.MeasuredDataModel

/**
 * Callbacks through which the CSV export presenter hands data and save results to the screen.
 */
interface CsvExportView : Presenter.ActivityViewContract {

    fun showMeasuredList(measuredDataList: List<MeasuredDataModel>)

    fun onSaveFinished()
}
