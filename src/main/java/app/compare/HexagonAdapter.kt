/*
 * Lays out indicator items as hexagon cells in a honeycomb grid managed by a BeehiveLayoutManager,
 * which must be assigned before holders are created or bound, since both read it. Binding resets a
 * recycled cell and splits its position into a row and an in-row slot. Filler slots are greyed,
 * and the other slots are mapped through computeRealPosition to an index in the item list.
 * bindHexagon then sets the value text, its colour and a click handler that reaches the listener
 * only for cells showing a real value.
 */
package app.compare

import analysis.BodyShapeStrategy as BodyShapeCalc
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.measure.IndicatorItem
import app.ui.view.getDarkTextColor
import com.calnoto.foreign.measure.view.layoutmanager.BeehiveLayoutManager
import com.calnoto.foreign.measure.widget.HexagonView
import com.dravanex.calnoto.R
import app.units.IndicatorValueFormatter
import org.jetbrains.anko.textColor

class HexagonAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Cell count reported to RecyclerView, independent of the list size; setItemCount changes it
     * without notifying.
     */
    private var itemCount: Int
    var layoutManager: BeehiveLayoutManager? = null
    private var listener: OnHexagonClickListener? = null
    private var mIndicateList: ArrayList<IndicatorItem>

    fun interface OnHexagonClickListener {
        fun onHexagonClick(view: View, position: Int, data: IndicatorItem)
    }

    init {
        this.itemCount = 41
        this.mIndicateList = ArrayList<IndicatorItem>()
    }

    fun setData(list: ArrayList<IndicatorItem>) {
        mIndicateList = list
        notifyDataSetChanged()
    }

    fun setItemCount(count: Int) {
        itemCount = count
    }

    /**
     * Same as setOnHexagonClickListener; either call replaces the one stored listener.
     */
    fun setOnHexagonClickListener2(listener: OnHexagonClickListener) {
        this.listener = listener
    }

    fun setOnHexagonClickListener(listener: OnHexagonClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HexagonHolder) {
            // Reset first, since filler and unmatched cells return early and would otherwise keep
            // a previous item's text and click action.
            holder.hexagonView.setBorderColorResource(R.color.color_e4e9ed)
            holder.nameTv.text = ""
            holder.valueTv.text = ""
            holder.hexagonView.setOnHexagonClickListener { _: View -> }
            // Counting from 1: with row counts summing to 9, positions 0..8 give slots 1..8 and
            // then 0.
            val index = position + 1
            val totalCount = layoutManager!!.getFirstRowCount() + layoutManager!!.getSecondRowCount()
            val inRowIndex = index % totalCount

            // Slots 0, 1, 5 and 6 are fillers; only slots 2, 3, 4, 7 and 8 can hold data.
            val isEmptyRow = inRowIndex == 0 || inRowIndex == 1 || inRowIndex == 5 || inRowIndex == 6
            if (isEmptyRow) {
                holder.hexagonView.setFillColorResource(R.color.color_e4e9ed)
            } else {
                holder.hexagonView.setFillColorResource(R.color.white)
                val rowIndex = index / totalCount
                val realPos = computeRealPosition(index, inRowIndex, rowIndex)

                // Positions past 21 are greyed but are still bound if an item maps to them.
                if (position > 21) {
                    holder.hexagonView.setFillColorResource(R.color.color_e4e9ed)
                }
                // Cells without a matching item stay blank, since the holder was cleared above.
                if (realPos == -1 || realPos > mIndicateList.size - 1) return

                val item = mIndicateList[realPos]
                holder.nameTv.text = item.name
                bindHexagon(item, index - 1, holder)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = LayoutInflater.from(viewGroup.context).inflate(R.layout.eighth_measure_layout, viewGroup, false)
        return HexagonHolder(item)
    }

    /**
     * Subtracts the filler cells before a 1-based index and returns -1 for fillers or for rows
     * past the third. With 9 cells per row pair, index 2 gives 0, index 7 gives 3 and index 11
     * (row 1, slot 2) gives 5.
     */
    private fun computeRealPosition(position: Int, inRowIndex: Int, rowIndex: Int): Int {
        val dataIndex = when (rowIndex) {
            0 -> when (inRowIndex) {
                2, 3, 4 -> position - 2 + 0
                7, 8 -> position - 2 - 2
                else -> -1
            }
            1 -> when (inRowIndex) {
                2, 3, 4 -> position - 2 - 4
                7, 8 -> position - 2 - 6
                else -> -1
            }
            2 -> when (inRowIndex) {
                2, 3, 4 -> position - 2 - 8
                7, 8 -> position - 2 - 10
                else -> -1
            }
            else -> -1
        }
        return dataIndex
    }

    private fun bindHexagon(data: IndicatorItem, position: Int, holder: HexagonHolder) {
        // Disabled items, and type 2 or 3 items with value 0, use the dark text colour and keep
        // the "- -" placeholder.
        var color = if (data.color != 0) data.color else context.getDarkTextColor()
        var valueString = "- -"
        var unitString = ""

        if (!data.enabled) {
            color = context.getDarkTextColor()
        } else if ((data.type == 2 || data.type == 3) && data.value == 0f) {
            color = context.getDarkTextColor()
        } else {
            if (data.type == 0) {
                // Type 0 values index the body shape level names.
                val bodyStyleNames = BodyShapeCalc.levelNames(context)
                valueString = bodyStyleNames[data.value.toInt()]
            } else {
                val unit = IndicatorValueFormatter.getUnitLabel(data.unit, context)
                // formatType 1 shows the value truncated to an integer. Otherwise the formatter
                // builds the text, and the unit is not appended when it equals the
                // system_weight_st string.
                if (data.formatType == 1) {
                    valueString = data.value.toInt().toString()
                    unitString = unit
                } else {
                    valueString = IndicatorValueFormatter.formatValue(data.value, unit, data.type, context)
                    if (unit != context.resources.getString(R.string.system_weight_st)) {
                        unitString = unit
                    }
                }
            }
        }

        holder.valueTv.textColor = color
        holder.valueTv.text = valueString + unitString

        // position is index - 1, which is the adapter position; placeholder cells ignore taps.
        holder.hexagonView.setOnHexagonClickListener { view: View ->
            if (valueString == "- -") return@setOnHexagonClickListener
            listener?.onHexagonClick(view, position, data)
        }
    }

    private inner class HexagonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hexagonView: HexagonView = itemView.findViewById(R.id.hexagonview1)
        val valueTv: TextView = itemView.findViewById(R.id.hexagonal_value_text)
        val nameTv: TextView = itemView.findViewById(R.id.hexagonal_name_text)

        init {
            // Width comes from index 0 and height from index 1 of the layout manager's cell sizes.
            val dimens: IntArray = layoutManager!!.getCellSizes()
            val params = hexagonView.layoutParams
            params.width = dimens[0]
            params.height = dimens[1]
            hexagonView.layoutParams = params
        }
    }
}
