/*
 * Builds and binds the header row of a comparison list. The header is a theme-coloured panel with
 * a hexagon avatar, plus a tinted pill showing the measurement date that overlaps the panel's
 * lower edge. createView must run before bindData, since bindData writes into the iconImage and
 * txDateEnd views that createView assigns. The accent colour comes from the application's theme
 * colour and is read lazily on first use.
 */
package app.compare

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.list.ItemHolder
import app.user2.UserSession as UserCenterHolder
import app.util.generateViewId
import com.calnoto.foreign.base.BaseApplication
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.model.CompareHeadModel
import com.calnoto.foreign.measure.widget.HexagonView
import com.dravanex.calnoto.R
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class CompareHeadHolder(context: Context) : ItemHolder<CompareHeadModel>(){

    /**
     * Requires the application context to be a BaseApplication; otherwise the cast fails.
     */
    private val accentColor by lazy { (context.applicationContext as BaseApplication).getThemeColor() }
    private val backgroundDrawable by lazy {
        GradientDrawable().apply {
            setColor((context.applicationContext as BaseApplication).getThemeColor())
            cornerRadius = context.dip(15).toFloat()
        }
    }

    lateinit var contentLayout: RelativeLayout
    //测量对比日期
    lateinit var txDateEnd: TextView
    //图标
    lateinit var iconImage: HexagonView

    //创建视图对象
    override fun createView(context: Context) = context.relativeLayout {
        //主容器
        //子项容器
        relativeLayout {
            contentLayout = this
            id = generateViewId()
            //渐变背景
            imageView {
                // Masks only the alpha byte of the accent colour. With an opaque accent, the panel
                // fades from alpha 0xFF at the top to 0xB3 (about 70%) at the bottom; for example,
                // 0xFF3366CC and 0xB3FFFFFF gives 0xB33366CC. An accent that is already
                // translucent keeps the lower of the two alphas at each stop.
                val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        accentColor and 0xFFFFFFFF.toInt(),
                        accentColor and 0xF2FFFFFF.toInt(),
                        accentColor and 0xE6FFFFFF.toInt(),
                        accentColor and 0xD9FFFFFF.toInt(),
                        accentColor and 0xCCFFFFFF.toInt(),
                        accentColor and 0xBFFFFFFF.toInt(),
                        accentColor and 0xB3FFFFFF.toInt()
                    )
                )
                this.backgroundDrawable = drawable
            }.lparams(
                width = matchParent,
                height = matchParent
            )
            // Wrapper centred horizontally 30 dp below the panel top; the avatar is added to it
            // below, and the status block is placed under it.
            val avatarLayout = linearLayout {
                id = generateViewId()
            }.lparams(width = wrapContent, height = wrapContent) {
                centerHorizontally()
                topMargin = dip(30)
            }
            //头像
            iconImage = HexagonView(context)
            // The 100 dp hexagon shows the launcher icon until bindData loads the current user's
            // avatar into it.
            iconImage.layoutParams = RelativeLayout.LayoutParams(dip(100), dip(100))
            iconImage.setBorderColor(Color.TRANSPARENT)
            iconImage.setBorderWidth(dip(1))
            iconImage.setImageResource(R.mipmap.ic_launcher)
            avatarLayout.addView(iconImage)

            linearLayout {
                //状态底部
            }.lparams(width = matchParent, height = wrapContent) {
                // Empty block anchored 15 dp under the avatar wrapper.
                below(avatarLayout)
                topMargin = dip(15)
            }
        }.lparams(width = matchParent, height = dip(180))
        //footerLayout
        relativeLayout {
            gravity = Gravity.CENTER
            imageView {
                imageResource = R.drawable.btn_main_bg
                scaleType = ImageView.ScaleType.FIT_XY
                // Tints the stretched button background with the accent colour so that the pill
                // matches the panel.
                setColorFilter(accentColor)
            }.lparams(width = matchParent, height = matchParent)
            //日期文字
            textView {
                id = generateViewId()
                txDateEnd = this
                textColor = Color.WHITE
                textSize = 12f
            }.lparams(width = wrapContent, height = wrapContent) {
                centerInParent()
            }
        }.lparams(width = matchParent, height = dip(35)) {
            marginStart = dip(50)
            marginEnd = dip(50)
            centerHorizontally()
            // The footer is placed from the top of the outer layout. A 162 dp margin against the
            // 180 dp panel makes the 35 dp pill overlap the panel's bottom by 18 dp.
            topMargin = dip(162)
        }
    }

    /**
     * Both binding entry points go through bindData.
     */
    override fun bind(data: CompareHeadModel, position: Int) = bindData(data, position)

    //绑定数据
    override fun bindData(data: CompareHeadModel, pos: Int) {
        //文字
        //加载头像
       val user= UserCenterHolder.current()
        // UserCenterHolder.current() must return a user; with none, the `!!` throws.
        user!!.loadAvatar(iconImage)
        // Formats measureDate using the pattern held in the date_format_day string resource.
        txDateEnd.text =
            DateUtils.formatWithPattern(data.measureDate, context.resources.getString(R.string.date_format_day))
    }
}
