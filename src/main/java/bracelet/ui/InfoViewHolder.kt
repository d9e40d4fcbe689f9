/*
 * Shows one InfoItem as a row with a colored dot, a title, a value and a description. inflateView
 * inflates the row layout and caches its four views in lateinit fields, so it has to run before
 * bind, which fills them from the item. The dot bitmap is rebuilt on every bind by recoloring a
 * drawable with the item's color.
 */
package bracelet.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.list.ItemHolder
import app.wrist.model.InfoItem
import com.calnoto.foreign.other.image.ImageUtils
import com.dravanex.calnoto.R

class InfoViewHolder : ItemHolder<InfoItem>() {
    lateinit var titleIv : ImageView
    lateinit var titleName : TextView
    lateinit var titleValue: TextView
    lateinit var des : TextView
    override fun inflateView(context: Context): View {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null parent means the layout root's own layout parameters are not
        // resolved against any parent here.
        val view = inflater.inflate(R.layout.item_heart_max_rv,null)
        titleIv = view.findViewById<ImageView>(R.id.titleIv)
        titleName = view.findViewById<TextView>(R.id.titleName)
        titleValue = view.findViewById<TextView>(R.id.titleValue)
        des = view.findViewById<TextView>(R.id.des)
        return view
    }

    override fun bind(data: InfoItem, position: Int) {
        titleName.setText(data.title)
        // Tint the indicator dot with the item's color.
        val bitmap = ImageUtils.replaceColorPix(getHolderContext(), R.drawable.round_dot_indicator, data.color)
        titleIv.setImageBitmap(bitmap)
        titleValue.setText(data.value)
        des.setText(data.description)
    }
}
