/*
 * Shows a list of measurement records passed in by intent, each row drawn by a
 * MeasureDataViewHolder in compare mode. Every row's scroll listener keeps the inner horizontal
 * lists of the visible rows scrolled together. The companion puts the records under
 * "key_data_list", and setupScreenViews reads them back from that key. When there are exactly two
 * records, both with valid body fat and taken on different days, the title bar gets a share icon
 * that opens ErosCompareDataActivity. Each resume logs an analytics event.
 */
package com.calnoto.health.measure.view.activity

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.history.MeasureDataViewHolder
import app.list.SimpleSectionAdapter
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.model.MeasuredDataModel
import com.calnoto.foreign.measure.view.activity.ErosCompareDataActivity
import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import dimension.DimensionUtils
import views.ViewUtils
import app.user2.UserSession
import java.util.Date
import decoration.SpaceItemDecoration

class ErosHistoryDataCompareActivity : BaseActivity() {
    lateinit var contentRc: RecyclerView
    val layoutManager by lazy {
        LinearLayoutManager(this)
    }
    val dataAdapter by lazy {
        SimpleSectionAdapter<MeasuredDataModel> {
            // Each row holder gets its own listener, which looks for the inner RecyclerView of
            // other rows in their itemView.tag.
            val viewHolder = MeasureDataViewHolder(getThemeColor(), isCompareData = true, false, 0L)
            // Keep the horizontal scroll of all visible rows in sync
            viewHolder.setScrollListener { recyclerView, dx, dy ->
                if (dx != 0) {
                    // Only rows the shared layout manager reports as visible are synced, so rows
                    // off screen keep their own offset.
                    val firstPos = layoutManager.findFirstVisibleItemPosition()
                    val lastPos = layoutManager.findLastVisibleItemPosition()
                    // With one visible row (first 3, last 3) or none (both -1) there is no other
                    // row to move, so it stops.
                    if (lastPos <= firstPos || firstPos > lastPos) {
                        return@setScrollListener
                    }
                    for (i in firstPos..lastPos) {
                        val vh = contentRc.findViewHolderForAdapterPosition(i)
                        val rv = vh?.itemView?.tag
                        // The list that raised the event is skipped so it is not scrolled twice. A
                        // row whose holder is not bound (null) or whose tag is not a RecyclerView
                        // is passed over.
                        if (rv is RecyclerView && rv != recyclerView) {
                            rv.scrollBy(dx, dy)
                        }
                        if (i == lastPos) {
                            return@setScrollListener
                        }
                    }
                }
            }
            viewHolder
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_history_data_compare
    }

    override fun initView() {
        setupScreenViews()
    }

    fun setupScreenViews(){
        titleBar{
            this.setCaption(this.context.getString(R.string.MyDeviceViewController_compare))
            this.applyThemeColor(Color.WHITE)
            ViewUtils.applyStatusBar(this,getThemeColor())
            setBackClickAction {
                finish()
            }
        }
        contentRc = findViewById(R.id.contentRc)
        contentRc.run {
            // Inside run, layoutManager means the RecyclerView property, so the qualified this is
            // needed to pick the activity's lazy instance that the scroll listener queries.
            layoutManager = this@ErosHistoryDataCompareActivity.layoutManager
            val interval = DimensionUtils.dp2px(this.context, 8)
            addItemDecoration(SpaceItemDecoration(interval))
            adapter = dataAdapter
        }
        // The extra is required: an intent without "key_data_list", unlike one from createIntent,
        // throws at the non-null assertion.
        val dataList = intent.getParcelableArrayListExtra<MeasuredDataModel>("key_data_list")!!
        dataAdapter.setData(dataList)
        // The share action exists only for a pair. For example, two valid records from the same
        // calendar day leave the title bar without it.
        if (dataList.size == 2) {
            if(dataList[0].isValidBodyfat && dataList[1].isValidBodyfat){
                run {
                    val prev = Date(dataList[0].timeStamp)
                    val lastest = Date(dataList[1].timeStamp)
                    if (DateUtils.isSameDay(prev, lastest)) {
                        // This leaves only the run block, so setup still finishes without the
                        // icon.
                        return@run
                    }
                    getTitleBar()!!.run {
                        ViewUtils.setBitmapIcon(rightIv, ImageUtils.replaceColorPix(
                            Color.WHITE,
                            BitmapFactory.decodeResource(
                                context.resources,
                                R.mipmap.history_share
                            )))
                        setRightClickAction {
                            this.context.startActivity(
                                ErosCompareDataActivity.buildIntent(context, UserSession.mineInfo!!.userId, dataList[0].timeStamp, dataList[1].timeStamp, true)
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back from the compare screen logs the event again.
        Analytics.logEvent(this@ErosHistoryDataCompareActivity, "compare_measure_data")
    }

    companion object {
        /**
         * Same intent as createIntent.
         */
        fun newBasicIntent(context: Context, dataList: ArrayList<MeasuredDataModel>): Intent = createIntent(context, dataList)

        fun createIntent(context: Context, dataList: ArrayList<MeasuredDataModel>): Intent {
            val intent = Intent(context, ErosHistoryDataCompareActivity::class.java)
            intent.putParcelableArrayListExtra("key_data_list", dataList)
            return intent
        }
    }
}
