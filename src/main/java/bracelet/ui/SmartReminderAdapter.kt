/*
 * Lists app reminder settings, turning each element of a mixed list into one row: WristItemData
 * elements use the common row holder and all other elements the master row holder, which receives
 * its element as a Boolean. Both holders are built with the same mode and presenter. Toggling a
 * common row saves the choice through the presenter and mirrors it in that row's checkbox, and
 * setData replaces the whole list.
 */
package bracelet.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravanex.calnoto.R
import app.settings2.CommonReminderHolder
import app.settings2.MasterReminderHolder
import app.wrist.model.WristItemData
import app.presenter.AppNotificationPresenter

class SmartReminderAdapter(
    private val context: Context,
    private val list: ArrayList<Any>,
    val presenter: AppNotificationPresenter,
    private val mode: Int,
    private val onSmsClickListener: CommonReminderHolder.ReminderClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int {
        // Any element that is not a WristItemData counts as a master row, so such elements must be
        // Booleans or the cast in onBindViewHolder throws.
        return when (list[position]) {
            is WristItemData -> TYPE_COMMON
            else -> TYPE_MASTER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        when (holder) {
            is MasterReminderHolder -> {
                (item as Boolean)?.let { holder.bind(it) }
            }

            is CommonReminderHolder -> {
                // Both listeners are set again on every bind because recycled holders move between
                // positions; the toggle callback updates the checkbox of the holder it was set on.
                holder.setClickListener(onSmsClickListener)
                holder.setToggleListener { nameRes, isSms ->
                    presenter.setAppReminder(nameRes, isSms)
                    holder.checkBox.isChecked = isSms
                }
                (item as WristItemData)?.let { holder.bind(it, context) }

            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == TYPE_MASTER) {
            MasterReminderHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_smart_reminder_master, parent, false), mode, presenter
            )
        } else {
            CommonReminderHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_smart_reminder_common, parent, false), mode, presenter
            )
        }
    }

    fun setData(tempList: ArrayList<Any>) {
        list.clear()
        list.addAll(tempList)
        notifyDataSetChanged()
    }

    companion object {
        private const val TYPE_MASTER = 0
        private const val TYPE_COMMON = 1
    }
}
