/*
 * Binds one reminder row of a list: an icon, a name and a switch whose changes reach onChange as
 * the reminder's name and its new state. On Android 6.0 or later, switching on the row whose name
 * matches presenter.smsLabel first asks permissionProvider for the SMS permission. The change is
 * reported only after the permission is granted; if it is refused, a dialog points the user to the
 * settings. The owner sets both listeners, and each is skipped while it is null.
 */
package app.settings2

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.permission.PermissionUtils
import app.presenter.AppNotificationPresenter
import app.wrist.model.WristItemData
import com.calnoto.foreign.other.widget.switchbutton.SwitchButton
import com.dravanex.calnoto.R
import rx.Observable

class CommonReminderHolder(itemView: View, private val mThemeColor: Int, val presenter: AppNotificationPresenter) : RecyclerView.ViewHolder(itemView) {

    private val iconIv: ImageView = itemView.findViewById(R.id.iconIv)
    private val nameTv: TextView = itemView.findViewById(R.id.nameTv)
    val switchBtn: SwitchButton = itemView.findViewById(R.id.switchBtn)

    var onChange: ((String, Boolean) -> Unit)? = null
    var permissionProvider: ReminderClickListener? = null

    /** The row's switch. */
    val checkBox: SwitchButton
        get() = switchBtn

    /** Sets who is asked for the SMS permission before the SMS reminder is switched on. */
    fun setClickListener(listener: ReminderClickListener?) {
        permissionProvider = listener
    }

    /** Sets who is told the reminder's name and its new state when the switch changes. */
    fun setToggleListener(listener: ((String, Boolean) -> Unit)?) {
        onChange = listener
    }

    /**
     * Resets the switch to off and applies the theme before setting the stored state. The listener
     * bound to this data is attached last, because the RecyclerView reuses rows for other items.
     */
    fun bind(data: WristItemData, context: Context) {
        iconIv.setImageResource(data.imageRes)
        nameTv.setText(data.nameRes)
        switchBtn.apply {
            setChecked(false)
            setThemeColor(mThemeColor)
        }
        switchBtn.setChecked(data.checked)
        switchBtn.setChangeListener(SwitchChangeListener(data, this, context))
    }

    class SwitchChangeListener(private val data: WristItemData, private val holder: CommonReminderHolder, private val context: Context) : SwitchButton.SwitchListener {
        override fun onTargetCheckChanged(tag: Int, isChecked: Boolean) {

        }

        override fun onCheckChanged(checked: Boolean) {
            // Turning on the SMS reminder needs the runtime permission first
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && data.nameRes == holder.presenter.smsLabel && checked) {
                    // With no permissionProvider set, nothing is requested and onChange is not
                    // called.
                    holder.permissionProvider?.requestSmsPermission()?.subscribe {
                        granted -> onPermissionResult(holder, data, checked, context, granted)
                    }
            } else {
                holder.onChange?.invoke(data.nameRes, checked)
            }
        }

        private fun onPermissionResult(holder: CommonReminderHolder, data: WristItemData, checked: Boolean, context: Context, granted: Boolean) {
            if (granted) {
                holder.onChange?.invoke(data.nameRes, checked && granted)
            } else {
                // On denial onChange is not called, and the switch is left as the user set it.
                PermissionUtils.showOpenSettingsDialog(context, context.getString(R.string.android_permission_request_sms_after))
            }
        }
    }

    interface ReminderClickListener {
        fun requestSmsPermission() : Observable<Boolean>
    }
}
