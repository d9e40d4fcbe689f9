/*
 * Rx subscriber that shows a progress dialog when a request starts and dismisses it on a result,
 * on completion or on error. On error it first checks connectivity: with no connection it opens a
 * global dialog activity with a disconnected message and stops. Otherwise it toasts the message of
 * an ErrorCodeException, logs a MessageException, and shows a bad-network dialog for unknown-host,
 * wrapped or network errors. Any other error gets only the superclass handling.
 */
package app.base3

import android.accounts.NetworkErrorException
import android.app.Dialog
import android.content.Context
import android.widget.TextView
import app.ble2.DefaultSubscriber
import app.ble2.Presenter
import app.ble3.Logger
import app.network.NetworkUtils
import toast.ToastUtils
import app.view.contract.ContextView
import com.calnoto.foreign.base.dialog.ErosGlobalDialogActivity
import com.dravanex.calnoto.R
import exception.ErrorCodeException
import exception.MessageException
import exception.WrappedException
import java.net.UnknownHostException

abstract class LoadingSubscriber<T> : DefaultSubscriber<T> {
    val context: Context

    constructor(context: Context) {
        this.context = context
    }

    /**
     * Uses the view's host activity as the context for the dialog and the messages.
     */
    constructor(view: Presenter.ViewContract) : this(view.requireHostActivity())

    constructor(view: ContextView) : this(view.context)

    /**
     * Created on first use, normally in onStart, then reused, so each subscriber holds one dialog;
     * setCancelable lets the user dismiss it with back.
     */
    val progressDialog: Dialog by lazy {
        val dialog = Dialog(context, R.style.progress_dialog).apply {
            setContentView(R.layout.progress_dialog)
            setCancelable(true)
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.findViewById<TextView>(R.id.id_tv_loadingmsg)?.text = context.getString(R.string.HistoryViewController_loading)
        dialog
    }

    override fun onCompleted() {
        progressDialog.dismiss()
        super.onCompleted()
    }

    override fun onNext(t: T) {
        progressDialog.dismiss()
        super.onNext(t)
    }

    override fun onStart() {
        progressDialog.show()
    }

    override fun onError(e: Throwable) {
        progressDialog.dismiss()
        super.onError(e)
        if (Logger.isDebugMode) {
            e.printStackTrace()
        }

        if (!NetworkUtils.isConnected(context)) {
            context.startActivity(ErosGlobalDialogActivity.createIntent(
                context, 0, context.resources.getString(R.string.network_disconneted)))
            return
        }

        when (e) {
            is ErrorCodeException -> {
                ToastUtils.showToast(context, e.message)
            }
            is MessageException -> {
                Logger.logDebug("DefaultSubscriber", e.message)
            }
            is UnknownHostException, is WrappedException, is NetworkErrorException -> {
                context.startActivity(ErosGlobalDialogActivity.createIntent(
                    context, 0, context.resources.getString(R.string.network_bad)))
            }
        }
    }
}
