/*
 * Shows one measurement record as a grid of hexagonal indicator cells below a title bar. Callers
 * start it with an intent from createIntent or newIntent, which stores the MeasuredDataModel under
 * the key that initData reads back. initViews builds the title bar and the RecyclerView in code
 * and calls setupIndicatorList last, because that method wires the adapter and the
 * BeehiveLayoutManager onto indicatorRly. initData finds a device for the record and passes the
 * items of a DeviceMeasureBatch to the adapter. Tapping a cell opens a popup placed relative to
 * that cell.
 */
package com.calnoto.foreign.history.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base3.FinishActivityAction
import app.base3.ViewClickListener
import com.calnoto.foreign.measure.model.MeasuredDataModel
import com.calnoto.foreign.measure.view.layoutmanager.BeehiveLayoutManager
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import util.DensityUtil
import ble.DeviceListSource
import app.compare.HexagonAdapter
import app.view.ViewHelper
import app.popup.ReportPopupHelper
import recyclerdsl.RecyclerViewFactories
import recyclerdsl.ScrollableRecyclerView
import app.measure.DeviceMeasureBatch
import app.measure.IndicatorItem
import viewdsl.LayoutParamsUtils
import viewdsl.LayoutView
import viewdsl.RelativeLayoutUtils
import viewdsl.UiComponents
import viewdsl.ViewUtils

class ErosIndicateActivity : BaseActivity() {

    companion object {
        /**
         * The model goes in under "key_measure_data", the same key initData reads it back from.
         */
        fun createIntent(context: Context, md: MeasuredDataModel): Intent {
            return Intent(context, ErosIndicateActivity::class.java)
                .putExtra("key_measure_data", md)
        }

        /** Same as createIntent, under the name the history list uses. */
        fun newIntent(context: Context, md: MeasuredDataModel): Intent = createIntent(context, md)
    }

    /**
     * Assigned in initViews to the RecyclerView built in code. setupIndicatorList reads it, so
     * calling that method before the assignment throws on the lateinit access.
     */
    lateinit var indicatorRly: RecyclerView

    /**
     * Built with 9, the same number the click handler uses as a modulus on the cell position.
     */
    val layoutManager: BeehiveLayoutManager by lazy {
        BeehiveLayoutManager(9, this)
    }

    val adapter: HexagonAdapter by lazy {
        HexagonAdapter(this)
    }

    private fun setupIndicatorList() {
        // Sizes the list to the full screen. This runs after initViews, so it replaces the
        // match_parent size set there.
        val layoutParams = indicatorRly.layoutParams
        layoutParams.width = DensityUtil.screenWidth
        layoutParams.height = DensityUtil.screenHeight
        indicatorRly.layoutParams = layoutParams

        // Spacing is reset before row spacing is computed. The adapter gets the same layout
        // manager instance the RecyclerView uses.
        layoutManager.resetSpacing()
        layoutManager.computeRowSpacing()
        // The cell count is fixed at 41, whatever number of items setData later supplies.
        adapter.itemCount = 41
        adapter.layoutManager = layoutManager
        indicatorRly.layoutManager = layoutManager
        indicatorRly.adapter = adapter
        adapter.setOnHexagonClickListener(object : HexagonAdapter.OnHexagonClickListener {
            override fun onHexagonClick(view: View, itemPosition: Int, data: IndicatorItem) {
                // Maps the position modulo 9 to the index passed to createPopup. Remainders 1, 2,
                // 3, 6 and 7 give 0, 1, 2, 4 and 5, while 0, 4, 5 and 8 keep the default 1. For
                // example, position 15 gives 15 % 9 = 6, so i is 4.
                var i = 1
                when (itemPosition % 9) {
                    1 -> i = 0
                    2 -> i = 1
                    3 -> i = 2
                    6 -> i = 4
                    7 -> i = 5
                    else -> {
                    }
                }
                // The popup layout is inflated without a parent. calculatePopupOffset then works
                // it out against the tapped cell to get the x and y offsets for showAtLocation.
                val inflateView = LayoutInflater.from(this@ErosIndicateActivity).inflate(R.layout.eighth_measure_popupwindow_layout, null, false)
                val popWindow = ReportPopupHelper.createPopup(this@ErosIndicateActivity, appValue, inflateView, i, data, view)
                val ints = ReportPopupHelper.calculatePopupOffset(view, inflateView)
                popWindow.showAtLocation(inflateView, Gravity.CENTER_VERTICAL, ints[0], ints[1])
            }
        })
    }

