/*
 * Loads a user through UserModel and subscribes a DataObserver whose onNext only forwards to
 * DefaultSubscriber, so no result is kept here.
 */
package app.user.edit

import app.ble2.DefaultSubscriber
import app.ble2.Presenter
import com.calnoto.foreign.user.model.UserModel

class DataPresenter(view: PresenterView) : Presenter<PresenterView>(view) {

    private val model = UserModel()

    fun load(userId: Long) {
        model.load(userId).subscribe(DataObserver())
    }

    class DataObserver : DefaultSubscriber<Any>() {
        override fun onNext(t: Any) {
            super.onNext(t)
        }
    }


}
