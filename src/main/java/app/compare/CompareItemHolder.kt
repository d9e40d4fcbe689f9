/*
 * Builds one compare row in code and fills it from a CompareItemModel. The row is a name line
 * above a horizontal row holding the vs status badge, a tinted share icon, the current status
 * badge and a symbol, value and unit group. inflateView creates the views and stores each child in
 * a lateinit field. bind then writes into those fields, so it needs inflateView to have run on
 * this holder first, or the property access throws. Both status badges go through
 * applyStatusStyle, which gives text and background the same colour.
 */
package app.compare

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import drawable.ShapeDrawableFactory
import app.list.ItemHolder
import app.ui.view.getDarkTextColor
import app.ui.view.horizontalLayoutFactory
import app.util.generateViewId
import com.calnoto.foreign.measure.model.CompareItemModel
import com.dravanex.calnoto.R
import org.jetbrains.anko.`$$Anko$Factories$Sdk25View`
import org.jetbrains.anko.`$$Anko$Factories$Sdk25ViewGroup`
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.wrapContent
import app.view.a_2

class CompareItemHolder(context: Context) : ItemHolder<CompareItemModel>() {
    /**
     * Assigned only inside inflateView. Every bind call writes to these views.
     */
    lateinit var txItemName: TextView
    lateinit var txItemStatus1: TextView
    lateinit var txItemStatus2: TextView
    lateinit var txItemValueSymbol: TextView
    lateinit var txItemValue: TextView
    lateinit var txItemValueUnit: TextView
    lateinit var imageIcon: ImageView

    private val colorDefault1 = -5665559
    private val colorDefault2 = -12992793
    private val colorDefault3 = -16344
    private val colorDefault4 = -1618884
    private val colorDefault5 = -11295483
    private val colorDefault6 = -16344
    private val colorDefault7 = -5495010
    private val colorDefault8 = -1618884
    private val colorDefault9 = -552162
    private val colorDefault10 = -16344
    private val colorDefault11 = -16344
    private val colorDefault12 = -5583843

