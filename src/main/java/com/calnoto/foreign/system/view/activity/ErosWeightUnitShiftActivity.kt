/*
 * Shows the weight units in a list and saves the one the user taps. initData asks
 * UnitSwitchPresenter to load the units, which come back through showUnits into the lazily built
 * adapter. A tap runs selectUnit, which marks that row and stores the unit through the presenter,
 * and then opens ErosWeightChangePromptActivity.
 */
package com.calnoto.foreign.system.view.activity

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base3.BasePresenterActivity
import app.base.themedTitleBar
import com.dravanex.calnoto.R
import decoration.DecorationFactory
import app.language.BackgroundChooserAdapter
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import app.settings.UnitData
import app.settings.UnitSwitchPresenter
import app.settings.UnitSwitchView
import units.currentWeightUnit

class ErosWeightUnitShiftActivity : BasePresenterActivity<UnitSwitchPresenter, UnitSwitchView>(),
    UnitSwitchView {

    private val presenter = UnitSwitchPresenter(this)

    // 1-based index of the chosen weight unit
    private var selectedIndex = currentWeightUnit()

    override fun getPresenter(): UnitSwitchPresenter = presenter

    /**
     * Built on first use, which is when initViews attaches it to the list. Each click passes the
     * row's data and 0-based position to selectUnit before the prompt screen starts, so the save
     * is requested first.
     */
    val adapter: BackgroundChooserAdapter by lazy {
        BackgroundChooserAdapter(this, Color.parseColor("#26C134")) { data, i ->
            selectUnit(i, data.name)
            startActivity(ErosWeightChangePromptActivity.createIntent(requireHostActivity()))
        }
    }

    /**
     * Clears isChosen on every row except the one at i, then redraws the list. Because i is
     * 0-based, tapping the first row (i = 0) stores 1 in selectedIndex and sends 1 with the unit
     * name to the presenter.
     */
    fun selectUnit(i: Int, name: String) {
        adapter.data.forEachIndexed { index, data ->
            (data as UnitData).isChosen = index == i
        }
        adapter.notifyDataSetChanged()
        selectedIndex = i + 1
        getPresenter().saveWeightUnit(selectedIndex, name)
    }

    /**
     * Replaces the adapter's rows with the presenter's list, which selectUnit later walks and
     * casts back to UnitData.
     */
    override fun showUnits(listData: MutableList<UnitData>) {
        adapter.setNewData(listData)
    }

    override fun initData() {
        getPresenter().onCreate()
    }

    override fun initViews() {
        verticalLayout {
            background = resources.getDrawable(R.drawable.main_bg)

            themedTitleBar(this@ErosWeightUnitShiftActivity) {
                caption(context.resources.getString(R.string.personalize_unit_switch))
            }

            recyclerView {
                layoutManager = LinearLayoutManager(this@ErosWeightUnitShiftActivity)
                overScrollMode = View.OVER_SCROLL_NEVER
                adapter = this@ErosWeightUnitShiftActivity.adapter
                addItemDecoration(
                    DecorationFactory.Builder()
                        .color(resources.getColor(R.color.color_e3e8ec))
                        .build()
                )
            }.lparams(width = matchParent, height = wrapContent)

        }
        titleBar.applyThemeColor(Color.WHITE)
        titleBar.backgroundColor = appValue
    }
}
