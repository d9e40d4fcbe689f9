/*
 * Shows measurements that were passed in through the intent, grouped under month headers, and lets
 * the user choose entries to delete or to assign to the current user. Data goes from the intent
 * extra into unknownList. buildDisplayList turns it into a mixed list of a title String, Date
 * headers and UnKnownData rows, and hands that to MeasureHistoryAdapter. Row taps and title-bar
 * actions keep selectedList and each item's isChecked in step. MeasureDataPresenter does the
 * delete or assign and then calls onDeleted or onAssigned, which drop the chosen items and rebuild
 * the list; if the list ends up empty, the screen closes.
 */
package com.calnoto.foreign.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.compare.MeasureHistoryAdapter
import app.base3.BasePresenterActivity
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.result.UnKnownData
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import decoration.DecorationFactory
import ui.dialog.TextDialog
import distribution.DistributeHelper
import app.util.generateViewId
import app.measure.data.MeasureDataPresenter
import app.measure.data.MeasureDataView
import org.jetbrains.anko.above
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textResource
import app.user2.UserSession
import util.DensityUtil
import app.ui.view.getLightBackgroundColor
import app.ui.view.horizontalLayoutFactory
import app.ui.view.styleSolidButton
import java.util.Date

class ErosUnKnownMeasureDataActivity : BasePresenterActivity<MeasureDataPresenter, MeasureDataView>(),
    MeasureDataView {

    companion object {
        /**
         * Stores the list under the same key that initData reads back. initData applies !! to that
         * extra, so starting this activity without it throws.
         */
        fun createIntent(context: Context, unknownList: ArrayList<UnKnownData>): Intent {
            return Intent(context, ErosUnKnownMeasureDataActivity::class.java)
                .putParcelableArrayListExtra("key_un_known_list", unknownList)
        }
    }

    /**
     * Built with this activity as its view, so its results come back through onAssigned and
     * onDeleted.
     */
    private val presenter = MeasureDataPresenter(this)
    var unknownList = ArrayList<UnKnownData>()
        private set
    internal lateinit var dataAdapter: MeasureHistoryAdapter
    lateinit var layoutManager: LinearLayoutManager
    var selecting = false
    /**
     * Holds the same UnKnownData objects as unknownList, so resetSelection can drop them from it
     * with removeAll.
     */
    val selectedList = ArrayList<UnKnownData>()
    lateinit var bottomLy: ViewGroup
    /**
     * Set once in initData and shown as a String header row at the top of the adapter list.
     */
    lateinit var distributeTitle: String


    override fun getPresenter(): MeasureDataPresenter {
        return presenter
    }

    /**
     * The list is trimmed before DistributeHelper.distribute runs for the current user. The !!
     * requires a logged-in session.
     */
    override fun onAssigned() {
        resetSelection()
        DistributeHelper.distribute(this@ErosUnKnownMeasureDataActivity, UserSession.currentUser()!!.userId)
    }

    override fun onDeleted() {
        resetSelection()
    }

    /**
     * Uses dataAdapter, which only initViews assigns, so this must run after initViews. The list
     * is first built without the title row, then updateTitleBar(false) prepends it, so selection
     * mode is on from the start.
     */
    override fun initData() {
        distributeTitle = resources.getString(R.string.distribute_data_to) + " " + UserSession.currentUser()!!.displayName
        unknownList.clear()
        unknownList = intent.getParcelableArrayListExtra("key_un_known_list")!!
        buildDisplayList(false)
        selecting = true
        updateTitleBar(false)
    }

    /**
     * The order matters: selected items leave unknownList before selectedList is cleared. The
     * rebuild then sees the shorter list and finishes the activity if nothing remains.
     */
    private fun resetSelection() {
        unknownList.removeAll(selectedList)
        selectedList.clear()
        updateBottomBarVisibility()
        buildDisplayList(true)
    }

    /**
     * Timestamps are seconds and are turned into milliseconds for Date. A header Date is added for
     * the first item and whenever an item's month differs from the last header. For example, items
     * on Jan 5, Jan 20 and Feb 2 give [Date Jan 5, item, item, Date Feb 2, item], with
     * distributeTitle in front when isEdit is true. Months are merged only when their items are
     * adjacent in unknownList.
     */
    private fun buildDisplayList(isEdit: Boolean) {
        val displayList = ArrayList<Any>()
        // An empty list still clears the adapter and hides the bar before finish(), so no stale
        // rows show while the screen closes.
        if (unknownList.size == 0) {
            dataAdapter.setItems(displayList)
            updateBottomBarVisibility()
            finish()
            return
        }
        if (isEdit) {
            displayList.add(distributeTitle)
        }
        var lastDate = Date(unknownList[0].timestamp.toLong() * 1000)
        displayList.add(lastDate)
        unknownList.forEach {
            val curDate = Date(it.timestamp.toLong() * 1000)
            if (!DateUtils.isSameMonth(curDate, lastDate)) {
                displayList.add(curDate)
                lastDate = curDate
            }
            displayList.add(it)
        }
        dataAdapter.setItems(displayList)
    }

    override fun initViews() {

        relativeLayout {
            backgroundColor = Color.WHITE
            val bar = titleBar {
                id = generateViewId()
                setTitleText(context.getString(R.string.unknown_measure))
                setRightText(context.getString(R.string.choose_data))
                // The right and left labels get a quarter of the screen width each, and the title
                // gets the middle half.
                rightTv.setMaxWidth(DensityUtil.screenWidth / 4)
                rightTv.gravity = Gravity.CENTER
                titleTv.setMaxWidth(DensityUtil.screenWidth * 2 / 4)
                titleTv.gravity=Gravity.CENTER
                leftTv.setMaxWidth(DensityUtil.screenWidth / 4)
                leftTv.gravity = Gravity.CENTER
                // The right label works as a three-state switch read from its current text.
                // Choose-data enters selection, and select-all checks every item. Any other text
                // clears the selection and restores the select-all label through
                // updateTitleBar(true), which adds no second title row.
                rightClick {
                    if (rightTv.text == context.getString(R.string.choose_data)) {
                        // 进入编辑模式
                        selecting = true
                        updateTitleBar(false)
                    } else if (rightTv.text == context.getString(R.string.chooseDatedistribution_selectedAll)) {
                        // 全选
                        unknownList.forEach {
                            it.isChecked = true
                        }
                        selectedList.clear()
                        selectedList.addAll(unknownList)
                        updateBottomBarVisibility()
                        setRightText(context.getString(R.string.cancel_choose_all))
                    } else {
                        // 取消全选
                        unknownList.forEach {
                            it.isChecked = false
                        }
                        selectedList.clear()
                        updateBottomBarVisibility()
                        updateTitleBar(true)

                    }
                    // Checked flags were changed in place, so every row is redrawn.
                    dataAdapter.notifyDataSetChanged()
                }
                backBtn.imageResource = R.mipmap.title_bar_logo_back_gray
                backBtn.setOnClickListener {
                    finish()
                }

            }
            // Built before the RecyclerView because that view's above(bottomLy) reads this
            // lateinit field. It starts GONE until something is selected.
            bottomLy = ankoView(horizontalLayoutFactory, theme = 1) {
                id = generateViewId()
                backgroundColor = getLightBackgroundColor(context)
                visibility = View.GONE
                button {
                    setPaddingRelative(0, 0, 0, 0)
                    textResource = R.string.MyDeviceViewController_delete
                    styleSolidButton(Color.WHITE, Color.BLACK, 16f, 0xFFB3B3B3.toInt(), dip(21.0f))
                    setOnClickListener {
                        // With nothing selected, the tap does nothing. The dialog deletes only
                        // when its listener reports 1; R.string.sure is the second button passed
                        // to setButtons.
                        if (selectedList.size > 0) {
                            TextDialog.Builder().setMessage(R.string.HistoryViewController_doDelete)
                                .setContext(context)
                                .setButtons(R.string.cancel, R.string.sure).setOnButtonClickListener {
                                    //删除
                                    if (it == 1) {
                                        presenter.deleteData(selectedList)
                                    }
                                }.create().show()

                        }
                    }

                }.lparams(width = dip(150f), height = dip(42f)) {
                    marginStart = dip(20)
                    marginEnd = dip(10)
                    gravity = Gravity.CENTER_VERTICAL

                }
                button {
                    setPaddingRelative(0, 0, 0, 0)
                    textResource = R.string.distribute
                    styleSolidButton(screenThemeColor, Color.WHITE, 16f, radius = dip(21.0f))
                    setOnClickListener {
                        // Assignment goes to the current user, and on success the presenter calls
                        // onAssigned.
                        if (selectedList.size > 0) {
                            //分发
                            presenter.assignData(selectedList, UserSession.currentUser()!!.userId)
                        }
                    }
                }.lparams(width = dip(150f), height = dip(42f)) {
                    marginEnd = dip(20)
                    marginStart = dip(10)
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL

                }
            }.lparams(width = matchParent, height = dip(50)) {
                alignParentBottom()
            }
            recyclerView {
                // Kept in a field so that updateItemAt can scroll through it.
                this@ErosUnKnownMeasureDataActivity.layoutManager = LinearLayoutManager(this@ErosUnKnownMeasureDataActivity)
                setLayoutManager(this@ErosUnKnownMeasureDataActivity.layoutManager)
                setOverScrollMode(View.OVER_SCROLL_NEVER)
                addItemDecoration(
                    DecorationFactory.DividerDecorationBuilder()
                        .padding(dip(15)).color(context.resources.getColor(R.color.list_divider_color))
                        .build()
                )
                // When not yet selecting, checking a row first calls updateTitleBar(false). That
                // inserts the title at index 0 and shifts every row down one, so the tapped row is
                // now at position + 1. In selection mode, an unchecked row is removed from
                // selectedList by equality.
                dataAdapter = MeasureHistoryAdapter(screenThemeColor) { info, position ->
                    if (!selecting) {
                        if (info.isChecked) {
                            updateTitleBar(false)
                            selectedList.add(info)
                            selecting = true
                            updateItemAt(position + 1)
                        }
                    } else {
                        if (info.isChecked) {
                            selectedList.add(info)
                            updateItemAt(position)
                        } else {
                            selectedList.remove(info)
                        }
                    }
                    updateBottomBarVisibility()
                }
                adapter = dataAdapter
            }.lparams(width = matchParent, height = ViewGroup.LayoutParams.WRAP_CONTENT) {
                below(bar)
                above(bottomLy)
            }


        }
    }

    // 选中的是最后一项时滚动到底部
    private fun updateItemAt(position: Int) {
        // For example, with nine display entries lastIndex is 8, so only a row at position 8
        // scrolls the list.
        if (dataAdapter.getItems().lastIndex == position) {
            layoutManager.scrollToPosition(dataAdapter.getItems().lastIndex)
        }
    }

    /**
     * Passing true only skips prepending distributeTitle. In both cases the right label is reset
     * to select-all, and the current adapter items are copied after the optional title.
     */
    private fun updateTitleBar(isSelectAll: Boolean) {
        getTitleBarOrCreate()!!.setRightText(getString(R.string.chooseDatedistribution_selectedAll))
        getTitleBarOrCreate()!!.applyThemeColor(screenThemeColor)
        val displayList = ArrayList<Any>()
        if (!isSelectAll) {
            displayList.add(distributeTitle)
        }
        displayList.addAll(dataAdapter.getItems())
        dataAdapter.setItems(displayList)

    }

    /**
     * The delete and distribute buttons are reachable only while at least one item is selected.
     */
    private fun updateBottomBarVisibility() {
        bottomLy.visibility = if (selectedList.size != 0) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
