/*
 * Shows the system settings list, whose rows come from SystemSettingsPresenter through showItems,
 * with an optional logout row after the settings items. initData builds the title bar and list,
 * starts the presenter, then registers a local receiver that re-themes the title bar and redraws
 * the list on version or theme-color broadcasts; onDestroy unregisters it. DividerDecoration reads
 * systemModelList from the activity to space and draw separators, so showItems must have stored a
 * list before rows are laid out.
 */
package com.calnoto.foreign.system.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base3.BasePresenterActivity
import app.language.SystemSettingsAdapter
import app.settings.SystemSettingsPresenter
import app.settings.SystemSettingsView
import config.FeatureFlags
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import dimension.DimensionUtils
import extensions.setBackgroundColor
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import connection.ConnectionChecker
import app.settings.model.SettingItem

class ErosNewSystemActivity : BasePresenterActivity<SystemSettingsPresenter, SystemSettingsView>(), SystemSettingsView {

    private val presenter: SystemSettingsPresenter = SystemSettingsPresenter(this)
    private val repository: ConnectionChecker by lazy { ConnectionChecker() }

    /**
     * Both actions trigger the same refresh and other actions are ignored; the lateinit fields it
     * touches are assigned in initData before registration.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (action == "action_new_version" || action == "action_themecolor") {
                refreshTitleBar()
                recyclerAdapter.notifyDataSetChanged()
            }
        }
    }

    lateinit var localBroadcastManager: LocalBroadcastManager
    lateinit var recyclerAdapter: SystemSettingsAdapter
    lateinit var mTitleBar: TitleBar

    override fun getPresenter(): SystemSettingsPresenter = presenter
    override fun getLayoutId(): Int = R.layout.activity_new_system
    override fun requireHostActivity(): Context = this

    /**
     * Assigns the lateinit mTitleBar and recyclerAdapter, so it must run before showItems,
     * refreshTitleBar or the receiver use them; themeColor is read here once for both the title
     * bar and the adapter.
     */
    fun setupScreenViews() {
        mTitleBar = findViewById<TitleBar>(R.id.titleBar)
        mTitleBar.setTitle(mTitleBar.context.getString(R.string.system_setting))
        mTitleBar.applyThemeColor(-0x1)
        setBackgroundColor(mTitleBar, themeColor)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        setBackgroundColor(recyclerView, recyclerView.context.resources.getColor(R.color.color_gray_fafafa))
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerDecoration(recyclerView, this))
        recyclerAdapter = SystemSettingsAdapter(themeColor, presenter)
        recyclerView.adapter = recyclerAdapter
        recyclerView.setItemViewCacheSize(5)
        recyclerView.setHasFixedSize(true)
    }

    override fun initData() {
        setupScreenViews()
        // Runs after setupScreenViews so the adapter already exists if the presenter delivers
        // items through showItems.
        presenter.onCreate()
        // Register to receive broadcast messages
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_new_version")
        intentFilter.addAction("action_themecolor")
        localBroadcastManager.registerReceiver(receiver, intentFilter)
    }

    /**
     * Holds only the settings items, not the appended logout row; the decoration uses its size to
     * tell the two apart.
     */
    lateinit var systemModelList: List<SettingItem>

    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager.unregisterReceiver(receiver)
    }

    /**
     * When the flag is off the logout row is always added; when on, only for a logged-in user.
     * Example: four settings items, flag on, logged in gives five entries, and the decoration
     * leaves position 4 undecorated because 4 > size - 1 = 3.
     */
    override fun showItems(list: List<SettingItem>) {
        val adapterData = ArrayList<Any>()
        this.systemModelList = list
        adapterData.addAll(list)
        // 游客模式(没有登陆账号)不显示退出登录栏
        if (FeatureFlags.isEnabled()) {
                if (repository.isLoggedIn()) { // 是否登录，只有登录之后才会显示退出登录
                    adapterData.add(getString(R.string.MyViewController_logout))
                }
        } else {
            adapterData.add(getString(R.string.MyViewController_logout))
        }
        recyclerAdapter.setData(adapterData)
    }

    override fun refreshTitleBar() {
        mTitleBar.setTitle(mTitleBar.context.getString(R.string.system_setting))
        mTitleBar.applyThemeColor(-0x1)
        setBackgroundColor(mTitleBar, themeColor)
    }

    /**
     * Decorates settings rows only, indexing systemModelList by position, which relies on the
     * settings items filling positions 0 to size - 1 of the adapter.
     */
    private class DividerDecoration(private val recyclerView: RecyclerView, private val activity: ErosNewSystemActivity) : RecyclerView.ItemDecoration() {
        private val paint: Paint = Paint()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Positions beyond the settings items, such as the logout row, get no offset. A
            // NO_POSITION of -1 also gets no offset.
            if (position != RecyclerView.NO_POSITION && position <= activity.systemModelList.size - 1) {
                // The first row gets no top offset even when it is a group head.
                if (position == 0) {
                    return
                }
                val item = activity.systemModelList[position]
                // Group heads after position 0 get 21 dp above them; every other settings row gets
                // 1 dp, which onDraw fills with the separator line.
                if (item.isGroupHead() && position == 0) {
                    outRect.top = DimensionUtils.dpToPx(recyclerView.context, 21)
                } else if (item.isGroupHead() && position != 0) {
                    outRect.top = DimensionUtils.dpToPx(recyclerView.context, 21)
                } else {
                    outRect.top = DimensionUtils.dpToPx(recyclerView.context, 1)
                }
                // A group tail also reserves 1 dp below for the closing line drawn in onDraw.
                if (item.isGroupTail()) {
                    outRect.bottom = DimensionUtils.dpToPx(recyclerView.context, 1)
                }
            }
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val color = recyclerView.context.resources.getColor(R.color.color_e3e8ec)
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val layoutParams = child.layoutParams as RecyclerView.LayoutParams
                // Uses the layout position, so lines follow where each view is currently placed.
                val position = layoutParams.viewLayoutPosition
                if (position <= activity.systemModelList.size - 1) {
                    val item = activity.systemModelList[position]
                    if (item.isGroupHead()) {
                        paint.color = color
                        canvas.drawRect(
                            0f, child.top - DimensionUtils.dpToPx(recyclerView.context, 1).toFloat(),
                            parent.width.toFloat(), child.top.toFloat(), paint
                        )
                    } else {
                        // With a 0 dp inset the colored line spans the full width and the second
                        // rectangle, from 0 to leftPadding, has no width.
                        val leftPadding = DimensionUtils.dpToPx(recyclerView.context, 0)
                        paint.color = color
                        canvas.drawRect(
                            leftPadding.toFloat(), child.top - DimensionUtils.dpToPx(recyclerView.context, 1)
                                .toFloat(), parent.width.toFloat(), child.top.toFloat(), paint
                        )
                        paint.color = -0x1
                        canvas.drawRect(
                            0f, child.top - DimensionUtils.dpToPx(recyclerView.context, 1)
                                .toFloat(), leftPadding.toFloat(), child.top.toFloat(), paint
                        )
                    }
                    if (item.isGroupTail()) {
                        paint.color = color
                        canvas.drawRect(0f, child.bottom.toFloat(), parent.width.toFloat(), child.bottom.toFloat() + DimensionUtils.dpToPx(recyclerView.context, 1), paint)
                    }
                } else {
                    // Stops at the first child whose position lies past the settings items;
                    // children after it get no lines.
                    break
                }
            }
        }
    }

    companion object
}
