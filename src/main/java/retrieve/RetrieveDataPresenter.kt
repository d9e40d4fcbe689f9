/*
 * Uploads retrieved data items of a given type through the user service and reports the result to
 * the view. The view's success callback runs when the JSON status_code reads 20000. A missing
 * status_code, or an ErrorCodeException failure, shows a toast on the host activity.
 */
package retrieve

import android.text.TextUtils
import app.ble2.Presenter
import app.base3.LoadingSubscriber
import app.user.UserService
import com.google.gson.JsonObject
import com.dravanex.calnoto.R
import exception.ErrorCodeException
import toast.ToastUtils

class RetrieveDataPresenter(view:RetrieveDataView):Presenter<RetrieveDataView>(view){

    /**
     * The service is created lazily on the first upload.
     */
    private val service by lazy {
        UserService()
    }

    fun uploadData(type:Int, datas:List<RetrieveData>){
        service.retrieveUser(type,datas).subscribe(object : LoadingSubscriber<JsonObject>(view) {
            override fun onNext(result: JsonObject) {
                super.onNext(result)
                val statusCode = result.get("status_code")
                // A response without status_code shows the generic error text.
                if (statusCode == null) {
                    ToastUtils.show(
                        view.requireHostActivity(),
                        view.requireHostActivity().getString(R.string.alertErrorMessage)
                    )
                    return
                }else{
                    // Only 20000 calls onSaveSuccess. Other codes show nothing and trigger no
                    // callback.
                    if (statusCode.asString == "20000"){
                        view.onSaveSuccess()
                    }
                }

            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                // Only ErrorCodeException failures show a toast here. An empty message falls back
                // to the generic error text.
                if (throwable is ErrorCodeException) {
                    if (TextUtils.isEmpty(throwable.message)) {
                        ToastUtils.show(
                            view.requireHostActivity(),
                            view.requireHostActivity().getString(R.string.alertErrorMessage)
                        )
                    } else {
                        ToastUtils.show(view.requireHostActivity(), throwable.message)
                    }
                }
            }
        })
    }
}
