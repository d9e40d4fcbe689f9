/*
 * Binds the header row of the wristband settings list. It tints the root by the color index and
 * draws a white oval with a stroked ring behind the circle image. The band picture is recolored
 * for the same color index, and then the name and last sync time are shown.
 */
package bracelet

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnoto.foreign.other.image.ImageUtils
import com.dravanex.calnoto.R
import app.wrist.model.HeadItem
import util.DensityUtil
import app.ui.view.applyColorIndex
import app.ui.view.setImageFromBitmap

class BraceletViewHolder(
    private val context: Context,
    itemView: View,
    private val colorIndex: Int
) : RecyclerView.ViewHolder(itemView) {

    private val root: RelativeLayout = itemView.findViewById(R.id.root)
    private val imageFly: FrameLayout = itemView.findViewById(R.id.imageFly)
    private val circleImage: ImageView = itemView.findViewById(R.id.circleImageView)
    private val braceletImage: ImageView = itemView.findViewById(R.id.bracelet_iv)
    private val nameText: TextView = itemView.findViewById(R.id.wristNameTv)
    private val synTimeText: TextView = itemView.findViewById(R.id.synTimeTv)

    fun bind(data: HeadItem) {
        root.applyColorIndex(colorIndex)
        // A fresh drawable is built on every bind, so holders never share one background instance.
        val gd = GradientDrawable()
        gd.shape = GradientDrawable.OVAL
        gd.setColor(Color.WHITE)
        // The stroke width is converted from dp, so the ring keeps the same visual thickness
        // across screen densities.
        gd.setStroke(DensityUtil.dp2px(10f), 0x7CFFFFFF)
        circleImage.background = gd
        //把图的颜色换掉重新设值
        braceletImage.setImageFromBitmap(ImageUtils.replaceColorPix(context, R.drawable.wrist_setting_image, colorIndex))
        nameText.text = data.name
        synTimeText.text = data.synTime
    }

}
