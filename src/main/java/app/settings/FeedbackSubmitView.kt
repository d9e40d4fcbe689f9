/*
 * View contract told when the server has accepted the feedback.
 */
package app.settings

import app.ble2.Presenter

interface FeedbackSubmitView : Presenter.ViewContract{
    fun onFeedbackSubmitted()
}
