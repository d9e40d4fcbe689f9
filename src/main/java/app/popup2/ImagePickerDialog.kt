/*
 * Shows a tooltip popup with a centred vertical list that pairs each entry of names with the
 * drawable resource at the same index of imageRes. The constructor builds the layout and keeps the
 * RecyclerView. setupAdapter must then be called to fill the list and mark one index with a color.
 * Tapping a row passes its position to listener and dismisses the popup.
 */
package app.popup2

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.list.ItemHolder
import app.list.ItemListController
import app.list.SimpleSectionAdapter
import popup.TooltipPopup

import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.other.widget.recycleview.layoutmanager.ExtendLinearLayoutManager

import recyclerdsl.RecyclerViewFactories

import viewdsl.DP
import viewdsl.UiComponents
import viewdsl.ViewBuilders
import viewdsl.bottomPadding
import viewdsl.padding
import viewdsl.singleLine
import viewdsl.textColor
import viewdsl.topPadding
import viewdsl.wrapContent

import viewinternals.ViewInternals

class ImagePickerDialog(context: Context, val imageRes: Array<Int>, val names: Array<String>) : TooltipPopup() {
    lateinit var recycleView: RecyclerView
    var listener: ((index: Int) -> Unit)? = null

    init {
        val view = UiComponents.relativeLayout(ViewInternals.wrapContext(context, 0))
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the root is sized to the list.
        view.layoutParams = ViewGroup.LayoutParams(-2, -2)

        val recyclerView = RecyclerViewFactories.recyclerView(ViewInternals.wrapContext(ViewInternals.contextOf(view), 0))
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.layoutManager = ExtendLinearLayoutManager(context).setSpacing(recyclerView.context.DP(1))
        ViewInternals.addView(view, recyclerView)
        val params = RelativeLayout.LayoutParams(wrapContent, wrapContent)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.layoutDirection = View.LAYOUT_DIRECTION_LTR
        recyclerView.layoutParams = params
        // Stored for setupAdapter, which attaches the adapter and divider decoration to this view.
        recycleView = recyclerView

        ViewInternals.attachToContext(context, view)
        setContentView(view)
    }

    fun setupAdapter(color: Int, selectedIndex: Int) {
        // Every row holder gets the same selectedIndex and color, so only the row at selectedIndex
        // is drawn highlighted.
        val adapter = SimpleSectionAdapter(names.toList(), { PickerItemHolder(selectedIndex, color) })
        recycleView.adapter = adapter
        // Each call adds one more decoration. With 3 names, rows 0 and 1 get a Divider built from
        // 1dp, 10dp, 10dp and a fixed color, and row 2 gets none.
        recycleView.addItemDecoration(with(ItemListController) {
            adapter.LinearDivider { _: Any, pos: Int, _: View, _: RecyclerView ->
                // no divider after the last entry
                if (pos != names.lastIndex) ItemListController.Divider(
                        recycleView.context.DP(1),
                        recycleView.context.DP(10),
                        recycleView.context.DP(10),
                        2111823839)
                else ItemListController.none()
            }
        })

    }


    inner class PickerItemHolder(private val selectedIndex: Int, private val selectedColor: Int) : ItemHolder<String>() {
        lateinit var textView: TextView

        override fun createView(context: Context): RelativeLayout {
            val view = UiComponents.relativeLayout(ViewInternals.wrapContext(context, 0))
            view.layoutParams = ViewGroup.LayoutParams(wrapContent, wrapContent)
            view.gravity = Gravity.CENTER_HORIZONTAL

            val label = ViewBuilders.textView(ViewInternals.wrapContext(ViewInternals.contextOf(view), 0))
            label.textColor = -6710887
            label.textSize = 14f
            label.gravity = Gravity.CENTER
            label.minWidth = label.context.DP(122)
            label.padding = label.context.DP(8)
            // These follow the uniform 8dp padding and override only its top and bottom, giving
            // 8dp sides and 5dp top and bottom; set before it, they would be lost.
            label.topPadding = label.context.DP(5)
            label.bottomPadding = label.context.DP(5)
            label.singleLine = true
            label.compoundDrawablePadding = label.context.DP(5)
            ViewInternals.addView(view, label)
            val params = RelativeLayout.LayoutParams(wrapContent, view.context.DP(30))
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            label.layoutParams = params
            textView = label

            ViewInternals.attachToContext(context, view)
            return view
        }

        /**
         * Assumes imageRes has an entry for every position in names, because pos indexes both; the
         * bitmap is decoded anew on every bind.
         */
        override fun bind(data: String, pos: Int) {

            textView.text = data
            var bmp = BitmapFactory.decodeResource(context.resources, imageRes[pos])
            if (selectedIndex == pos) {
                // ORing in 0xff000000 forces full alpha, so selectedColor 0x00FF8800 shows as
                // 0xFFFF8800, while the icon is recoloured with the raw selectedColor.
                textView.textColor = 0xff000000.toInt() or selectedColor
                bmp = ImageUtils.replaceColorPix(selectedColor, bmp)
            } else textView.textColor = -6710887
            val drawable = BitmapDrawable(context.resources, bmp)
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }

        override fun onItemClick(data: String, pos: Int) {
            // The listener runs before dismiss; with no listener set, a tap only dismisses.
            listener?.invoke(pos)
            dismiss()
        }
    }

}
