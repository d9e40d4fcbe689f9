/*
 * Shows a mixed list of step header items and data body items, choosing the layout and holder for
 * each position by the item's runtime type. Every holder is bound with the shared presenter. Data
 * items also receive the showAverage flag, which updateItems replaces together with the list
 * contents.
 */
package bracelet.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.presenter.WristHomePresenter
import app.viewholder.DataViewHolder
import app.viewholder.StepViewHolder
import app.wrist.model.WristDataItem as DataItem
import app.wrist.model.StepData as StepItem
import com.dravanex.calnoto.R

class BraceletListAdapter(
    private val context: Context,
    private val list: ArrayList<Any>,
    private val presenter: WristHomePresenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object

    private var showAverage = false

    override fun getItemCount(): Int = list.size

    // 1: step header item, 0: data body item
    override fun getItemViewType(position: Int): Int {
        return if (list[position] is StepItem) {
            1
        } else {
            0
        }
    }

    /**
     * A holder whose item does not have the matching type is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        if (holder is StepViewHolder) {
            if (item is StepItem) {
                holder.bindData(item, presenter)
            }
        } else if (holder is DataViewHolder) {
            if (item is DataItem) {
                // Only the item in the final position is flagged as last before binding. The flag
                // is not cleared here.
                if (position == list.size - 1) {
                    item.isLast = true
                }
                holder.bindData(item, presenter, showAverage)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == 1) {
            val itemView = inflater.inflate(R.layout.item_bracelet_header, parent, false)
            StepViewHolder(context, itemView)
        } else {
            val itemView = inflater.inflate(R.layout.item_bracelet_body, parent, false)
            DataViewHolder(context, itemView)
        }
    }


    /**
     * Sets the flag before refreshing, so every rebound data row uses the new value.
     */
    fun updateItems(tempList: ArrayList<Any>, showAverage: Boolean) {
        this.showAverage = showAverage
        list.clear()
        list.addAll(tempList)
        notifyDataSetChanged()
    }
}
