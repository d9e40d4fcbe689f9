/*
 * Shows a selectable language list in a RecyclerView. Row 0 is a header for following the system
 * language, and each later row is one fixed language code. At construction, initList reads two
 * preferences to decide which single row starts checked, and records that choice in
 * selectedPosition. onBindViewHolder draws the checkmark from each row's selected flag, and a tap
 * on a row's container passes its adapter position to the registered OnItemClickListener.
 * selectLanguage moves the check in the held list and rebinds every row; it writes no preference.
 */
package app.language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ble3.Logger
import prefs.PreferenceStore
import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.system.view.behaviour.LanguageView.LanguageType
import com.dravanex.calnoto.R
import java.util.ArrayList

/**
 * 语言列表适配器
 */
class LanguageAdapter(private val context: Context, private val selectedColor: Int): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object

    /**
     * Index into the language codes, that is, the adapter position minus one because of the header
     * row; -1 stands for the system row. Example: a saved zh_TW match gives 2, which is adapter
     * position 3.
     */
    private var selectedPosition = -1
    private var listener : OnItemClickListener? = null
    /**
     * Must stay declared after selectedPosition. Properties initialize in order, so if this line
     * came first, the -1 initializer would overwrite the value that initList assigns to
     * selectedPosition.
     */
    private val languageList = initList()

    /**
     * Rebuilds the list from preferences on each call; the adapter binds and counts from the list
     * built at construction.
     */
    fun initList(): ArrayList<LanguageData> {
        val list = ArrayList<LanguageData>()

        // When no language has been set explicitly, the system row is checked and no language row
        // can be.
        val isSettingLanguage = PreferenceStore.getBoolean("is_setting_language", false)
        list.add(
            LanguageData(
                context.resources.getString(R.string.language_system),
                !isSettingLanguage
            )
        )

        val languageCodes = "en,zh_CN,zh_TW,ko,jp,de,fa,rus,es,pt,ar,csy,it,tr,hu,pl,ro".split(",")
        val savedLanguageCode = PreferenceStore.getString("sp_key_language", "")

        languageCodes.forEachIndexed { index, code ->
            val languageType = LanguageType.fromCode(code)
            // Matches against the code of the LanguageType that the saved value maps to, not the
            // raw saved string. An empty saved code or a false flag leaves every language row
            // unchecked. If the flag is true but no code matches, no row at all is checked.
            val isSelected = savedLanguageCode.isNotEmpty() &&
                    code == LanguageType.fromCode(savedLanguageCode).code && isSettingLanguage
            if (isSelected) {
                // index excludes the header, so the matching row sits at list position index + 1.
                selectedPosition = index
            }
            list.add(LanguageData(languageType.getName(), isSelected))
        }

        return list
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 is the header (system) row and type 1 every language row; onCreateViewHolder
        // picks the layout by these values.
        return if (position == 0) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.logDebug("NewLanguageAdapter", "viewType      $viewType")
        if (viewType == 0) {
            val headerView = LayoutInflater.from(context)
                .inflate(R.layout.language_title, parent, false)
            return TitleViewHolder(headerView)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.language_item, parent, false)
            return ItemViewHolder(view)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, p: Int) {
        // Binds from the held list, so the checkmark follows selectLanguage.
        val item = languageList[p]
        // Both branches do the same work, against the different view ids of the two layouts.
        if (holder is TitleViewHolder) {
            holder.nameView.text = item.name
            if (item.selected) {
                holder.chooseIcon.visibility = View.VISIBLE
                // The checked row's icon is the bitmap that ImageUtils.replaceColorPix returns for
                // choose_background and selectedColor, fetched again on every bind.
                val moImg = ImageUtils.replaceColorPix(
                    context, R.drawable.choose_background,
                    selectedColor
                )
                holder.chooseIcon.setImageBitmap(moImg)
            } else {
                // Recycled holders may still carry an earlier checkmark, so unchecked rows must
                // hide it explicitly.
                holder.chooseIcon.visibility = View.GONE
            }
            holder.container.setOnClickListener {
                // p is captured at bind time. The list never changes size and selectLanguage
                // rebinds all rows, so p stays the row's position.
                listener?.onItemClick(p)
            }
        } else if (holder is ItemViewHolder) {
            holder.nameView.text = item.name
            if (item.selected) {
                holder.chooseIcon.visibility = View.VISIBLE
                val moImg = ImageUtils.replaceColorPix(
                    context, R.drawable.choose_background,
                    selectedColor
                )
                holder.chooseIcon.setImageBitmap(moImg)
            } else {
                holder.chooseIcon.visibility = View.GONE
            }
            holder.container.setOnClickListener {
                listener?.onItemClick(p)
            }
        }
    }

    fun selectLanguage(position: Int) {
        // position is an adapter position, with 0 for the system row. A call for the row already
        // recorded is ignored; for example, selectedPosition 2 and position 3.
        if (position != selectedPosition + 1) {
            // Marks the held list; notifyDataSetChanged rebinds from it.
            languageList.forEachIndexed { index, languageData -> languageData.selected = position == index }
            // Converts back to a code index, so choosing the header stores -1.
            selectedPosition = position - 1
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return languageList.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: RelativeLayout = itemView.findViewById(R.id.content_container)
        val nameView: TextView = itemView.findViewById(R.id.nameTv)
        val chooseIcon: ImageView = itemView.findViewById(R.id.chooseIv)
    }

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: RelativeLayout = itemView.findViewById(R.id.title_container)
        val nameView: TextView = itemView.findViewById(R.id.title_nameTv)
        val chooseIcon: ImageView = itemView.findViewById(R.id.title_chooseIv)
    }

    /**
     * Both fields are mutable, and selectLanguage flips selected in place, which changes equality
     * and hashCode. Example: a selected row hashes to 31 × name.hashCode() + 1, and the same row
     * unselected to 31 × name.hashCode().
     */
    class LanguageData(var name: String, var selected: Boolean) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LanguageData) return false
            if (name != other.name) return false
            if (selected != other.selected) return false
            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + (if (selected) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "NewLanguageData(name=$name, isChose=$selected)"
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    interface OnItemClickListener {
        /**
         * Receives the adapter position of the tapped row, with 0 for the system row.
         */
        fun onItemClick(position: Int)
    }
}
