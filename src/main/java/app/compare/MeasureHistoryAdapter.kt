/*
 * Shows a mixed list of measurement history. Date entries become grey section headers, UnKnownData
 * entries become selectable weight records, and any other entry becomes a centred text row. The
 * view-type lambda passed to ItemListController picks 1, 2 or 0 from the item's runtime class, and
 * the holder factory maps that number back to DateItem, RecordItem or DistributeItem, so the two
 * lambdas must stay in step. Views are built in code with Anko, and record rows tint their
 * selection images with displayMode.
 */
package app.compare

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.list.ItemHolder
import app.list.ItemListController
import app.ui.view.getHorizontalLayoutFactory
import app.ui.view.setBodyStyle
import app.ui.view.setCaptionStyle
import app.ui.view.setSubtitleStyle
import app.ui.view.setTextSizeAndColor
import app.util.generateViewId
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.result.UnKnownData
import com.calnoto.foreign.other.image.ImageUtils
import com.dravanex.calnoto.R
import f7.colorText
import app.units.IndicatorValueFormatter
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sameLeft
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import java.util.Date

/**
 * 历史测量记录的适配器
 */
internal class MeasureHistoryAdapter(private val displayMode: Int, private val selectListener: (UnKnownData, Int) -> Unit) : ItemListController<Any, Any>(
    emptyList(),
    { viewType ->
        when (viewType) {
            // These type numbers must match those returned by the view-type lambda below; 0 and
            // any other value fall to DistributeItem.
            1 -> DateItem()
            // Each record holder gets the adapter's displayMode and selection callback.
            2 -> RecordItem(displayMode, selectListener)
            else -> DistributeItem()
        }
    },
    { item, _ ->
        when (item) {
            is UnKnownData -> 2 // 历史测量记录
            is Date -> 1 // 日期
            else -> 0 // 体重分布指数
        }
    }
) {

    /**
     * 体重分布指数的Item
     */
    class DistributeItem : ItemHolder<String>() {

        lateinit var distributeTv: TextView

        override fun createView(context: Context): RelativeLayout {
            return context.relativeLayout {
                layoutParams = ViewGroup.LayoutParams(matchParent, dip(60))
                backgroundColor = Color.WHITE


                textView {

                    setSubtitleStyle()
                }.lparams(wrapContent, wrapContent) { centerInParent() }
                    .apply { distributeTv = this }
            }
        }

        /**
         * Binds a String, so entries routed here by the fallback view type are expected to be
         * strings.
         */
        override fun bind(data: String, position: Int) {
            distributeTv.text = data
        }
    }

    /**
     * 历史测量记录的Item，描述时间、体重、是否选择
     */
    class RecordItem(private val displayMode: Int, private val selectListener: (UnKnownData, Int) -> Unit) : ItemHolder<UnKnownData>() {

        lateinit var weightTv: TextView
        lateinit var timeTv: TextView
        lateinit var chooseIv: ImageView

        override fun createView(context: Context): RelativeLayout {
            return context.relativeLayout {
                layoutParams = ViewGroup.LayoutParams(matchParent, dip(55))
                backgroundColor = Color.WHITE
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    // Generated ids let the time label and the image use RelativeLayout rules that
                    // refer to the weight label.
                    id = generateViewId()
                    setTextSizeAndColor(15f, Color.BLACK)
                }.lparams {
                    marginStart = dip(15)
                }.apply { weightTv = this }

                textView {
                    id = generateViewId()
                    setCaptionStyle()
                }.lparams {
                    below(weightTv)
                    sameLeft(weightTv)
                }.apply { timeTv = this }

                imageView {
                    id = generateViewId()
                    // The initial unchecked image is tinted with displayMode; bind later replaces
                    // it.
                    setImageBitmap(ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(context.resources, R.drawable.unchoose_background), displayMode))
                }.lparams {
                    alignParentEnd()
                    marginEnd = dip(15)
                    centerVertically()
                }.apply { chooseIv = this }
            }
        }

        override fun bind(data: UnKnownData, position: Int) {
            weightTv.text = IndicatorValueFormatter.formatWeight(data.weight, context).colorText(Color.BLACK)

            // timestamp is in seconds. Converting to Long before multiplying by 1000 keeps the
            // product from overflowing an Int; for example, 1,700,000,000 s becomes
            // 1,700,000,000,000 ms.
            val date = Date(data.timestamp.toLong() * 1000)
            timeTv.text = "${DateUtils.formatDateStyled(date, 2)} ${DateUtils.formatTimeStyled(date, 2)}"

            // Checked rows show the blue choose image recoloured with displayMode; unchecked rows
            // show the plain unchoose bitmap from resources.
            chooseIv.setImageBitmap(if (data.isChecked) {
                ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(context.resources, R.drawable.choose_blue_background), displayMode)
            } else {
                (context.resources.getDrawable(R.drawable.unchoose_background) as BitmapDrawable).bitmap
            })
        }

        /**
         * Flips the flag on the item itself, so a later rebind shows the same state. It then
         * updates the image at once instead of waiting for a rebind, and only afterwards calls
         * selectListener, so the listener sees the new value.
         */
        override fun onItemClick(data: UnKnownData, position: Int) {
            data.isChecked = !data.isChecked

            chooseIv.setImageBitmap(if (data.isChecked) {
                ImageUtils.replaceColorPixExceptWhite(BitmapFactory.decodeResource(context.resources, R.drawable.choose_blue_background), displayMode)
            } else {
                (context.resources.getDrawable(R.drawable.unchoose_background) as BitmapDrawable).bitmap
            })

            selectListener(data, position)
        }
    }

    /**
     * 日期的Item
     */
    class DateItem : ItemHolder<Date>() {

        lateinit var timeTv: TextView

        override fun createView(context: Context): _LinearLayout {
            // A horizontal layout from the shared factory with theme 1; the row is a 28dp grey
            // header holding one date label.
            return context.ankoView(getHorizontalLayoutFactory(), 1) {
                layoutParams = ViewGroup.LayoutParams(matchParent, dip(28))
                backgroundColor = context.resources.getColor(R.color.color_gray_f2f2f2)
                textView {
                    setBodyStyle()
                }.lparams() {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = dip(15)
                }.apply { timeTv = this }
            }
        }

        override fun bind(data: Date, position: Int) {
            // Style 3 formats the header date, while record rows use style 2 for both date and
            // time.
            timeTv.text = DateUtils.formatDateStyled(data, 3)
        }
    }
}
