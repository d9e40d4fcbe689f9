/*
 * Submits feedback through the API client and tells the view once the server answers with status
 * code 20000.
 */
package app.settings

import app.ble2.DefaultSubscriber
import app.ble2.Presenter
import app.network.ApiClient
import com.google.gson.JsonObject

class FeedbackSubmitPresenter(view: FeedbackSubmitView) : Presenter<FeedbackSubmitView>(view) {

    /**
     * Created on the first submit and reused for any later submission.
     */
    private val apiService by lazy {
        ApiClient()
    }

    fun submitFeedback() {
        apiService.service().subscribe(object: DefaultSubscriber<JsonObject>() {
            override fun onNext(obj: JsonObject?) {
                super.onNext(obj)
                obj?.let {
                    // The code is compared as text, ignoring case; any other answer leaves the
                    // view untouched.
                    if (it["status_code"].asString.equals("20000", true)) {
                        view.onFeedbackSubmitted()
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }
}
