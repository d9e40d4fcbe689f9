package viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravanex.calnoto.R

/**
 * First row of the alarm list: the text that explains the band's alarms.
 */
class AlarmHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val contentText: TextView = itemView.requireViewById<TextView>(R.id.tvContent)

    fun bind(text: String) {
        contentText.text = text
    }
}
