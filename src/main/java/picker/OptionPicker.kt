/*
 * Popup list of options anchored to a view. Init builds a padded RelativeLayout with a
 * RecyclerView, then setUpAdapter fills it from items, each pairing an icon resource (0 for none)
 * with its text. ItemHolder rows read the picker's onItemSelected and cancelable. Both listener
 * setters write that same callback, which gets a picked row's text before the popup closes.
 */
package picker

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.list.ItemHolder as BaseItemHolder
import app.list.ItemListController
import app.list.SimpleSectionAdapter
import app.popup2.ArrowPopupWindow
import app.ui.view.getWhiteColor
import app.ui.view.setTextSizeAndColor
import app.util.generateViewId
import com.calnoto.foreign.other.widget.recycleview.layoutmanager.ExtendLinearLayoutManager
import com.dravanex.calnoto.R
import util.DensityUtil
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * 选项内容窗口
 */
class OptionPicker(
    context: Context, private val styleRes: Int, val items: List<Pair<Int, String>>,
    private var defaultItem: String = "", val cancelable: Boolean = true
) : ArrowPopupWindow() {
    /**
     * Assigned in init before setUpAdapter, which reads it; being lateinit, any earlier read
     * throws.
     */
    lateinit var recycleView: RecyclerView
    var onItemSelected: ((String) -> Unit)? = null

    /** Sets what a chosen row's text is passed to. */
    @JvmName("setOnItemSelectedListener")
    fun setOnItemSelected(listener: (String) -> Unit) {
        onItemSelected = listener
    }

    /**
     * Builds the pair list from plain names with icon 0, so no row shows an image.
     */
    constructor(
        context: Context, style: Int, defaultItem: String, itemNames: List<String>
    ) : this(context, style, itemNames.map { 0 to it }, defaultItem)

    init {

        // Root and list both wrap content, so the rows set the popup's size.
        val root: RelativeLayout = context.relativeLayout {
            layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent)
            padding = dip(15)

            recycleView = recyclerView {
                overScrollMode = View.OVER_SCROLL_NEVER
                // Row spacing of 1dp comes from the layout manager, separate from the dividers
                // added in setUpAdapter.
                layoutManager = ExtendLinearLayoutManager(context).setSpacing(dip(1))
            }.lparams(wrapContent, wrapContent)
        }
        contentView = root
        setUpAdapter()
    }

    fun setUpAdapter() {
        // The adapter receives a copy of items, and each ViewHolder is an ItemHolder bound to this
        // picker.
        val adapter = SimpleSectionAdapter(items.toList()) {
            ItemHolder(this)
        }
        recycleView.adapter = adapter
        recycleView.addItemDecoration(
            adapter.LinearDivider { _, position, _, _ ->
                if (position == items.lastIndex) {
                    // The last row (position == items.lastIndex, e.g. 2 of 3 items) gets the
                    // default decoration; every other row gets a 1dp colored divider.
                    ItemListController.defaultDecoration()
                } else ItemListController.Decoration(
                    height = recycleView.context.dip(1), color = 0x7DDFDFDF
                )

            }
        )
    }

    /** Sets the action run with the name of the option picked. */
    fun setOnOptionSelectedListener(listener: (String) -> Unit) {
        onItemSelected = listener
    }

    /** Shows the options below the anchor, as [showBelow]. */
    fun show(anchor: View) = showBelow(anchor)

    fun showBelow(anchor: View) {
        showBelowOrFlip(anchor, true)
    }

    fun showBelowOrFlip(anchor: View, flip: Boolean) {
        // Passes -1 with the flip flag straight to ArrowPopupWindow.showPopup.
        showPopup(anchor, -1, flip)
    }


    class ItemHolder(private val picker: OptionPicker) : BaseItemHolder<Pair<Int, String>>() {

        lateinit var tv: TextView
        lateinit var iv: ImageView

        override fun bindData(data: Pair<Int, String>, position: Int) {
            // Sends the row's text, not its icon, to the callback when one is set, then dismisses
            // the picker either way.
            picker.onItemSelected?.invoke(data.second)
            picker.dismiss()
        }

        override fun bind(data: Pair<Int, String>, position: Int) {
            // Only the third row changes with cancelable: it uses color_aec0cd when cancelable is
            // false; otherwise every row uses color_26333b.
            if (position == 2) {
                if (picker.cancelable) tv.textColor = context.resources.getColor(R.color.color_26333b)
                else tv.textColor = context.resources.getColor(R.color.color_aec0cd)
            } else tv.textColor = context.resources.getColor(R.color.color_26333b)
            tv.text = data.second
            // An icon of 0 hides the image with GONE, so the text moves to the row start.
            if (data.first != 0) {
                iv.visibility = View.VISIBLE
                iv.imageResource = data.first
            } else iv.visibility = View.GONE
        }


        override fun inflateView(context: Context) = context.linearLayout {
            gravity = Gravity.NO_GRAVITY
            horizontalPadding = dip(5)
            // Each row is half the screen width, but never narrower than the 105dp minimum set
            // below.
            layoutParams = RecyclerView.LayoutParams(DensityUtil.screenWidth * 1 / 2, wrapContent)

            minimumWidth = dip(105)
            iv = imageView {
                id = generateViewId()
            }.lparams(wrapContent, wrapContent) {
                marginStart = dip(10)
                topMargin = dip(5)
                bottomMargin = dip(5)
            }

            tv = textView {
                id = generateViewId()
                setTextSizeAndColor(14.0f, context.getWhiteColor())
                singleLine = true
            }.lparams(wrapContent, wrapContent) {
                marginStart = dip(10)
                marginEnd = dip(10)
                topMargin = dip(5)
                bottomMargin = dip(5)
            }


        }

    }


}
