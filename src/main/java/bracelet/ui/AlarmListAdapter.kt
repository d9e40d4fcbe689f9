/*
 * Shows an alarm list with three kinds of row, chosen by the runtime type of each element: a
 * String becomes a header, an AlarmClockBean becomes a swipeable alarm row, and anything else
 * becomes a footer. getItemViewType maps each element to a type code, onCreateViewHolder builds
 * the matching holder, and onBindViewHolder hands the element to it, so these three must stay in
 * step. refresh replaces the contents of the list passed in.
 */
package bracelet.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ble3.Logger
import presenter.AlarmPresenter as Presenter
import com.calnoto.foreign.other.widget.itemview.SwipeItemHelper
import com.calnoto.foreign.other.widget.itemview.SwipeItemView
import com.calnoto.foreign.wrist.bean.AlarmClockBean
import com.dravanex.calnoto.R
import viewholder.AlarmBodyViewHolder
import viewholder.AlarmFootViewHolder
import viewholder.AlarmHeadViewHolder

class AlarmListAdapter(
    private val context: Context,
    private val list: ArrayList<Any>,
    private val mode: Int,
    private val presenter: Presenter,
    private val itemListener: SwipeItemHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes; onCreateViewHolder's else branch treats any code other than head and body
     * as a footer.
     */
    companion object {
        private const val TYPE_HEAD = 0
        private const val TYPE_BODY = 1
        private const val TYPE_FOOT = 2
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        val ent = list[position]
        Logger.logError("getItemViewType", ent.toString())
        // A String is tested first. An element that is neither a String nor an AlarmClockBean
        // falls through to the footer type.
        return if (ent is String) {
            TYPE_HEAD
        } else if (ent is AlarmClockBean) {
            TYPE_BODY
        } else {
            TYPE_FOOT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ent = list[position]
        // The casts are safe only because getItemViewType chose the holder from this same element,
        // so a String always reaches the head holder and an AlarmClockBean always reaches the body
        // holder.
        if (holder is AlarmHeadViewHolder) {
            holder.bind(ent as String)
        } else if (holder is AlarmBodyViewHolder) {
            holder.bind(ent as AlarmClockBean)
        } else if (holder is AlarmFootViewHolder) {
            holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            TYPE_HEAD -> {
                val inflate =
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_bracelet_alarm_head, parent, false)
                viewHolder = AlarmHeadViewHolder(inflate)
            }
            TYPE_BODY -> {
                //闹钟
                val inflate =
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_bracelet_alarm_body, parent, false)
                // Only the rly child is handed to the SwipeItemView, and the holder is built
                // around the swipe view rather than the inflated root.
                val alarmLayout = inflate.findViewById<RelativeLayout>(R.id.rly)
                val swipeItemView = SwipeItemView(context)
                swipeItemView.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                swipeItemView.setContentView(alarmLayout)
                swipeItemView.setOnSlideListener(itemListener)
                //设置可以滑动
                swipeItemView.setItemCanSlide(true)
                viewHolder = AlarmBodyViewHolder(context, swipeItemView, presenter, mode)
            }
            else -> {
                //底部
                val inflate =
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_bracelet_alarm_foot, parent, false)
                viewHolder =
                    AlarmFootViewHolder(inflate, presenter, mode)
            }
        }
        return viewHolder
    }

    //刷新数据
    fun refresh(items: List<Any>) {
        // Clears and refills the list instance given to the constructor, so the caller holding it
        // sees the new contents too. notifyDataSetChanged then rebinds every row.
        list.clear()
        list.addAll(items)
        Logger.logError("alarmRefresh", list.size.toString() + "---" + list)
        notifyDataSetChanged()
    }
}
