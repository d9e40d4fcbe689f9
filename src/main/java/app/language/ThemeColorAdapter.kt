/*
 * Fills a beehive-shaped color picker that has more cells than colors. getItemCount returns a
 * preset count, and onBindViewHolder maps each adapter position either to a color index or to a
 * blank cell. Both this mapping and the cell size come from the BeehiveLayoutManager, so
 * setLayoutManager must be called before holders are created or bound. A tapped colored cell
 * reports its adapter position and color model to the listener. selectedColor is compared against
 * each model's colorIndex to decide which cell shows the check mark.
 */
package app.language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.calnoto.foreign.measure.view.layoutmanager.BeehiveLayoutManager
import com.calnoto.foreign.measure.widget.HexagonView
import com.calnoto.foreign.system.model.ThemeColorModel
import com.dravanex.calnoto.R

// 主题颜色适配器，用于显示主题颜色列表
class ThemeColorAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 存储主题颜色模型的集合
    private var items = ArrayList<ThemeColorModel>()
    // 监听器，用于监听颜色点击事件
    private var listener: OnThemeColorClickListener? = null
    // 当前选中的颜色值
    private var selectedColor = 0
    // 布局管理器，用于管理颜色项的布局方式
    private var layoutManager: BeehiveLayoutManager? = null
    // 元素总数
    private var count = 32

    // 设置当前选中的颜色
    fun setSelectedColor(colorIndex: Int) {
        // Holds a colorIndex value, not a position; any cell whose model has this colorIndex shows
        // the check.
        selectedColor = colorIndex
        notifyDataSetChanged()  // 通知数据变化，刷新UI
    }

    // 设置颜色项的总数
    fun setCount(count: Int) {
        // Nothing is notified here, so a new count appears only after a later refresh such as
        // setItems or setSelectedColor.
        this.count = count
    }

    // 设置布局管理器
    fun setLayoutManager(layoutManager: BeehiveLayoutManager) {
        this.layoutManager = layoutManager
    }

    // 设置数据集，更新颜色选择列表
    fun setItems(items: ArrayList<ThemeColorModel>, selectedColor: Int) {
        // items must hold as many entries as the largest index computed in onBindViewHolder, or
        // items[itemIndex] throws.
        this.items = items
        this.selectedColor = selectedColor
        notifyDataSetChanged()  // 通知UI更新
    }

    // 设置颜色点击监听器
    fun setListener(listener: OnThemeColorClickListener) {
        this.listener = listener
    }

    // 返回颜色项的数量
    override fun getItemCount(): Int {
        // This count, not items.size, sets how many cells exist; positions with no mapped color
        // are drawn blank.
        return count
    }

    // 绑定颜色项的数据
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, realPosition: Int) {
        if (holder is ThemeColorHolder) {
            // 计算真实位置（用于计算颜色项的相对位置）
            val position = realPosition + 1

            // 获取布局管理器的相关信息（每行的数量等）
            val firstRowCount = layoutManager!!.firstRowCount
            val secondRowCount = layoutManager!!.secondRowCount
            val itemCount = firstRowCount + secondRowCount
            // Example with 9 cells per row pair: realPosition 10 gives position 11, posInRow 2 and
            // rowIndex 1, so itemIndex is 0. realPosition 15 gives posInRow 7, so the index is 3.
            // realPosition 19 gives rowIndex 2 and posInRow 2, so the index is 5. realPosition 24
            // gives index 8.
            val posInRow = position % itemCount  // 当前位置在行内的索引
            val rowIndex = position / itemCount  // 当前行的索引

            // Only adapter positions 9 through 26 can hold colors; all other positions are blank.
            if (realPosition > 8 && realPosition < 27) {  // 特定位置的颜色项设置背景颜色
                // Within the colored band, posInRow 0, 1, 5 and 6 are blank cells.
                if (posInRow == 0 || posInRow == 1 || posInRow == 5 || posInRow == 6) {
                    holder.hexagon.setBorderColorResource(R.color.color_f9fafb)  // 设置边框颜色
                    holder.hexagon.setFillColorResource(R.color.color_f9fafb)  // 设置填充颜色
                } else {
                    var itemIndex = -1
                    when (rowIndex) {  // 根据行索引来决定数据项的位置
                        1 -> {
                            if (posInRow == 2 || posInRow == 3 || posInRow == 4) {
                                itemIndex = position - 11
                            } else if (posInRow == 7 || posInRow == 8) {
                                // Subtracting 2 more skips the blank cells already passed in this
                                // row pair, which keeps the color indices consecutive.
                                itemIndex = position - 11 - 2
                            }
                        }

                        2 -> {
                            if (posInRow == 2 || posInRow == 3 || posInRow == 4) {
                                // Row 2 carries on from the row 1 colors by also subtracting the
                                // four blank cells passed so far.
                                itemIndex = position - 11 - 4
                            } else if (posInRow == 7 || posInRow == 8) {
                                itemIndex = position - 11 - 6
                            }
                        }
                    }

                    if (itemIndex == -1) {
                        // Rows other than 1 and 2, and unmatched posInRow values, leave the cell
                        // as it was.
                        return  // 如果没有找到合适的索引，直接返回
                    }

                    val data = items[itemIndex]  // 获取数据项
                    holder.hexagon.setBorderColor(data.colorIndex)  // 设置边框颜色
                    holder.hexagon.setFillColor(data.colorIndex)  // 设置填充颜色
                    // 设置点击事件监听器
                    holder.hexagon.setOnHexagonClickListener { v ->
                        onItemClicked(
                            realPosition, data, v
                        )
                    }

                    if (data.colorIndex == selectedColor) {  // 如果该颜色被选中，显示选中标记
                        holder.checkIv.visibility = View.VISIBLE
                    } else {
                        holder.checkIv.visibility = View.GONE
                    }
                }
            } else {  // 其他位置的颜色设置默认背景颜色
                holder.hexagon.setBorderColorResource(R.color.color_f9fafb)
                holder.hexagon.setFillColorResource(R.color.color_f9fafb)
                holder.checkIv.visibility = View.GONE
                // The empty listener replaces any color listener that a recycled holder carried,
                // so taps on blank cells do nothing.
                holder.hexagon.setOnHexagonClickListener { }
            }
        }
    }

    // 创建颜色项的ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 加载颜色项布局
        val layout = LayoutInflater.from(
            parent.context
        ).inflate(R.layout.new_themecolor_layout, parent, false)
        // 返回自定义的ViewHolder
        return ThemeColorHolder(layout)
    }

    // 自定义ViewHolder，用于持有颜色项的View
    private inner class ThemeColorHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var hexagon: HexagonView
        var checkIv: ImageView

        init {
            // 初始化HexagonView（颜色块）和选中标记
            this.hexagon = itemView.findViewById(R.id.hexagonview1)
            this.checkIv = itemView.findViewById(R.id.theme_color_check)
            // 获取当前颜色项的宽高，并设置布局参数
            val arr = layoutManager!!.getCellSizes()
            val layoutParams = hexagon.layoutParams
            layoutParams.width = arr[0]
            layoutParams.height = arr[1]
            hexagon.layoutParams = layoutParams
        }
    }

    // 处理颜色项点击事件
    private fun onItemClicked(position: Int, itemData: ThemeColorModel, clickView: View?) {
        if (listener != null) {
            // Passes the adapter position, not the index into items.
            listener!!.onColorClick(position, itemData)  // 触发点击回调
        }
    }

    // 颜色点击事件的监听接口
    interface OnThemeColorClickListener {
        // 当颜色项被点击时回调
        fun onColorClick(position: Int, data: ThemeColorModel)
    }
}
