/*
 * Supplies a full-width colored strip 20 dp tall between rows. It shows no data, so bind and
 * update do nothing.
 */
package bracelet.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.list.ItemHolder
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.relativeLayout

class SpacerViewHolder : ItemHolder<String>(){
    override fun inflateView(context: Context): RelativeLayout {
        return context.relativeLayout {
            backgroundColor = 16053492
            // dip converts 20 density-independent pixels into pixels for the current screen
            // density.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(20))
        }
    }

    override fun bind(data: String, position: Int) {

    }

    override fun update(data: String, position: Int) {

    }
}
