/*
 * Offers a list of sync targets for measurements and then leaves for the main screen. The
 * presenter, started in initData, passes rows to showItems, and tapping a row opens the matching
 * screen. The guide button and the Back key both replace the whole task with the main activity.
 * Views come from activity_sync_guide through findViews and are wired in initData, while
 * applyTheme colours the button and sets the title bar.
 */
package com.calnoto.foreign.main.view.activity

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.view.KeyEvent
import android.view.View
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.base.BaseActivity2
import decoration.DecorationFactory
import app.devices.KingDeviceRepository
import drawable.ShapeDrawableFactory
import app.picker.PickerAdapter
import com.calnoto.foreign.HealthConnectActivity
import com.calnoto.foreign.syvoza.ui.SyvoZaActivity
import com.calnoto.foreign.system.view.activity.ErosFitBitActivity
import com.calnoto.foreign.system.view.activity.ErosGoogleFitActivity
import com.dravanex.calnoto.R
import org.jetbrains.anko.dip
import view.PickerItem
import view.SyncPresenter as SyncGuidePresenter
import view.SyncView as SyncGuideView

class ErosSyncMeasureGuideActivity : BaseActivity2(), SyncGuideView {

    val presenter by lazy { SyncGuidePresenter(this) }

    private val helper by lazy { KingDeviceRepository() }

    /**
     * These are nullable because only findViews sets them. If a view id is missing, the safe calls
     * in initData and applyTheme skip that wiring.
     */
    private var guideButton: Button? = null
    private var recyclerView: RecyclerView? = null

    val adapter by lazy {
        PickerAdapter(
            this@ErosSyncMeasureGuideActivity,
            pickerColor
        ) { _, position ->
            var intent: Intent? = null
            // The row position fixes the target: 0 opens ErosFitBitActivity, 1
            // ErosGoogleFitActivity, 2 HealthConnectActivity and 3 SyvoZaActivity. Any other
            // position leaves intent null, so the tap does nothing.
            when (position) {
                0 -> intent = ErosFitBitActivity.createIntent(requireHostActivity())
                1 -> intent = ErosGoogleFitActivity.createIntent(requireHostActivity())
                2 -> intent = HealthConnectActivity.createIntent(requireHostActivity())
                3 -> intent = SyvoZaActivity.createIntent(requireHostActivity())
            }
            intent?.let { startActivity(it) }
        }
    }

    companion object SyncGuideLauncher {
        /** The companion, under the name the Java callers use. */
        @JvmField
        val COMPANION = this

        fun createIntent(context: Context) =
            Intent(context, ErosSyncMeasureGuideActivity::class.java)
    }

    private fun navigateToMain() {

        val intentToMain = ErosMainActivity.createLoginIntent(this, true)
        // CLEAR_TASK together with NEW_TASK drops this screen and everything below it. The main
        // activity becomes the only one in the task, so Back cannot return here.
        intentToMain.flags = FLAG_ACTIVITY_CLEAR_TASK or FLAG_ACTIVITY_NEW_TASK
        launchActivity(intentToMain)
    }

    override fun initData() {

        // Rows may reach showItems before the recycler is set up below. The lazy adapter is the
        // same instance either way, so the rows still show once it is attached.
        presenter.onCreate()

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@ErosSyncMeasureGuideActivity)
            overScrollMode = View.OVER_SCROLL_NEVER
            adapter = this@ErosSyncMeasureGuideActivity.adapter

            addItemDecoration(
                DecorationFactory.DividerDecorationBuilder()
                    .size(this@ErosSyncMeasureGuideActivity.dip(25))
                    .drawLast(true)
                    .color(this@ErosSyncMeasureGuideActivity.context.resources.getColor(R.color.list_divider_color))
                    .build()
            )
        }

        guideButton?.setOnClickListener {
            exitToMain()
        }
    }


    override fun getLayoutId() = R.layout.activity_sync_guide

    override fun findViews() {
        guideButton = findViewById(R.id.guideBtn)
        recyclerView = findViewById(R.id.recyclerView)
    }

    override fun applyTheme() {

        guideButton?.background = ShapeDrawableFactory.createShape(this, pickerColor)

        titleBar?.setCaption(getString(R.string.title_cooperative_application))
        // The title bar's back button is hidden. The user leaves through the guide button or the
        // hardware Back key, and both open the main screen.
        titleBar?.backBtn?.visibility = View.GONE
    }

    override fun showItems(listData: MutableList<PickerItem>) {
        adapter.setItems(listData)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Returning true consumes Back, so the default finish never runs and the user goes to
            // the main screen instead.
            KeyEvent.KEYCODE_BACK -> {
                exitToMain()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun requireHostActivity() = context

    private fun exitToMain() {
        navigateToMain()
    }
}
