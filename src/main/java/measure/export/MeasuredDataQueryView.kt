/*
 * Screen contract for the query presenter; it adds nothing to the activity contract.
 */
package measure.export

import app.ble2.Presenter

interface MeasuredDataQueryView : Presenter.ActivityViewContract {

}
