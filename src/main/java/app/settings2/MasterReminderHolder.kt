/*
 * Binds a row whose switch forwards each change of state to presenter.setReminderEnabled.
 */
package app.settings2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.presenter.AppNotificationPresenter
import com.calnoto.foreign.other.widget.switchbutton.SwitchButton
import com.dravanex.calnoto.R

class MasterReminderHolder(itemView: View, private val mThemeColor: Int, val presenter: AppNotificationPresenter) : RecyclerView.ViewHolder(itemView) {
    private val mWristReminderSw: SwitchButton = itemView.findViewById(R.id.switchBtn)
    /**
     * Applies the theme, resets the switch to off and attaches the listener, and only then sets
     * checked. The final setChecked therefore runs with the presenter listener already in place.
     */
    fun bindChecked(checked: Boolean) {
        mWristReminderSw.apply {
            setThemeColor(mThemeColor)
            setChecked(false)
            setChangeListener(object : SwitchButton.SwitchListener {
                override fun onTargetCheckChanged(tag: Int, isChecked: Boolean) {

                }

                override fun onCheckChanged(checked: Boolean) {
                    presenter.setReminderEnabled(checked)
                }
            })
        }.setChecked(checked)
    }

    /** Shows whether the wrist reminders are on; the same as [bindChecked]. */
    fun bind(checked: Boolean) = bindChecked(checked)
}
