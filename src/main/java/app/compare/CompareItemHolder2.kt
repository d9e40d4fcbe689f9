/*
 * Builds and binds one comparison row: an item name, its value with unit, and a status badge, laid
 * out as three equal columns. createView assigns the three text views that bindData later fills,
 * so it must run first. The badge's text and background share one colour, taken from the model or
 * falling back to the dark text colour.
 */
package app.compare

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import drawable.ShapeDrawableFactory
import app.list.ItemHolder
import app.ui.view.getDarkTextColor
import app.ui.view.horizontalLayout
import app.util.generateViewId
import com.calnoto.foreign.measure.model.CompareItemModel
import com.dravanex.calnoto.R
import org.jetbrains.anko.alignParentEnd
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class CompareItemHolder2(context: Context) : ItemHolder<CompareItemModel>(){


    private val colorTone1 = -5665559
    private val colorTone2 = -12992793
    private val colorTone3 = -16344
    private val colorTone4 = -1618884
    private val colorTone5 = -11295483
    private val colorTone6 = -16344
    private val colorTone7 = -5495010
    private val colorTone8 = -1618884
    private val colorTone9 = -552162
    private val colorTone10 = -16344
    private val colorTone11 = -16344
    private val colorTone12 = -5583843

    /**
     * 设置状态
     */
    private fun styleStatus(view: TextView, status: String, value: String, shapeColor: Int) {
        // Text and badge background use the same colour; the background is a drawable built by
        // ShapeDrawableFactory from share_standard_bg in that colour.
        view.textColor = shapeColor
        view.textAlignment = View.TEXT_ALIGNMENT_CENTER
        val drawable = ShapeDrawableFactory.create(context, shapeColor, R.drawable.share_standard_bg)
        view.background = drawable
    }

    //列表中需要的视图对象
    lateinit var txItemName: TextView
    lateinit var txItemData: TextView
    lateinit var txItemStatus2: TextView

    //创建视图对象
    override fun createView(context: Context) = context.relativeLayout {
        //主容器控件
        gravity = Gravity.CENTER_VERTICAL
        // Each column has width 0 and weight 1, so the name, value and status each take a third of
        // the row width.
        horizontalLayout {
            gravity = Gravity.CENTER_VERTICAL
            textView {
                //数据名称
                txItemName = this
                id = generateViewId()
                textSize = 14f
                textColor = 0XFF808080.toInt()
            }.lparams(width = 0, weight = 1f)
            textView {
                //数据值
                txItemData = this
                id = generateViewId()
                textSize = 14f
                textColor = 0XFF808080.toInt()
                gravity = Gravity.CENTER_HORIZONTAL
            }.lparams(width = 0, weight = 1f)

            relativeLayout {
                //状态值
                textView {
                    //状态值
                    txItemStatus2 = this
                    id = generateViewId()
                    textSize = 12f
                    val padding = dip(3)
                    setPadding(padding,padding,padding,padding)
                }.lparams(width = wrapContent, height = wrapContent) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    // The badge sits at the end of its column and is centred vertically, which
                    // keeps badges aligned across rows whatever their text length.
                    alignParentEnd()
                    centerVertically()
                    marginStart = dip(10)
                }
            }.lparams(width = 0, weight = 1f)
        }.lparams(width = matchParent, height = wrapContent) {
            // The row is inset 20 dp on both sides, with 8 dp padding.
            marginStart = dip(20)
            marginEnd = dip(20)
            padding = dip(8)
        }
    }

    override fun bind(data: CompareItemModel, position: Int) = bindData(data, position)

    //绑定数据
    override fun bindData(data: CompareItemModel, pos: Int) {
        //文字
        txItemName.setText(data.itemName)
        // Value and unit are joined with no space, so 65.2 and "kg" show as "65.2kg".
        txItemData.text = "${data.itemValue}${data.itemValueUnit}"
        txItemStatus2.setText(data.itemStatus)
        // An itemShapeColor of 0 counts as unset, so the dark text colour is used instead.
        val bgColor = if (data.itemShapeColor != 0) data.itemShapeColor else context.getDarkTextColor()

        styleStatus(txItemStatus2,data.itemStatus,txItemName.text.toString(),bgColor)
    }
}
