/*
 * Shows a measurement report as a list and lets the user save or share it as an image. initData
 * reads the timestamps, user id and mode flag from the launch intent and asks ComparePresenter to
 * load the data, and the presenter answers through showCompareReport. That method drops empty or
 * zero items and hands the rows to one of two adapters. A vs timestamp of -1 selects the
 * single-measurement adapter; any other value selects the comparison adapter, and unless
 * onlyCompare is set the title bar offers tabs that call switchMode. initData uses titleBar and
 * mRecycleView, which are only assigned in initViews. One second after data arrives, the list is
 * rescaled to fit its frame.
 */
package com.calnoto.foreign.measure.view.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.compare.CompareAdapter
import app.compare.CompareHeadAdapter
import app.base3.BasePresenterActivity
import app.measure.data.ComparePresenter
import app.measure.data.CompareView
import decoration.DecorationFactory
import ui.dialog.TextDialog
import drawable.ShapeDrawableFactory
import app.ble3.Logger
import app.permission.PermissionUtils
import util.ResourceUtils
import app.ble2.ScreenshotUtils
import util.UIHelper
import com.calnoto.foreign.measure.model.CompareHeadModel
import com.calnoto.foreign.measure.model.CompareItemModel
import com.calnoto.foreign.other.widget.recycleview.layoutmanager.ExtendLinearLayoutManager
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import org.jetbrains.anko.below
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class ErosCompareDataActivity : BasePresenterActivity<ComparePresenter, CompareView>(), CompareView {

    /**
     * Timestamp of the measurement being reported; 0 if the launch intent carries no such extra.
     */
    private var compareDataTimestamp = 0L
    /**
     * -1 means a single report with no comparison; switchMode rewrites it on each tab change.
     */
    private var vsCompareDataTimestamp = 0L
    private var userId = 0L
    /**
     * When true, the title bar shows a fixed caption instead of the two mode tabs.
     */
    private var onlyCompare = false
    val compareAdapter by lazy {
        CompareAdapter(this)
    }

    val singleAdapter by lazy {
        CompareHeadAdapter(this)
    }

    /**
     * Each call builds a new ComparePresenter, so every loadCompareData call in initData and
     * switchMode goes to a fresh instance.
     */
    override fun getPresenter(): ComparePresenter = ComparePresenter(this)

    /**
     * The head model is always the first row. An item is kept only if its value is non-empty and
     * not exactly "0", "0.0" or "0.00": "0.00" is dropped but "0.000" or "0.5" is kept.
     */
    override fun showCompareReport(model: CompareHeadModel, itemModels: ArrayList<CompareItemModel>) {
        val list = ArrayList<Any>()
        list.add(model)
        for (compareItemModel in itemModels) {
            val itemValue = compareItemModel.itemValue
            if (!TextUtils.isEmpty(itemValue) && itemValue != "0" && itemValue != "0.0" && itemValue != "0.00") {
                list.add(compareItemModel)
            }
        }
        // Counts every item received, including the dropped zero ones, and is stored in the
        // companion, so it is shared by all instances.
        compareItemCount = itemModels.size
        // The adapter is picked from the current vs timestamp, which initData or switchMode has
        // already set to match the adapter attached to the list.
        if (vsCompareDataTimestamp == -1L) {
            singleAdapter.setData(list)
        } else {
            compareAdapter.setData(list)
        }

        // Measuring is delayed one second on the current thread's looper so the new rows can be
        // laid out before their full height is taken.
        Handler()
                .postDelayed({ adjustRecycleViewHeight2() }, 1000)
    }

    companion object Launcher {
        /**
         * Companion-level state, shared by every instance of the activity.
         */
        private var compareItemCount = 0
        /**
         * The extra keys must match the ones read in initData and switchMode; onlyCompare defaults
         * to false.
         */
        fun buildIntent(context: Context, userId: Long, compareDataTimestamp: Long, vsCompareDataTimestamp: Long, onlyCompare: Boolean = false): Intent = Intent(context, ErosCompareDataActivity::class.java)
                .putExtra("compare_data_timestamp", compareDataTimestamp)
                .putExtra("vs_compare_data_timestamp", vsCompareDataTimestamp)
                .putExtra("user_id", userId)
                .putExtra("only_compare", onlyCompare)

        /** The report of the measurement at compareDataTimestamp against the one at vsCompareDataTimestamp (-1: none). */
        fun newBasicIntent(context: Context, userId: Long, compareDataTimestamp: Long, vsCompareDataTimestamp: Long): Intent =
            buildIntent(context, userId, compareDataTimestamp, vsCompareDataTimestamp)
    }

    /**
     * Tab 0 restores the vs timestamp from the intent and shows the comparison; tab 1 forces -1
     * for a single report. Any other value does nothing.
     */
    private fun switchMode(which: Int) {
        when (which) {
            0 -> {
                vsCompareDataTimestamp = intent.getLongExtra("vs_compare_data_timestamp", 0L)
                mRecycleView.adapter = compareAdapter
                getPresenter().loadCompareData(userId, compareDataTimestamp, vsCompareDataTimestamp)
            }
            1 -> {
                vsCompareDataTimestamp = -1
                mRecycleView.adapter = singleAdapter
                getPresenter().loadCompareData(userId, compareDataTimestamp, vsCompareDataTimestamp)
            }
        }
    }

    override fun initData() {
        titleBar.apply {
            backBtn.imageResource = R.drawable.btn_back
            setOnBackClickListener { finish() }
        }

        // Missing extras default to 0. Since 0 is not -1, a missing vs timestamp is treated as a
        // comparison.
        compareDataTimestamp = intent.getLongExtra("compare_data_timestamp", 0L)
        vsCompareDataTimestamp = intent.getLongExtra("vs_compare_data_timestamp", 0L)
        userId = intent.getLongExtra("user_id", 0L)
        onlyCompare = intent.getBooleanExtra("only_compare", false)

        if (vsCompareDataTimestamp == -1L) {
            // Throws if no current user is set.
            titleBar.setCaption(curUser.curUser!!.showName)
            titleBar.titleTv.textColor = Color.WHITE
            mRecycleView.adapter = singleAdapter
            getPresenter().loadCompareData(userId, compareDataTimestamp, vsCompareDataTimestamp)
        } else {
            if (onlyCompare) {
                titleBar.setCaption(resources.getString(R.string.MyDeviceViewController_compare))
                titleBar.titleTv.textColor = Color.WHITE
            } else {
                // The title text view is made wrap-content so the two radio tabs have room.
                titleBar.titleTv.width = wrapContent
                titleBar.setRadios(resources.getString(R.string.MyDeviceViewController_compare), resources.getString(R.string.share_current_data))
                titleBar.setOnTabChangeListener { which -> switchMode(which) }
            }
            // Loads in comparison mode first, which matches tab 0.
            switchMode(0)
        }

    }

    /**
     * One white drawable, created on first use and set as the list background.
     */
    val whiteBackground by lazy {

        val drawable = GradientDrawable()
        drawable.setColor(Color.WHITE)
        return@lazy drawable
    }

    // Scales the list down so that the whole report fits into the frame
    private fun adjustRecycleViewHeight2() {
        // captureHeight gives the full content height. Example: with content of 2000 px and a 1000
        // px frame, sf = 0.5 and translationY = (1000 - 2000) / 2 = -500. Scaling around the
        // view's centre leaves it spanning 500 to 1500, and the shift moves it to 0 to 1000. The
        // halving is integer division, done before toFloat.
        val realHeight = ScreenshotUtils.captureHeight(mRecycleView)
        // The list is sized to its full content height so no row is clipped before scaling.
        val lp2 = FrameLayout.LayoutParams(mRecycleView.width, realHeight)
        Logger.logDebug("CompareDataActivity", "realHeight:$realHeight;mRecycleView.width:${mRecycleView.width}")
        // Resets any earlier shift so repeated calls do not add up.
        mRecycleView.translationY = 0f
        // If the content already fits, the list keeps its scale and is centred vertically instead.
        if (realHeight > frameLayout.height) {
            val sf = frameLayout.height.toFloat() / realHeight
            mRecycleView.scaleY = sf
            mRecycleView.scaleX = sf
            val translationY = ((frameLayout.height - realHeight) / 2).toFloat()
            mRecycleView.translationY = translationY
        } else
            lp2.gravity = Gravity.CENTER_VERTICAL

        mRecycleView.layoutParams = lp2
    }

    /**
     * Assigned in initViews; reading it earlier throws.
     */
    lateinit var frameLayout: FrameLayout
    lateinit var linearLayout: LinearLayout
    lateinit var mRecycleView: RecyclerView
    lateinit var saveBtn: Button
    lateinit var shareBtn: Button

    /**
     * Builds the layout with Anko. The title bar is 45 dp at the top. The frame sits below it,
     * with a 10 dp top margin and a 55 dp bottom margin. That bottom margin leaves room for the 45
     * dp button row pinned to the bottom.
     */
    override fun initViews() {
        relativeLayout {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
            background = resources.getDrawable(R.drawable.main_bg)

            titleBar = themedTitleBar().lparams(matchParent, dip(45f))

            frameLayout = frameLayout {
                id = UIHelper.generateViewId()
                mRecycleView = recyclerView {
                    background = whiteBackground
                    id = UIHelper.generateViewId()
                    layoutManager = ExtendLinearLayoutManager(context)

                    // Dividers are inset 20 dp on both sides and drawn before the first row and
                    // after the last.
                    addItemDecoration(DecorationFactory.DividerDecorationBuilder()
                            .leftMargin(dip(20))
                            .rightMargin(dip(20))
                            .includeLast(true)
                            .includeFirst(true)
                            .color(context.resources.getColor(R.color.list_divider_color))
                            .build())
                }.lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent) {
                below(titleBar)
                addRule(RelativeLayout.CENTER_IN_PARENT)
                topMargin = dip(10)
                bottomMargin = dip(55)
            }

            linearLayout = linearLayout {
                orientation = LinearLayout.HORIZONTAL
                padding = dip(20)
                verticalPadding = dip(5)
                saveBtn = button {
                    text = context.resources.getString(R.string.save)
                    textColor = Color.GRAY
                    setOnClickListener {
                        // With storage permission, the list goes straight to
                        // ScreenshotUtils.shareRecyclerView. Without it, a non-cancelable dialog
                        // explains the request first. The list is only passed on if the user
                        // grants permission; a denial does nothing.
                        if (PermissionUtils.isPermissionGranted(this@ErosCompareDataActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ScreenshotUtils.shareRecyclerView(context, mRecycleView)
                        } else {
                            val requestStr = ResourceUtils.getString(this@ErosCompareDataActivity, R.string.android_write_external_storage)
                            TextDialog.TextDialogBuilder().setMessage(requestStr)
                                    .setPositiveText(context.resources.getString(R.string.sure))
                                    .setCancelable(false)
                                    .create(context)
                                    .onPositive { _ ->
                                        PermissionUtils.requestPermission(this@ErosCompareDataActivity, this@ErosCompareDataActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                .subscribe { permission ->
                                                    if (permission.granted)
                                                        ScreenshotUtils.shareRecyclerView(context, mRecycleView)
                                                }
                                    }.build().show()
                        }
                    }
                    background = ShapeDrawableFactory.tintedBackground(context, Color.WHITE, R.drawable.btn_main_bg)
                    horizontalPadding = dip(5)
                }.lparams(width = 0) {
                    // A width of 0 with weight 1 splits the row equally with shareBtn.
                    weight = 1f
                    horizontalPadding = dip(5)
                    setVerticalGravity(Gravity.CENTER_VERTICAL)
                    gravity = Gravity.CENTER_VERTICAL
                    marginEnd = dip(10)
                }

                shareBtn = button {
                    text = context.resources.getString(R.string.share)
                    textColor = Color.WHITE
                    // Tinted with appValue, whereas the other button uses white.
                    background = ShapeDrawableFactory.tintedBackground(context, appValue, R.drawable.btn_main_bg)
                    setOnClickListener { ScreenshotUtils.saveRecyclerViewImage(context, mRecycleView) }
                    horizontalPadding = dip(5)
                }.lparams(width = 0) {
                    weight = 1f
                    horizontalPadding = dip(5)
                    setVerticalGravity(Gravity.CENTER_VERTICAL)
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = dip(10)
                }
            }.lparams(matchParent, dip(45)) {
                // Pinned to the bottom, inside the 55 dp the frame leaves free.
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
        }
    }
}
