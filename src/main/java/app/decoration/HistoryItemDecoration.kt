/*
 * Spaces and draws dividers between the rows of a RecyclerView whose adapter positions index the
 * given list directly. getItemOffsets opens a gap above each BodyItem row, and onDraw paints a
 * thin strip into the bottom of that gap, so the two methods must agree on the list and the sizes.
 * The row at position 0 gets neither a gap nor a strip.
 */
package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import util.DensityUtil
import app.wrist.model.BodyItem
import com.dravanex.calnoto.R

class HistoryItemDecoration(
    private val context: Context,
    private val list: List<Any?>
) : ItemDecoration() {
    /**
     * Every draw call shares this paint, and each one sets the color first, so no earlier color
     * carries over.
     */
    private val paint: Paint = Paint()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The adapter position indexes list directly, and -1 (NO_POSITION) takes the same early
        // return as the first row.
        val g0 = parent.getChildAdapterPosition(view)
        if (g0 <= 0) {
            return
        }
        if (g0 < list.size) {
            if (list[g0] is BodyItem) {
                val g1 = list[g0] as BodyItem?
                if (g1!!.isGroupEnd()) {
                    outRect.top = DensityUtil.toPx(20f)
                } else {
                    outRect.top = DensityUtil.toPx(1f)
                }
            }
        } else if (g0 == list.size - 1) { // 最后一个
            outRect.top = DensityUtil.toPx(20f)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val color = context.resources.getColor(R.color.color_gray_f4f4f4)
        for (i in 0..parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val g0 = parent.getChildAdapterPosition(child)
            if (g0 <= 0) {
                continue
            }
            if (g0 < list.size) {
                if (list[g0] is BodyItem) {
                    val g1 = list[g0] as BodyItem?
                    val left = DensityUtil.toPx(0f)
                    // A group end gets a full-width strip in the last toPx(1f) above the row,
                    // which is the bottom of its 20-unit gap.
                    if (g1!!.isGroupEnd()) {
                        paint.setColor(color)
                        c.drawRect(
                            left.toFloat(),
                            child.top.toFloat() - DensityUtil.toPx(1f),
                            parent.width.toFloat(),
                            child.top.toFloat(),
                            paint
                        )
                    } else if (g0 != 1) {
                        // Other rows get a divider inset by toPx(50f), gray from there to the
                        // right edge. The left stretch of the same band is filled with -0x1, which
                        // is opaque white as ARGB. A non-group-end row at position 1 draws nothing
                        // in its gap.
                        val icon = DensityUtil.toPx(50f).toFloat()
                        paint.setColor(color)
                        c.drawRect(
                            icon,
                            child.top.toFloat() - DensityUtil.toPx(1f),
                            parent.width.toFloat(),
                            child.top.toFloat(),
                            paint
                        )
                        paint.setColor(-0x1)
                        c.drawRect(
                            0f,
                            child.top.toFloat() - DensityUtil.toPx(1f),
                            icon,
                            child.top.toFloat(),
                            paint
                        )
                    }
                }
            } else if (g0 == list.size - 1) { // 最后一个
                paint.setColor(color)
                c.drawRect(
                    DensityUtil.toPx(0f).toFloat(),
                    child.top.toFloat() - DensityUtil.toPx(1f),
                    parent.width.toFloat(),
                    child.top.toFloat(),
                    paint
                )
            }
        }
    }
}
