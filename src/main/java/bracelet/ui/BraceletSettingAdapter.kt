/*
 * Turns one mixed list into RecyclerView rows: each HeadItem becomes a head row, each BodyItem a
 * setting row, and any other object a footer row. getItemViewType picks view type 0, 1 or 2 from
 * the item's class. onCreateViewHolder inflates the matching layout, and onBindViewHolder casts
 * the item back by the holder's class. The presenter passed to setPresenter goes to the setting
 * and footer holders, so it must be set before rows are first created.
 */
package bracelet.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.presenter.BraceletSettingPresenter
import app.wrist.model.BodyItem
import app.wrist.model.HeadItem
import bracelet.BraceletSettingViewHolder
import bracelet.BraceletViewHolder
import bracelet.UnbindViewHolder
import com.dravanex.calnoto.R

class BraceletSettingAdapter(
    private val context: Context,
    private val list: ArrayList<Any>,
    private val style: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object

    /**
     * Set only through setPresenter; creating a type 1 or 2 holder before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var settingPresenter: BraceletSettingPresenter

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        val bean = list[position]
        return when (bean) {
            is HeadItem -> {
                0
            }
            is BodyItem -> {
                1
            }
            else -> {
                2
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = list[position]
        // These casts hold because each holder class is created only for the view type its item
        // class maps to.
        if (holder is BraceletViewHolder){
            val head = bean as HeadItem
            holder.bind(head)
        }else if (holder is BraceletSettingViewHolder){
            val body = bean as BodyItem
            holder.bind(body)
        }else if (holder is UnbindViewHolder){
            holder.bindListener()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {BraceletViewHolder(context,LayoutInflater.from(context).inflate(R.layout.item_bracelet_setting_head,parent,false),style)}
            1 -> {BraceletSettingViewHolder(context,LayoutInflater.from(context).inflate(R.layout.item_bracelet_setting_body,parent,false),settingPresenter,style)}
            else -> {UnbindViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bracelet_setting_foot,parent,false),settingPresenter)}
        }
    }

    /**
     * Empties and refills the list given to the constructor, so the caller's list changes too,
     * then redraws every row.
     */
    fun updateList(tempList: ArrayList<Any>) {
        list.clear()
        list.addAll(tempList)
        notifyDataSetChanged()
    }

    /** Binds the rows again, after the stored settings they show have changed. */
    fun refresh() {
        notifyDataSetChanged()
    }

    fun setPresenter(presenter: BraceletSettingPresenter){
        this.settingPresenter = presenter
    }
}
