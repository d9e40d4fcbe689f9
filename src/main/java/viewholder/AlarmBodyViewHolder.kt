package viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnoto.foreign.other.widget.switchbutton.SwitchButton
import com.calnoto.foreign.wrist.bean.AlarmClockBean
import com.dravanex.calnoto.R
import presenter.AlarmPresenter

/**
 * One alarm of the list: its time, name and repeat days, and a switch tinted in the theme colour
 * ([themeColor]). The row (a swipe wrapper) is tagged with the alarm's index, which the screen
 * reads when the row is swiped away.
 */
class AlarmBodyViewHolder(
    private val context: Context,
    itemView: View,
    private val presenter: AlarmPresenter,
    private val themeColor: Int
) : RecyclerView.ViewHolder(itemView) {

    private val timeText: TextView = itemView.requireViewById<TextView>(R.id.timeTv)
    private val nameText: TextView = itemView.requireViewById<TextView>(R.id.alarmName)
    private val repeatText: TextView = itemView.requireViewById<TextView>(R.id.desc)
    private val switchButton: SwitchButton = itemView.requireViewById<SwitchButton>(R.id.switchButton)

    fun bind(alarm: AlarmClockBean) {
        itemView.tag = alarm.index
        timeText.text = alarm.formatTime()
        nameText.text = alarm.alarmName
        repeatText.text = alarm.describeRepeatDays(context)
        switchButton.setThemeColor(themeColor)
        // setChecked does not call the listener, so binding does not send the alarm again.
        switchButton.setChecked(alarm.status)
        switchButton.setChangeListener(object : SwitchButton.SwitchListener {
            override fun onCheckChanged(isChecked: Boolean) {
                presenter.switchAlarm(alarm, isChecked)
            }

            override fun onTargetCheckChanged(targetId: Int, isChecked: Boolean) {
            }
        })
        itemView.setOnClickListener { presenter.editAlarm(alarm) }
    }
}
