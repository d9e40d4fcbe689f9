/*
 * Shows a list of FeedbackData choices as rows that Anko builds in code, each with a name on the
 * start side and an arrow image on the end side. The controller starts with an empty list, and a
 * ChoiceViewHolder is made for each row. Each holder builds its own row in inflateView, writes the
 * name in bind, and passes the value and its position to the shared listener in bindData.
 */
package app.choice

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.list.ItemHolder
import app.list.ItemListController
import app.settings.FeedBackData as FeedbackData
import app.ui.view.setBodyStyle
import app.util.generateViewId
import com.dravanex.calnoto.R
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentStart
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.space
import org.jetbrains.anko.textView

/**
 * Starts with an empty item list, and the factory lambda gives each row a new ChoiceViewHolder
 * that shares the one clickListener.
 */
class ChoiceListAdapter(context: Context, clickListener: (FeedbackData, Int) -> Unit) :
    ItemListController<Any?, FeedbackData>(emptyList(), { ChoiceViewHolder(clickListener) }) {

    class ChoiceViewHolder(private val clickListener: (FeedbackData, Int) -> Unit) :
        ItemHolder<FeedbackData>() {
        override fun inflateView(context: Context): RelativeLayout {

            return context.relativeLayout {
                // The row is full width (-1 is MATCH_PARENT) with a fixed 50dp height, and -2 in
                // the child params below is WRAP_CONTENT.
                layoutParams = ViewGroup.LayoutParams(-1, dip(50))
                //箭头
                chooseIv = imageView {
                    // The arrow needs an id so that the text view can be placed with
                    // leftOf(chooseIv).
                    id = generateViewId()
                    imageResource = R.drawable.system_item_arrow
                }.lparams(-2, -2) {
                    // Centred vertically and pinned to the right and end edges with a 30dp gap, so
                    // the position is set under both left-to-right and right-to-left layout rules.
                    marginEnd = dip(30)
                    centerVertically()
                    alignParentRight()
                    alignParentEnd()
                }

                nameTv = textView {
                    id = generateViewId()
                    setBodyStyle(this)
                }.lparams(-2, -2) {
                    marginStart = dip(30)
                    centerVertically()
                    // Keeps the name to the left of the arrow, so long text stops before the arrow
                    // instead of running under it.
                    leftOf(chooseIv)
                    alignParentStart()
                }

                // Adds a 1dp-wide, full-height spacer with no visible content.
                space().lparams(dip(1), matchParent)
            }
        }

        /**
         * Both views are assigned only in inflateView, so reading them before inflation throws
         * UninitializedPropertyAccessException.
         */
        lateinit var nameTv: TextView
        lateinit var chooseIv: ImageView

        /**
         * Only the name changes per row, because the arrow drawable is the same for every row.
         */
        override fun bind(value: FeedbackData, position: Int) {
            nameTv.text = value.name
        }

        /**
         * Binds nothing itself and only forwards the item and its position to the listener given
         * to the adapter.
         */
        override fun bindData(value: FeedbackData, position: Int) {
            clickListener.invoke(value, position)
        }
    }

}
