/*
 * Screen contract for the comparison page; each ComparePresenter report build ends with one
 * showCompareReport call.
 */
package app.measure.data

import app.ble2.Presenter
import com.calnoto.foreign.measure.model.CompareHeadModel
import com.calnoto.foreign.measure.model.CompareItemModel

interface CompareView : Presenter.ViewContract, Presenter.ActivityViewContract {
    fun showCompareReport(head: CompareHeadModel, items: ArrayList<CompareItemModel>)
}
