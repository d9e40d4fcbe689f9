package app.list

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter over a list of rows of type [T], each shown by an [ItemHolder].
 *
 * [holderFactory] builds a holder for a view type, and [viewTypeSelector] gives the view type of a
 * row from the row and its position (every row is type 0 when none is given). A holder is built
 * once per RecyclerView view holder and bound again on reuse; a tap on the row goes to the
 * holder's [ItemHolder.onItemClick] unless the holder sets its own listener on the row view.
 * [ItemHolder.onRecycle] is not called on reuse, since a reused holder keeps the view it built.
 *
 * [S] is the type of the section the rows are grouped under; flat lists use `Any?`.
 */
open class ItemListController<S, T>(
    data: List<T> = emptyList(),
    private val holderFactory: (Int) -> ItemHolder<*>?,
    private val viewTypeSelector: (T, Int) -> Int = { _, _ -> 0 }
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Same as the primary constructor, starting with no rows. */
    constructor(holderCreator: (Int) -> ItemHolder<*>?, typeSelector: (T, Int) -> Int) :
        this(emptyList(), holderCreator, typeSelector)

    private val rows: MutableList<T> = ArrayList(data)

    /** The rows shown; assigning replaces them all and redraws the list. */
    var items: List<T>
        @JvmName("itemList") get() = rows
        @JvmName("assignItems") set(value) = replaceAll(value)

    /** The rows shown. */
    val data: List<T>
        get() = rows

    fun items(): List<T> = rows

    fun getItems(): List<T> = rows

    fun setItems(list: List<T>) = replaceAll(list)

    fun setData(list: List<T>) = replaceAll(list)

    fun setNewData(list: List<T>) = replaceAll(list)

    fun setList(list: List<T>) = replaceAll(list)

    fun updateItems(list: List<T>) = replaceAll(list)

    fun refresh(list: List<T>) = replaceAll(list)

    /**
     * Keeps the rows before [start] and replaces every row from [start] on with [list]; a
     * [start] past the end appends.
     */
    fun updateFrom(start: Int, list: List<T>) {
        val from = start.coerceIn(0, rows.size)
        val removed = rows.size - from
        while (rows.size > from) rows.removeAt(rows.size - 1)
        rows.addAll(list)
        if (removed > 0) notifyItemRangeRemoved(from, removed)
        if (list.isNotEmpty()) notifyItemRangeInserted(from, list.size)
    }

    /**
     * Refreshes the row at [position] through its holder's [ItemHolder.update]; a position
     * outside the list is ignored.
     */
    fun notifyItem(position: Int) {
        if (position in rows.indices) notifyItemChanged(position, UPDATE)
    }

    /** Redraws the row at [position]; a position outside the list is ignored. */
    fun refreshItem(position: Int) = notifyItem(position)

    /** Redraws every row. */
    fun notifyDataChanged() = notifyDataSetChanged()

    private fun replaceAll(list: List<T>) {
        // The list may be the one already held (items = items), so it is copied before clearing.
        val copy = ArrayList(list)
        rows.clear()
        rows.addAll(copy)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = viewTypeSelector(rows[position], position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        @Suppress("UNCHECKED_CAST")
        val itemHolder = holderFactory(viewType) as ItemHolder<Any>?
            ?: return ItemViewHolder<Any>(View(parent.context), null)
        val view = itemHolder.inflateView(parent.context)
        // Holders that build their row in an inflateView of their own have not stored it yet.
        itemHolder.view = view
        val viewHolder = ItemViewHolder(view, itemHolder)
        // Set once here, so a holder that sets its own listener on the row view in bind keeps it.
        view.setOnClickListener {
            val position = viewHolder.bindingAdapterPosition
            if (position in rows.indices) {
                itemHolder.onItemClick(rows[position] as Any, position)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        val itemHolder = (holder as? ItemViewHolder<Any>)?.itemHolder ?: return
        itemHolder.state = ItemState(this, position)
        itemHolder.bind(rows[position] as Any, position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        @Suppress("UNCHECKED_CAST")
        val itemHolder = (holder as? ItemViewHolder<Any>)?.itemHolder
        if (itemHolder == null || UPDATE !in payloads) {
            onBindViewHolder(holder, position)
            return
        }
        itemHolder.state = ItemState(this, position)
        itemHolder.update(rows[position] as Any, position)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as? ItemViewHolder<*>)?.itemHolder?.onAttach()
    }

    /** The RecyclerView holder of one row: its view and the [ItemHolder] that fills it. */
    class ItemViewHolder<T : Any>(itemView: View, val itemHolder: ItemHolder<T>?) :
        RecyclerView.ViewHolder(itemView)

    /**
     * A line drawn under a row: [height] pixels of [color], inset by [startMargin] and
     * [endMargin] from the row's sides. A height of 0 draws nothing and adds no space.
     */
    open class Decoration(
        val height: Int = 0,
        val color: Int = 0,
        val startMargin: Int = 0,
        val endMargin: Int = 0
    )

    /** A [Decoration] given as height, side insets and color. */
    class Divider(height: Int, startMargin: Int, endMargin: Int, color: Int) :
        Decoration(height, color, startMargin, endMargin)

    /**
     * Item decoration for a vertical list that asks [decorationOf] for the line under each row,
     * from the row, its position, its view and the RecyclerView.
     */
    inner class LinearDivider(
        private val decorationOf: (T, Int, View, RecyclerView) -> Decoration
    ) : RecyclerView.ItemDecoration() {
        private val paint = Paint()

        private fun decorationFor(view: View, parent: RecyclerView): Decoration? {
            val position = parent.getChildAdapterPosition(view)
            if (position !in rows.indices) return null
            return decorationOf(rows[position], position, view, parent)
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(0, 0, 0, decorationFor(view, parent)?.height ?: 0)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val decoration = decorationFor(child, parent) ?: continue
                if (decoration.height <= 0) continue
                paint.color = decoration.color
                val top = child.bottom.toFloat()
                c.drawRect(
                    (child.left + decoration.startMargin).toFloat(), top,
                    (child.right - decoration.endMargin).toFloat(), top + decoration.height,
                    paint
                )
            }
        }
    }

    companion object {
        private const val HEADER_VIEW_TYPE = 0x40000000

        /** Payload of notifyItem: the row's data changed, its holder refreshes in place. */
        private val UPDATE = Any()

        /** The view type of a header row; sectioned lists number their other types above it. */
        @JvmStatic
        fun headerViewType(): Int = HEADER_VIEW_TYPE

        /** No line under the row. */
        @JvmStatic
        fun none(): Decoration = Decoration()

        /** The decoration a row gets when it asks for nothing special: no line. */
        @JvmStatic
        fun defaultDecoration(): Decoration = none()
    }
}
