package viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravanex.calnoto.R
import presenter.AlarmPresenter

/**
 * Last row of the alarm list while more alarms may be added: tapping it adds one. Its text is in
 * the theme colour ([themeColor]).
 */
class AlarmFootViewHolder(
    itemView: View,
    private val presenter: AlarmPresenter,
    private val themeColor: Int
) : RecyclerView.ViewHolder(itemView) {

    private val addText: TextView = itemView.requireViewById<TextView>(R.id.textView1)

    fun bind() {
        addText.setTextColor(themeColor)
        itemView.setOnClickListener { presenter.addAlarm() }
    }
}
