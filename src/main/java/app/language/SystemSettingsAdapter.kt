/*
 * Drives the system settings list, whose data mixes SettingItem rows with a String entry for the
 * logout button. For each item, ViewTypeSelector picks a view type from the item's class and
 * ViewHolderFactory builds the matching holder for that type. Attach and detach events are passed
 * on to the holder's onAttach and onRecycle. On every bind, setting rows read stored preferences
 * for the theme color and the new-version badge, and rows report clicks to the presenter by string
 * resource ID. The logout row asks for confirmation, then clears cached user state and announces
 * the logout through a local broadcast.
 */
package app.language

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.list.ItemHolder
import app.list.ItemListController
import app.list.ItemListController.ItemViewHolder
import app.model.ThemeColorView
import app.settings.SystemSettingsPresenter
import broadcast.LocalBroadcast
import cache.AppCallback
import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.other.widget.switchbutton.XSwitchButton
import com.calnoto.foreign.system.model.VoiceDataModel
import com.dravanex.calnoto.R
import ui.dialog.DfuDialog
import ui.dialog.TextDialog
import util.DensityUtil
import app.settings.model.SettingItem
import prefs.PreferenceStore
import utils.AppUtils
import java.util.Collections

/**************************************
 * 项目用途：系统页面Adapter
 **************************************/
/**
 * 系统页面的适配器：用于展示系统设置项列表和退出按钮
 *
 * 继承自 ItemListController 来管理视图的复用
 */
