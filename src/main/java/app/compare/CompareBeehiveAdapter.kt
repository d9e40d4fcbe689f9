/*
 * Fills a honeycomb RecyclerView grid of hexagon cells with indicator values for a comparison
 * screen. The screen passes in a BeehiveLayoutManager, the cell count and the indicator list.
 * onBindViewHolder splits each position into a group number and a slot within the group, and
 * colours filler slots grey. For data slots it asks computeDataPosition which list entry to show,
 * and bindItem formats that entry's value and unit and wires the hexagon click. The layout manager
 * must be set before any holder is created or bound, because both steps read it with `!!`.
 */
package app.compare

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import analysis.BodyShapeStrategy as BodyShapeCalc
import androidx.recyclerview.widget.RecyclerView
import app.units.IndicatorValueFormatter
import app.measure.IndicatorItem
import app.ui.view.getDarkTextColor
import com.calnoto.foreign.measure.view.layoutmanager.BeehiveLayoutManager
import com.calnoto.foreign.measure.widget.HexagonView
import com.dravanex.calnoto.R
import org.jetbrains.anko.textColor

internal class CompareBeehiveAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** Set by the screen before the list is shown; cell sizes and row counts are read from it. */
    @set:JvmName("assignLayoutManager")
    var layoutManager: BeehiveLayoutManager? = null
    var clickListener: OnItemClickListener? = null
    /**
     * Number of cells the RecyclerView lays out, which is independent of the list size; cells with
     * no matching entry stay empty.
     */
    private var itemCount = 41

    private var indicateList: ArrayList<IndicatorItem> = ArrayList()


    /**
     * Replaces the list by reference and redraws every cell; entries are addressed by the indices
     * that computeDataPosition returns.
     */
    fun setItems(indicateList: ArrayList<IndicatorItem>) {
        this.indicateList = indicateList
        notifyDataSetChanged()
    }

    fun setItemCount(itemCount: Int) {
        // Does not notify the RecyclerView, so a new count only shows on the next full refresh,
        // such as a call to setItems.
        this.itemCount = itemCount
    }

    /** The number of honeycomb cells laid out, as setItemCount. */
    fun setCellCount(cellCount: Int) {
        setItemCount(cellCount)
    }

    fun setLayoutManager(manager: BeehiveLayoutManager) {
        layoutManager = manager
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    private fun onHexagonClicked(`val`: String, position: Int, data: IndicatorItem, v: View) {
        // Placeholder cells, whose shown text is "- -", ignore the click; otherwise the listener,
        // if one is set, gets the adapter position and the item.
        if (`val` == "- -") return
        if (clickListener != null) {
            clickListener!!.onItemClick(v, position, data)
        }
    }

    /**
     * Colours and/or resizes the first occurrence of spanStr inside allStr. A colour or size of 0
     * skips that span, and a spanStr that is not found leaves the text plain.
     */
    fun buildHighlightText(
        allStr: String,
        spanStr: String,
        curTextColor: Int,
        curTextSize: Int
    ): SpannableStringBuilder {
        val builder = SpannableStringBuilder(allStr)
        val start = allStr.indexOf(spanStr)
        if (start != -1) {
            if (curTextColor != 0) {
                builder.setSpan(
                    ForegroundColorSpan(curTextColor), start, start + spanStr.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            if (curTextSize != 0) {
                builder.setSpan(
                    AbsoluteSizeSpan(curTextSize), start, start + spanStr.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
        return builder
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        pos: Int
    ) {
        if (holder is HexagonViewHolder) {
            // Holders are never reused. Cells that return early below leave the name and value
            // text untouched, so a recycled holder could keep another cell's text.
            holder.setIsRecyclable(false)
            holder.hexagonView.setBorderColorResource(R.color.color_e4e9ed)
            // Positions are counted from 1 here. For example, with firstRowCount 5 and
            // secondRowCount 4, rowCount is 9 and index is the slot within each nine-cell group.
            val position = pos + 1
            val rowCount = layoutManager!!.firstRowCount + layoutManager!!.secondRowCount
            val index =
                position % rowCount
            //每组行中下标为0、1、5、6的格子只填充底色，不显示数据
            if (index != 0 && index != 1 && index != 5 && index != 6) {
                holder.hexagonView.setFillColorResource(R.color.white)
                // Cells up to position 19 stay blank white, so data can start at position 20.
                if (position <= 19) return
                //1.获取真实数据下标
                val filterPosition = position / rowCount
                // filterPosition is the group number. With rowCount 9, position 25 is slot 7 of
                // group 2, and computeDataPosition maps it to entry 25 − 22 = 3.
                val linePos = computeDataPosition(position, index, filterPosition)
                // A slot with no mapping, or an index past the end of the list, leaves the cell
                // white and empty.
                if (linePos == -1 || linePos >= indicateList.size) return
                //2.获取数据实体
                val curData = indicateList[linePos]
                //3.赋值到VH中显示
                holder.nameText.text = curData.getName()
                // position − 1 restores the adapter position, which is what the click listener
                // receives.
                bindItem(curData, position - 1, holder)
            } else {
                holder.hexagonView.setFillColorResource(R.color.color_e4e9ed)
            }
        }
    }


    private fun bindItem(
        curData: IndicatorItem,
        position: Int,
        holder: HexagonViewHolder
    ) {
        // Defaults show the "- -" placeholder with no unit. The colour is the item's own, or dark
        // text when the item's colour is 0.
        var curUnit = ""
        var curShowVal = "- -"
        var curTextColor = if (curData.getColor() != 0) curData.getColor() else context.getDarkTextColor()
        if (curData.getHasData()) {
            // For weight (2) and BMI (3), a value of 0 counts as missing: the placeholder stays and
            // the text turns dark.
            if ((curData.getType() == 2 || curData.getType() == 3) && curData.getValue() == 0f) {
                curTextColor = context.getDarkTextColor()
            } else {
                // Type 0 shows a body-shape level name, using the value truncated to an integer as
                // the index into BodyShapeCalc.levelNames.
                if (curData.getType() == 0) {
                    //体型
                    curShowVal = BodyShapeCalc.levelNames(context)[curData
                        .getValue().toInt()]
                } else {
                    curUnit = IndicatorValueFormatter.formatUnit(curData.getUnitName(), context)
                    // Value type 1 shows the value truncated to an integer, so 72.6 becomes "72",
                    // followed by the unit.
                    if (curData.getValueType() == 1) curShowVal = curData.getValue().toInt()
                        .toString() else {
                        curShowVal = IndicatorValueFormatter.formatValue(curData.getValue(), curUnit, curData.getType(), context)
                        // When the unit equals the system_weight_st string, it is dropped from the
                        // suffix and only the formatted value is shown.
                        if (curUnit == context.resources.getString(R.string.system_weight_st)) curUnit =""
                    }
                }
            }
        } else {
            curTextColor = context.getDarkTextColor()
        }
        holder.valueText.textColor = curTextColor
        val showText = curShowVal + curUnit
        // Only the unit part is resized, to an absolute 32 px; it keeps the text colour set above.
        holder.valueText.text =
            buildHighlightText(showText, curUnit, 0, 32)
        val finalCurShowVal = curShowVal
        // Each bind sets a new listener that captures this cell's shown text, adapter position and
        // item.
        holder.hexagonView.setOnHexagonClickListener { v ->
            onHexagonClicked(
                finalCurShowVal, position, curData, v
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        idx: Int
    ): RecyclerView.ViewHolder {
        val item =
            LayoutInflater.from(parent.context).inflate(R.layout.eighth_measure_layout, parent, false)
        return HexagonViewHolder(item)
    }

    /**
     * Maps a 1-based position, its slot and its group to a list index. It subtracts 20, plus 2 for
     * each filler pair passed since data began. Groups other than 2–4 and non-data slots return
     * -1. With rowCount 9, groups 2 to 4 cover list indices 0 to 12 in order: position 20 gives 0
     * and position 40 gives 40 − 28 = 12.
     */
    private fun computeDataPosition(position: Int, indexFlag: Int, filterPosition: Int): Int {
        var dataPosition = -1
        when (filterPosition) {
            2 -> {
                if (indexFlag == 2 || indexFlag == 3 || indexFlag == 4) {
                    dataPosition = position - 20
                } else if (indexFlag == 7 || indexFlag == 8) {
                    dataPosition = position - 20 - 2
                }
            }
            3 -> {
                if (indexFlag == 2 || indexFlag == 3 || indexFlag == 4) {
                    dataPosition = position - 20 - 4
                } else if (indexFlag == 7 || indexFlag == 8) {
                    dataPosition = position - 20 - 6
                }
            }
            4 -> {
                if (indexFlag == 2 || indexFlag == 3 || indexFlag == 4) {
                    dataPosition = position - 20 - 8
                } else if (indexFlag == 7 || indexFlag == 8) {
                    dataPosition = position - 20 - 10
                }
            }
        }
        return dataPosition
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, pos: Int, data: IndicatorItem)
    }

    /**
     * Sizes each hexagon from layoutManager.cellSizes, width first and then height, when the
     * holder is created.
     */
    private inner class HexagonViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
         var hexagonView:HexagonView
             private set
         var valueText: TextView
             private set
         var nameText: TextView
             private set

        init {
            hexagonView = itemView.findViewById(R.id.hexagonview1)
            valueText = itemView.findViewById<TextView>(R.id.hexagonal_value_text)
            nameText = itemView.findViewById<TextView>(R.id.hexagonal_name_text)
            //按布局管理器给出的单元尺寸设置大小
            val size: IntArray =layoutManager!!.cellSizes
            var rowParams = hexagonView.layoutParams
            rowParams.width = size[0]
            rowParams.height = size[1]
            hexagonView.layoutParams = rowParams
        }
    }

}