    /**
     * Creates the whole view tree by hand and returns the root RelativeLayout. Each child gets an
     * id from generateViewId, and the row placement depends on that id existing for
     * below(txItemName).
     */
    override fun inflateView(context: Context): RelativeLayout {

        return with(this@CompareItemHolder) {

            val uiComponents = `$$Anko$Factories$Sdk25ViewGroup`
            val viewBuilders = `$$Anko$Factories$Sdk25View`
            val viewHelper = a_2.a
            // viewBuilders.TEXT_VIEW 文本框 viewBuilders.IMAGE_VIEW 图片
            // 最顶层的整体 --- 开始
            // 父布局
            val relativeParent = uiComponents.RELATIVE_LAYOUT.invoke(viewHelper.f(context, 0)).apply {
                backgroundColor = -1
                // Alpha on the root fades the whole row, children included, to 60% opacity.
                alpha = 0.6f
                gravity = Gravity.CENTER_VERTICAL
            }

            // 顶部显示指标名称的TextView -----开始
            viewBuilders.TEXT_VIEW.invoke(viewHelper.f(viewHelper.e(relativeParent), 0)).apply {
                // This id matters: the row below is anchored under this view through
                // below(txItemName).
                id = generateViewId()
                textSize = 12F
                textColor = -8355712
                viewHelper.c(relativeParent, this)
                layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply {
                    // The 20dp start margin matches the row's start margin set later, so the name
                    // and the badges line up.
                    marginStart = relativeParent.context.dip(20)
                    topMargin = relativeParent.context.dip(5)
                }
                txItemName = this
            }
            // 顶部显示指标名称的TextView ----结束

            // 短下划线对象 ----开始
            val relativeLines = horizontalLayoutFactory.invoke(viewHelper.f(viewHelper.e(relativeParent), 1)).apply {
                gravity = Gravity.CENTER_VERTICAL
            }

            // 短下划线 左边部分---开始
            val leftTitleTxLin = uiComponents.LINEAR_LAYOUT.invoke(viewHelper.f(viewHelper.e(relativeLines), 0))

            // 短下划线 左边部分的文本
            viewBuilders.TEXT_VIEW.invoke(viewHelper.f(viewHelper.e(leftTitleTxLin), 0)).apply {
                id = generateViewId()
                textSize = 10f
                horizontalPadding = this.context.dip(5)
                viewHelper.c(leftTitleTxLin, this)
                txItemStatus1 = this
            }
            viewHelper.c(relativeLines, leftTitleTxLin)
            // A width of 0 with weight 3, against the right group's 4.5, splits the row's leftover
            // width 3:4.5. For example, 300px left after the icon gives 120px here and 180px to
            // the right group.
            leftTitleTxLin.layoutParams = LinearLayout.LayoutParams(relativeLines.context.dip(0), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 3f
            }
            // 短下划线 左边部分---结束

            // 线后的分享图标---开始
            viewBuilders.IMAGE_VIEW.invoke(viewHelper.f(viewHelper.e(relativeLines), 0)).apply {
                id = generateViewId()
                // This replaces the CENTER_VERTICAL set on the row earlier, so the row's children
                // are centred both horizontally and vertically.
                relativeLines.gravity = Gravity.CENTER
                // Tints the share mipmap with color_aec0cd so the icon matches the row's muted
                // palette.
                setImageDrawable(ShapeDrawableFactory.createTintedDrawable(context, context.resources.getColor(R.color.color_aec0cd), R.mipmap.compare_share_white))
                viewHelper.c(relativeLines, this)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    marginStart = relativeLines.context.dip(5)
                    marginEnd = relativeLines.context.dip(5)
                }
                imageIcon = this
            }
            // 线后的分享图标---结束

            // 分享右边布局，数字 + 箭头 ----开始
            val relativeRightAll = horizontalLayoutFactory.invoke(viewHelper.f(viewHelper.e(relativeLines), 1)).apply {
                gravity = Gravity.CENTER_VERTICAL
            }

            // 分享右边布局，数字 + 箭头 ----中间
            viewBuilders.TEXT_VIEW.invoke(viewHelper.f(viewHelper.e(relativeRightAll), 0)).apply {
                id = generateViewId()
                textSize = 10f
                horizontalPadding = this.context.dip(5)
                // Caps the current status at 110dp so a long label cannot crowd the value group
                // inside its 4.5 share.
                maxWidth = this.context.dip(110)
                viewHelper.c(relativeRightAll, this)
                txItemStatus2 = this
            }

            val arrowRelative = horizontalLayoutFactory.invoke(viewHelper.f(viewHelper.e(relativeRightAll), 1)).apply {
                gravity = Gravity.CENTER_VERTICAL
                // Reserves at least 100dp for symbol, value and unit, even when the value text is
                // short.
                minimumWidth = this.context.dip(100)
            }
            viewBuilders.TEXT_VIEW.invoke(viewHelper.f(viewHelper.e(arrowRelative), 0)).apply {
                id = generateViewId()
                textColor = -11711155
                textSize = 13F
                typeface = Typeface.DEFAULT_BOLD
                viewHelper.c(arrowRelative, this)
                txItemValueSymbol = this
            }
            viewBuilders.TEXT_VIEW.invoke(viewHelper.f(viewHelper.e(arrowRelative), 0)).apply {
                id = generateViewId()
                textColor = -11711155
                textSize = 13F
                typeface = Typeface.DEFAULT_BOLD
                viewHelper.c(arrowRelative, this)
                txItemValue = this
            }
            viewBuilders.TEXT_VIEW.invoke(viewHelper.f(viewHelper.e(arrowRelative), 0)).apply {
                id = generateViewId()
                textColor = -11711155
                // The unit uses smaller 8sp text and BOTTOM gravity below, so it sits low beside
                // the 13sp bold value.
                textSize = 8f
                viewHelper.c(arrowRelative, this)
                layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    gravity = Gravity.BOTTOM
                }
                txItemValueUnit = this
            }
            viewHelper.c(relativeRightAll, arrowRelative)
            arrowRelative.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = relativeRightAll.context.dip(10)
            }

            viewHelper.c(relativeLines, relativeRightAll)
            // Zero width plus weight 4.5 gives this group the larger part of the leftover row
            // width.
            relativeRightAll.layoutParams = LinearLayout.LayoutParams(relativeLines.context.dip(0), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 4.5f
            }
            // 分享右边布局，数字 + 箭头 ----结束

            viewHelper.c(relativeParent, relativeLines)
            relativeLines.layoutParams = RelativeLayout.LayoutParams(matchParent, wrapContent).apply {
                marginStart = relativeParent.context.dip(20)
                topMargin = relativeParent.context.dip(3)
                // 位于指标名称下方
                below(txItemName)
                // This is set inside the row's params block but pads the root, adding 6dp below
                // the badge row.
                relativeParent.bottomPadding = relativeParent.context.dip(6)
            }
            // 短下划线对象 ---- 结束

            // 布局内容总体结束
            viewHelper.b(context, relativeParent)
            // The finished root is returned for the list to display.
            relativeParent
        }
    }


    /**
     * Centres the label's text and uses one colour for both its text and its tinted
     * share_standard_bg background.
     */
    private fun applyStatusStyle(textView: TextView, statusText: String, _key: String,Color: Int) {

            textView.textColor = Color
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER

        // A new tinted drawable is built on each call, so every bind replaces the previous
        // background.
        textView.background =
                ShapeDrawableFactory.createTintedDrawable(context, Color, R.drawable.share_standard_bg)

    }


    /**
     * Fills the name, both status badges and the value group from the model on each bind.
     */
    override fun bind(data: CompareItemModel, position: Int) {
        txItemName.text = data.itemName
        txItemStatus1.text = data.vsItemStatus
        // A shape colour of 0 is treated as not set and falls back to the context's dark text
        // colour; any nonzero value is used as is.
        val color1 = if (data.vsItemShapeColor != 0) {
            data.vsItemShapeColor
        } else {
            context.getDarkTextColor()
        }
        applyStatusStyle(txItemStatus1,   data.vsItemStatus,txItemName.text.toString(),color1)
        txItemStatus2.text = data.itemStatus
        // Uses the same zero fallback rule for the current status badge.
        val color2 = if (data.itemShapeColor != 0) {
            data.itemShapeColor
        } else {
            context.getDarkTextColor()
        }
        applyStatusStyle(txItemStatus2,   data.itemStatus,txItemName.text.toString(),color2)
        // A symbol of "--" marks a missing value. Only the dashes are shown, and value and unit
        // are blanked so no text from an earlier bind remains.
        if (data.itemValueSymbol == "--"){
            txItemValueSymbol.text = data.itemValueSymbol
            txItemValue.text = ""
            txItemValueUnit.text = ""
        } else {
            // Otherwise symbol, value and unit are shown together as given.
            txItemValueSymbol.text = data.itemValueSymbol
            txItemValue.text = data.itemValue
            txItemValueUnit.text = data.itemValueUnit
        }


    }
}