class SystemSettingsAdapter(
    private val themeColor: Int,
    private val presenter: SystemSettingsPresenter
) : ItemListController<Any, Any>(
    data = Collections.emptyList(),
    holderFactory = ViewHolderFactory(presenter, themeColor)::createHolder,
    viewTypeSelector = ViewTypeSelector::viewTypeOf,
) {
    /**
     * The safe cast skips holders that are not ItemViewHolder; for the others, the item holder's
     * onAttach runs.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as? ItemViewHolder<*>)?.itemHolder?.onAttach()
    }

    /**
     * Mirrors onViewAttachedToWindow, passing detachment on as onRecycle.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? ItemViewHolder<*>)?.itemHolder?.onRecycle()
    }

    /**
     * ViewHolderFactory：根据 viewType 创建对应的 ViewHolder
     *
     * 通过 `createHolder` 动态返回不同的 ViewHolder 类型
     */
    private class ViewHolderFactory(
        private val presenter: SystemSettingsPresenter,
        private val themeColor: Int
    ) {
        /**
         * Any type other than VIEW_TYPE_ITEM gets a LogoutHolder, which matches the selector: it
         * sends every item that is not a SettingItem to VIEW_TYPE_LOGOUT.
         */
        fun createHolder(viewType: Int): ItemHolder<out Any> {
            return if (viewType == VIEW_TYPE_ITEM) {
                // 如果是设置项类型，创建 SettingRowHolder
                SettingRowHolder(presenter, themeColor)
            } else {
                // 如果是退出按钮类型，创建 LogoutHolder
                LogoutHolder(themeColor)
            }
        }
    }

    /**
     * ViewTypeSelector：根据数据类型返回视图类型
     *
     * 根据传入的数据是 SettingItem 还是 String 来选择对应的视图类型
     */
    private object ViewTypeSelector {
        fun viewTypeOf(data: Any, @Suppress("UNUSED_PARAMETER") position: Int): Int {
            // 如果数据是 SettingItem，返回 VIEW_TYPE_ITEM（设置项），否则返回 VIEW_TYPE_LOGOUT（退出按钮）
            return if (data is SettingItem) VIEW_TYPE_ITEM else VIEW_TYPE_LOGOUT
        }
    }

    // -------------------- Holders --------------------//

    /**
     * SettingRowHolder：展示每个设置项的视图
     */
    private class SettingRowHolder(
        private val presenter: SystemSettingsPresenter,
        private val themeColor: Int
    ) : ItemHolder<SettingItem>() {

        // 用于操作视图的控件
        lateinit var itemRly: RelativeLayout
        /**
         * These views are all set in inflateView, which must run before bind uses them.
         */
        lateinit var iconIv: ImageView
        lateinit var nameTv: TextView
        lateinit var arrowIv: ImageView
        lateinit var newVersionIv: ImageView
        /**
         * Every row contains this switch, but bind shows it only on the voice row.
         */
        lateinit var soundBtn: XSwitchButton

        // 创建视图
        override fun inflateView(parent: Context): View {
            // 使用 LayoutInflater 加载设置项布局
            val view = LayoutInflater.from(parent).inflate(R.layout.new_system_item, null)
            // The cast throws if the layout root is not a RelativeLayout. Because the layout is
            // inflated with a null parent, the root's layout attributes are dropped, so the params
            // below set the 50dp row height in code.
            itemRly = view as RelativeLayout
            // 设置布局参数
            itemRly.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50f)
            )

            // 获取视图控件引用
            iconIv = itemRly.findViewById(R.id.iconIv)
            nameTv = itemRly.findViewById(R.id.nameTv)
            arrowIv = itemRly.findViewById(R.id.arrowIv)
            newVersionIv = itemRly.findViewById(R.id.newVersionIv)
            soundBtn = itemRly.findViewById(R.id.soundBtn)
            // Uses the constructor color here; bind later replaces it with the stored theme color.
            soundBtn.setThemeColor(themeColor)

            // 初始化声音开关按钮的状态
            val enabled = PreferenceStore.getBoolean("voice_switch", true)
            // Building any row also copies the stored value into VoiceDataModel, so the shared
            // flag matches the preference.
            VoiceDataModel.voiceSwitchOnOff = enabled
            // isChecked is set before the listener is attached, so this starting value is not
            // written back through onVoiceSwitchChanged.
            soundBtn.isChecked = enabled

            // 设置声音开关按钮点击事件
            soundBtn.setOnCheckedChangeListener { xSwitchButton, isChecked ->
                onVoiceSwitchChanged(xSwitchButton, isChecked)
            }

            return itemRly
        }

        // 绑定数据到视图
        override fun bind(data: SettingItem, position: Int) {
            // 设置主题色
            val color = PreferenceStore.getInt("theme_color", ThemeColorView.COLOR_OCEAN)
            // Reading the preference on each bind lets rows pick up a theme change made after the
            // adapter was built with themeColor.
            soundBtn.setThemeColor(color)

            // 根据深色模式切换箭头图标
            if (AppUtils.isDarkMode) {
                // In dark mode the back-arrow drawable is recolored with the theme color, and a
                // new bitmap is made on each bind.
                arrowIv.setImageBitmap(
                    ImageUtils.replaceColorPix(
                        context, R.drawable.title_bar_logo_back, color
                    )
                )
            } else {
                arrowIv.setImageResource(R.drawable.system_item_arrow)
            }

            // 根据不同的设置项调整 UI 风格
            when (data.nameResId) {
                // Rows are told apart by their string resource ID. Each branch sets the arrow, the
                // switch and the badge, so a reused holder shows no leftover state.
                R.string.measure_voice -> {
                    // 如果是声音设置，显示开关
                    arrowIv.visibility = View.GONE
                    soundBtn.visibility = View.VISIBLE
                    newVersionIv.visibility = View.GONE
                }
                // This branch shows the arrow, hides the switch and sets the new-version badge.
                R.string.SystemViewController_about -> {
                    // 如果是“关于”选项，检查是否有新版本
                    arrowIv.visibility = View.VISIBLE
                    soundBtn.visibility = View.GONE
                    // Defaults to false, so the badge stays hidden if the key was never written.
                    val newVersion = PreferenceStore.getBoolean("key_new_version", false)
                    newVersionIv.visibility = if (newVersion) View.VISIBLE else View.GONE
                }
                else -> {
                    // 默认设置项布局
                    arrowIv.visibility = View.VISIBLE
                    soundBtn.visibility = View.GONE
                    newVersionIv.visibility = View.GONE
                }
            }

            // 设置图标和名称
            iconIv.setImageResource(data.iconResId)
            nameTv.text = context.getString(data.nameResId)

            // 设置点击事件
            itemRly.setOnClickListener { v -> onRowClicked(presenter, data, v) }
        }

        // 当ViewHolder附加到窗口时调用
        override fun onAttach() {
        }

        // 当ViewHolder从窗口分离时调用
        override fun onRecycle() {
        }

        private fun onVoiceSwitchChanged(button: XSwitchButton?, isChecked: Boolean) {
            VoiceDataModel.voiceSwitchOnOff = isChecked
            // Each toggle updates the in-memory flag and the stored preference together.
            PreferenceStore.putBoolean("voice_switch", isChecked, 0L, 1)
        }

        private fun onRowClicked(
            presenter: SystemSettingsPresenter,
            data: SettingItem,
            itemView: View
        ) {
            // Only the name resource ID reaches the presenter, so it acts as the key for which
            // setting was tapped; the clicked view is not used.
            presenter.onItemClick(data.nameResId)
        }
    }

    /**
     * LogoutHolder：展示退出按钮的视图
     */
    private class LogoutHolder(
        private val themeColor: Int
    ) : ItemHolder<String>() {

        lateinit var logoutBtn: TextView

        // 创建视图
        override fun inflateView(parent: Context): View {
            // 使用 LayoutInflater 加载退出按钮布局
            val view = LayoutInflater.from(parent).inflate(R.layout.item_system_logout, null)
            // The colors set here use the constructor color; bind then rebuilds the background
            // from the stored theme color.
            logoutBtn = view.findViewById(R.id.logoutBtn)
            // 设置退出按钮的样式
            logoutBtn.background =
                ImageUtils.getStateListDrawable(parent, themeColor, Color.WHITE)
            logoutBtn.setTextColor(
                ImageUtils.getColorStateList(
                    parent, Color.WHITE, R.color.color_94aab7
                )
            )
            return view
        }

        // 绑定数据到视图
        override fun bind(data: String, position: Int) {
            // A new listener replaces the previous one on each bind.
            logoutBtn.setOnClickListener(ClickListenerAdapter { showLogoutDialog(logoutBtn) })

            // 设置主题色
            val color = PreferenceStore.getInt("theme_color", ThemeColorView.COLOR_OCEAN)
            logoutBtn.background =
                ImageUtils.getStateListDrawable(logoutBtn.context, color, Color.WHITE)
            logoutBtn.setTextColor(
                ImageUtils.getColorStateList(
                    logoutBtn.context, Color.WHITE, R.color.color_94aab7
                )
            )
        }

        /**
         * 显示退出登录的对话框
         */
        private fun showLogoutDialog(v: View) {
            // Only onConfirm is overridden, so dismissing the dialog changes nothing.
            TextDialog.TextDialogBuilder()
                .setMessage(v.context.getString(R.string.MyViewController_doLogOut))
                .context(v.context)
                .callback(object : DfuDialog.DialogActionListener() {
                    override fun onConfirm() {
                        // The cached user list and the tourist flag are cleared before the
                        // broadcast is sent.
                        AppCallback.getInstance(v.context).remove("key_cache_user_list")
                        PreferenceStore.putBoolean("key_is_tourist_enter", false, 0L, 1)
                        val intent = Intent("kit_new_action_user_logout")
                        // The logout itself is only announced here; this holder does no navigation
                        // of its own.
                        LocalBroadcast.getInstance(v.context).sendBroadcast(intent)
                    }
                }).build().show()
        }
    }

    companion object {
        /**
         * The two values only need to differ; both ViewTypeSelector and ViewHolderFactory compare
         * against them.
         */
        private const val VIEW_TYPE_ITEM = 0   // 设置项的视图类型
        private const val VIEW_TYPE_LOGOUT = 1 // 退出按钮的视图类型
    }
}
