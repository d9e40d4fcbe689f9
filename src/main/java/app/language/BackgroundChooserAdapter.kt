/*
 * Builds the rows of a background picker list. BackgroundChooserAdapter gives ItemListController
 * an empty starting list and a factory reference, and the factory makes a new
 * BackgroundChooserHolder for any view type, passing each one the same context, theme color and
 * click callback. Each holder builds its row in code, with a name on the start side and a tinted
 * check image on the end side. bind shows the item's name and shows the image only for the chosen
 * item, while bindData passes the item and its position to the shared callback.
 */
package app.language

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import app.list.ItemHolder
import app.list.ItemListController
import app.settings.UnitData
import app.ui.view.setBodyStyle
import com.calnoto.foreign.other.image.ImageUtils
import com.dravanex.calnoto.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView

/** 背景选择适配器，用于展示背景选项列表 */
class BackgroundChooserAdapter(
    context: Context, // 上下文，用于获取资源
    @ColorInt private val themeColor: Int, // 主题颜色
    clickListener: (data: UnitData, position: Int) -> Unit, // 点击事件的回调函数
) : ItemListController<Any?, UnitData>(
    data = emptyList(), // 初始数据为空列表
    holderFactory = BackgroundHolderFactory(
        context, themeColor, clickListener
    )::createHolder, // 创建视图持有者的方法
)

// 背景持有者工厂，用于创建背景持有者视图
private class BackgroundHolderFactory(
    private val context: Context, // 上下文
    @ColorInt private val themeColor: Int, // 主题颜色
    private val clickListener: (data: UnitData, position: Int) -> Unit, // 点击事件
) {
    // 创建视图持有者
    fun createHolder(viewType: Int): ItemHolder<UnitData> =
        BackgroundChooserHolder(context, themeColor, clickListener)
}

// 背景选择项视图持有者，继承自ItemHolder，用于展示单个背景选项
private class BackgroundChooserHolder(
    context: Context, // 上下文
    @ColorInt themeColor: Int, // 主题颜色
    private val clickListener: (data: UnitData, position: Int) -> Unit, // 点击事件回调
) : ItemHolder<UnitData>() {

    /**
     * Set in inflateView and read in bind, so inflateView must run first or the lateinit access
     * throws.
     */
    lateinit var nameTv: TextView // 显示背景名称的TextView
    lateinit var chooseIv: ImageView // 显示背景选择状态的ImageView

    // 背景图像的Bitmap，延迟加载，使用主题颜色替换像素颜色
    val background: Bitmap by lazy {
        // Computed on first access in inflateView, once per holder, so each holder keeps its own
        // recolored copy of the same drawable.
        ImageUtils.replaceColorPix(context, R.drawable.choose_background, themeColor)
    }

    // 将点击事件转发给回调
    override fun bindData(data: UnitData, position: Int) = clickListener(data, position)

    // 填充布局并返回视图
    override fun inflateView(parent: Context) = with(parent) {
        // 创建RelativeLayout布局
        relativeLayout {
            // 设置布局参数：宽度为MATCH_PARENT，高度为50dp
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(50))

            // 创建TextView，显示背景名称
            val nameView = textView {
                // 设置样式
                setBodyStyle(this)
            }
            // 设置TextView的布局参数，垂直居中
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // Start and end margins follow the layout direction, unlike left and right, and so
            // match the end alignment of the check image.
            params.marginStart = dip(30)
            params.addRule(RelativeLayout.CENTER_VERTICAL)
            nameView.layoutParams = params
            nameTv = nameView // 保存TextView的引用

            // 创建ImageView，作为背景选择的图标
            val chooseView = imageView {
                // Hidden until bind runs; bind sets the visibility both ways, so a reused row
                // never keeps an old check mark.
                visibility = View.GONE
                // The qualified this selects the holder's bitmap, because inside the imageView
                // block a bare background would resolve to the ImageView's own background.
                setImageBitmap(this@BackgroundChooserHolder.background) // 设置背景图像
            }
            val imageParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            // 设置图像的边距
            imageParams.marginEnd = dip(30)
            // 将图像放置在垂直居中和右侧对齐
            imageParams.addRule(RelativeLayout.CENTER_VERTICAL)
            // ALIGN_PARENT_END places the check at the end edge, and marginEnd keeps it 30dp in
            // from that edge.
            imageParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            chooseView.layoutParams = imageParams

            // Kept so that bind can toggle this image for each item without searching the view
            // tree.
            chooseIv = chooseView // 保存ImageView的引用
        }

    }

    // 绑定数据到视图，设置背景名称和选中状态的显示
    override fun bind(data: UnitData, position: Int) {
        nameTv.text = data.name // 设置背景名称
        chooseIv.visibility = if (data.isChosen) View.VISIBLE else View.GONE // 根据选中状态显示图标
    }
}
