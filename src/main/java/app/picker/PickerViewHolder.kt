/*
 * Draws one picker row 50dp tall, with the item title at the start and a fixed arrow image at the
 * end, both centred vertically. bind shows the title. bindData passes the item and its position to
 * the click listener given at construction.
 */
package app.picker

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.list.ItemHolder
import app.ui.view.setBodyStyle
import app.util.generateViewId
import com.dravanex.calnoto.R
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.alignParentStart
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import view.PickerItem

class PickerViewHolder(private val clickListener: (PickerItem, Int) -> Unit) :
    ItemHolder<PickerItem>() {

    /**
     * Both views are assigned inside inflateView. Reading either one before inflation throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nameTv: TextView
    lateinit var arrowView: ImageView

    override fun inflateView(context: Context): RelativeLayout {


        return context.relativeLayout {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dip(50)
            )
            imageView {
                val imgResId = R.drawable.system_item_arrow
                id = generateViewId()
                arrowView = this
                imageResource = imgResId
            }.lparams {
                // The arrow sits 20dp inside the end edge, and the title sits 30dp inside the
                // start edge.
                marginEnd = dip(20)
                alignParentEnd()
                centerVertically()
            }

            textView {
                id = generateViewId()
                nameTv = this
                setBodyStyle(this)
            }.lparams {
                marginStart = dip(30)
                // sets the gravity of the enclosing layout, not of the params
                gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
                alignParentStart()
                centerVertically()
            }
        }
    }

    override fun bind(item: PickerItem, position: Int) {
        // Only the title changes per item; every row shows the same arrow image.
        nameTv.text = item.title
    }

    /**
     * Calling this fires the click listener directly with the given item and position.
     */
    override fun bindData(item: PickerItem, position: Int) {
        clickListener.invoke(item, position)
    }

}
