/*
 * Builds the list of feedback categories for the feedback type screen and opens the feedback form
 * for the one picked. onCreate reads each label from the host activity's resources and pairs it
 * with a type code from the companion object. It hands the whole list to the view in one call, and
 * openFeedbackActivity later receives the chosen code back.
 */
package app.settings

import app.ble2.Presenter
import com.calnoto.foreign.system.view.activity.ErosFeedBackActivity
import com.calnoto.foreign.system.view.activity.ErosFeedBackNoLoginActivity
import com.dravanex.calnoto.R

class FeedbackPresenter(view: FeedbackListView) : Presenter<FeedbackListView>(view) {
    override fun onCreate() {
        // The display order is email code, BLE, app use, advice, other, so list positions do not
        // match the type codes (4, 1, 2, 3, 0).
        val items = mutableListOf<FeedBackData>()
        items.add(
            createFeedbackData(
                view.requireHostActivity().resources.getString(R.string.feedBack_cannotReceiveEmailCode),
                CANNOT_RECEIVE_EMAIL_TYPE
            )
        )
        items.add(createFeedbackData(view.requireHostActivity().resources.getString(R.string.feedBack_BLE), BLE_TYPE))
        items.add(
            createFeedbackData(
                view.requireHostActivity().resources.getString(R.string.feedBack_use), APP_USE_TYPE
            )
        )
        items.add(
            createFeedbackData(
                view.requireHostActivity().resources.getString(R.string.feedBack_advice), COMMENT_TYPE
            )
        )
        items.add(createFeedbackData(view.requireHostActivity().resources.getString(R.string.feedBack_other), OTHER_TYPE))
        view.showFeedbackTypes(items)
    }

    fun createFeedbackData(name: String, type: Int) = FeedBackData(name, type)

    /**
     * The same type code goes to either form; isLogin only chooses between the signed-in activity
     * and the no-login activity.
     */
    fun openFeedbackActivity(feedbackType: Int, isLogin: Boolean) {
        if (isLogin) {
            view.requireHostActivity().startActivity(
                ErosFeedBackActivity.newFeedBackIntent(
                    view.requireHostActivity(), feedbackType
                )
            )
        } else {
            view.requireHostActivity().startActivity(
                ErosFeedBackNoLoginActivity.newIntent(
                    view.requireHostActivity(), feedbackType
                )
            )
        }
    }

    /**
     * These values are what FeedBackData.type holds and what the feedback forms receive.
     */
    companion object {
        const val OTHER_TYPE = 0
        const val BLE_TYPE = 1
        const val APP_USE_TYPE = 2
        const val COMMENT_TYPE = 3
        const val CANNOT_RECEIVE_EMAIL_TYPE = 4
    }

}
