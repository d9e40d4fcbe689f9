/*
 * Adds grouped dividers to a RecyclerView whose adapter has one leading row at position 0, ahead
 * of the items of notificationList. Each position p above 0 maps to item p-1, so both methods skip
 * position 0 and any position past the list's size. getItemOffsets reserves a tall gap above the
 * first item of a group, a thin gap above the other items and a thin gap below the last item of a
 * group. onDraw then paints one-unit strips into exactly those gaps.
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
import app.wrist.model.WristItemData
import com.dravanex.calnoto.R

class NotificationItemDecoration(
    private val context: Context,
    private val notificationList: java.util.ArrayList<WristItemData>
) : ItemDecoration() {
    private val paint: Paint = Paint()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position <= 0) {
            return
        } else if (position > notificationList.size) {
            return
        }

        // With 3 items, positions 1, 2 and 3 read indices 0, 1 and 2, and position 4 has already
        // returned above.
        val notificationItemData =
            notificationList[position - 1]

        // The first item of a group gets toPx(21f) above it, and every other item gets toPx(1f).
        if (notificationItemData.isGroupFirst && position == 0) {
            outRect.top = DensityUtil.toPx(21f)
        } else if (notificationItemData.isGroupFirst && position != 0) {
            outRect.top = DensityUtil.toPx(21f)
        } else {
            outRect.top = DensityUtil.toPx(1f)
        }

        // Only the last item of a group gets space below it, and onDraw fills that space with a
        // full-width closing line.
        if (notificationItemData.isGroupEnd) {
            outRect.bottom = DensityUtil.toPx(1f)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val color = context.resources.getColor(R.color.list_divider_color)
        for (i in 0..parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            // This uses the layout position, while getItemOffsets uses the adapter position. Both
            // apply the same minus-one shift into notificationList.
            val position = layoutParams.viewLayoutPosition
            // Skipping moves on to the next child, so later children still get their lines.
            if (position == 0) {
                continue
            } else if (position > notificationList.size) {
                continue
            }

            val notificationItemData =
                notificationList[position - 1]

            // The first item of a group gets a full-width line in the last toPx(1f) of its 21-unit
            // gap.
            if (notificationItemData.isGroupFirst) {
                paint.setColor(color)
                c.drawRect(
                    0f,
                    child.top.toFloat() - DensityUtil.toPx(1f),
                    parent.width.toFloat(),
                    child.top.toFloat(),
                    paint
                )
            } else {
                // Items inside a group get a line that starts toPx(50f) from the left, and the
                // stretch to its left is painted opaque white (-0x1 as ARGB).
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

            // This can apply together with either branch above, so a group with a single item gets
            // lines both above and below it.
            if (notificationItemData.isGroupEnd) {
                paint.setColor(color)
                c.drawRect(
                    0f,
                    child.bottom.toFloat(),
                    parent.width.toFloat(),
                    child.bottom.toFloat() + DensityUtil.toPx(1f),
                    paint
                )
            }
        }
    }
}