    fun showReportData(reportData: DeviceMeasureBatch) {
        // Copies the batch's items into a new list before handing them to the adapter.
        val indicatorItems = ArrayList<IndicatorItem>()
        indicatorItems.addAll(reportData.items)
        adapter.setData(indicatorItems)
    }

    override fun initData() {
        val deviceListSource = DeviceListSource()
        // The extra must be present, as createIntent puts it there. If it is absent, the non-null
        // assertion throws and the screen does not load.
        val parcelableExtra = intent.getParcelableExtra<Parcelable?>("key_measure_data")
        val model = parcelableExtra!! as MeasuredDataModel
        // If no device matches the record's scaleName and internalModel, defaultDevice is used in
        // its place.
        val findDevice = deviceListSource.findDevice(model.scaleName, model.internalModel)
        val device = (findDevice ?: deviceListSource.defaultDevice())
        showReportData(DeviceMeasureBatch(model, device, requireHostActivity()))
    }

    override fun initViews() {
        // The root is a LayoutView. The title bar and the list are added to it as children with
        // RelativeLayout parameters.
        val constructor = UiComponents.layoutViewFactory.createFactory().invoke(ViewHelper.themedContext(this, 0))
        constructor as LayoutView

        val titleBarFactory = createTitleBarFactory()
        val bgColor = appValue
        val titleBarConstructor = titleBarFactory.invoke(ViewHelper.themedContext(ViewHelper.getParentContext(constructor), bgColor)) as TitleBar
        titleBarConstructor.setCaption(titleBarConstructor.resources.getString(R.string.measure_data))
        ViewHelper.addView(constructor, titleBarConstructor)
        // The id is set so that the list's alignBelow rule can refer to the title bar.
        titleBarConstructor.setId(R.id.titleBar)
        titleBarConstructor.applyOriginThemeColor(appValue)
        titleBarConstructor.layoutParams.height = titleBarConstructor.TITLE_BAR_HEIGHT
        // A click handler that finishes the activity is attached to the back button only when
        // backBtnFlag is false.
        if (!titleBarConstructor.backBtnFlag) {
            titleBarConstructor.backBtn.setOnClickListener(ViewClickListener(FinishActivityAction(this)))
        }
        titleBar = titleBarConstructor
        titleBarConstructor.layoutParams = RelativeLayout.LayoutParams(LayoutParamsUtils.matchParent(), LayoutParamsUtils.wrapContent())

        // The list fills the space below the title bar and has a white background.
        val browsableRecyclerView = RecyclerViewFactories.recyclerViewFactory.createFactory().invoke(ViewHelper.themedContext(ViewHelper.getParentContext(constructor), 0))
        ViewUtils.setBackgroundColor(browsableRecyclerView as ScrollableRecyclerView, Color.WHITE)
        ViewHelper.addView(constructor, browsableRecyclerView)
        (browsableRecyclerView as RecyclerView).apply {
            val params = RelativeLayout.LayoutParams(LayoutParamsUtils.matchParent(), LayoutParamsUtils.matchParent())
            RelativeLayoutUtils.alignBelow(params, titleBarConstructor)
            this.layoutParams = params
            indicatorRly = browsableRecyclerView
        }

        ViewHelper.addToActivity(this, constructor)

        // Once the root is attached, the title bar is recoloured: appValue for its background,
        // btn_back for the back button, and white passed to applyThemeColor.
        titleBar?.let { ViewUtils.setBackgroundColor(it, appValue) }
        titleBar?.backBtn?.let { ViewUtils.setImageResource(it, R.drawable.btn_back) }
        titleBar?.applyThemeColor(Color.WHITE)

        // Runs last because it depends on indicatorRly, which is assigned just above.
        setupIndicatorList()
    }

}
