/*
 * View contract that receives the list of feedback categories to display.
 */
package app.settings

import app.ble2.Presenter

interface FeedbackListView : Presenter.ViewContract {
    fun showFeedbackTypes(feedbackTypes: MutableList<FeedBackData>)
}
