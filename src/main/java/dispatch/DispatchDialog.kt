package dispatch

import android.content.Context
import com.calnoto.foreign.measure.model.MeasuredDataModel
import com.calnoto.foreign.measure.widget.dialog.StorageDataDispatchDialog
import com.calnoto.foreign.user.model.UserModel
import com.dravanex.scale.model.ScaleMeasuredBean

/**
 * Hands readings the scale stored for several possible users to the user who picks them: builds
 * the [StorageDataDispatchDialog] over the readings and the users, and gives the listener the
 * readings assigned once the dialog closes.
 */
object DispatchDialog {

    class Builder {
        private var listener: ((List<MeasuredDataModel>) -> Unit)? = null
        private var data: ArrayList<ScaleMeasuredBean> = ArrayList()
        private var users: List<UserModel> = emptyList()
        private var context: Context? = null

        fun listener(listener: (List<MeasuredDataModel>) -> Unit) = apply { this.listener = listener }

        fun data(data: ArrayList<ScaleMeasuredBean>) = apply { this.data = data }

        fun users(users: List<UserModel>) = apply { this.users = users }

        fun context(context: Context) = apply { this.context = context }

        fun build(): StorageDataDispatchDialog {
            val onDispatch = listener
            val builder = StorageDataDispatchDialog.Builder()
                .setScaleDatas(data)
                .setUsers(users)
                .setDispatchListener { models -> onDispatch?.invoke(models) }
            builder.setContext(context)
            return builder.build()
        }
    }
}
