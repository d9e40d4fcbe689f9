/*
 * Lets the user choose a height unit and then moves on to login. The presenter is built with this
 * activity as its UnitSwitchView, and initData asks it for the height units. The list arrives
 * through showUnits and goes into the adapter. Each new choice is written straight to
 * KeyValueStore under "unit_height". The current choice is also written when the list arrives, so
 * a value is stored even if the user never taps. The layout is built in code, in order: a title,
 * the list, a weighted space and a Next button.
 */
package com.calnoto.foreign.main.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.language.BackgroundChooserAdapter
import click.ActionClickListener as ActionClickListener2
import com.calnoto.foreign.user.view.activity.ErosLoginActivity
import com.dravanex.calnoto.R
import app.base.BaseActivity2 as BaseViewActivity
import app.view.ViewHelper
import app.decoration.DividerDecoration
import recyclerdsl.RecyclerViewFactories
import recyclerdsl.ScrollableRecyclerView
import prefs.KeyValueStore
import app.settings.UnitData
import app.settings.UnitSwitchPresenter
import app.settings.UnitSwitchView
import viewdsl.DimensionUtils
import viewdsl.LayoutParamsUtils
import viewdsl.RootLayout
import viewdsl.ViewBuilders
import viewdsl.ViewFactories
import viewdsl.ViewUtils
import app.ui.view.setTextSizeAndColor
import app.ui.view.styleImageButtonWithDefaults

class ErosFirstHeightUnitChooseActivity : BaseViewActivity(), UnitSwitchView {

    /**
     * Built with the activity itself, so results come back through the UnitSwitchView methods
     * here.
     */
    private val presenter = UnitSwitchPresenter(this)

    /**
     * Holds the name of the last chosen unit. It starts as "inch", which showUnits saves if
     * nothing has been tapped.
     */
    private var selectedUnit = "inch"
    val adapter: BackgroundChooserAdapter by lazy {
        // A tap on a row is passed to onUnitSelected with that row's item and position.
        BackgroundChooserAdapter(this, appValue) { item, position ->
            onUnitSelected(position, item)
        }
    }

    fun onUnitSelected(position: Int, data: UnitData) {
        // Tapping the unit already chosen does nothing. Otherwise only the tapped index is marked
        // chosen: tapping position 1 of three rows sets isChosen to false, true, false. The list
        // then redraws and the new name is saved.
        if (selectedUnit != data.name) {
            adapter.items.forEachIndexed { index, unit -> unit.isChosen = index == position }
            adapter.notifyDataSetChanged()
            selectedUnit = data.name
            KeyValueStore.save("unit_height", data.name, 0L, 1)
        }
    }

    override fun showUnits(listData: MutableList<UnitData>) {
        // Replaces the adapter's items and saves the current selectedUnit, which is "inch" unless
        // a row has already been tapped.
        adapter.items = listData
        KeyValueStore.save("unit_height", selectedUnit, 0L, 1)
    }

    override fun initData() {
        presenter.loadHeightUnits()
    }

    override fun initViews() {
        val constructor = ViewFactories.rootLayoutFactory.createFactory().invoke(ViewHelper.themedContext(this, 0))
        constructor as RootLayout

        ViewUtils.setBackgroundColor(constructor,  Color.WHITE)

        val view = ViewBuilders.textView().invoke(ViewHelper.themedContext(ViewHelper.getParentContext(constructor), 0))
        with(view) {
            setTextSizeAndColor(25f, Color.BLACK)
            text =  getContext().getResources().getString(R.string.SetupDevice_selectedHeightUnit)
            gravity = Gravity.CENTER_HORIZONTAL
        }
        ViewHelper.addView(constructor, view)

        // -2 is WRAP_CONTENT for both sides. The title is centred horizontally, 80dp below the
        // top.
        val layoutParams1 = LinearLayout.LayoutParams(-2, -2)
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL
        layoutParams1.topMargin = DimensionUtils.dpToPx(constructor.context, 80)
        view.layoutParams = layoutParams1

        val recyclerView = RecyclerViewFactories.recyclerViewFactory.createFactory().invoke(ViewHelper.themedContext(ViewHelper.getParentContext(constructor), 0))
        recyclerView as ScrollableRecyclerView
        with(recyclerView) {
            layoutManager = LinearLayoutManager(this@ErosFirstHeightUnitChooseActivity)
            overScrollMode = View.OVER_SCROLL_NEVER
            adapter = this@ErosFirstHeightUnitChooseActivity.adapter

            val decoration = DividerDecoration.Builder()

            addItemDecoration(decoration.setMargin(DimensionUtils.dpToPx(context, 20)).setColor(context.resources.getColor(R.color.list_divider_color)).build())
        }
        ViewHelper.addView(constructor, recyclerView)

        // The list gets a fixed 200dp height with a 40dp gap above it.
        val layoutParams22 = LinearLayout.LayoutParams(LayoutParamsUtils.matchParent(), DimensionUtils.dpToPx(constructor.context, 200))
        layoutParams22.topMargin = DimensionUtils.dpToPx(constructor.context, 40)
        recyclerView.layoutParams = layoutParams22

        val space = ViewBuilders.space().invoke(ViewHelper.themedContext(ViewHelper.getParentContext(constructor), 0))
        ViewHelper.addView(constructor, space)

        // A height of zero with weight 1 lets the space take all leftover height, which pushes the
        // button to the bottom.
        val layoutParams33 = LinearLayout.LayoutParams(LayoutParamsUtils.matchParent(),0)
        layoutParams33.weight=   1F
        space.layoutParams = layoutParams33

        val button = ViewBuilders.button().invoke(ViewHelper.themedContext(ViewHelper.getParentContext(constructor), 0))

        button.styleImageButtonWithDefaults(appValue , Color.WHITE )
        with(button) {
            setPadding(0, 0, 0, 0)
            text = getContext().getResources().getString(R.string.LoginAndRegister_next)
            setOnClickListener(ActionClickListener2 {
                startActivity(ErosLoginActivity.newIntent(context))
                // Finishing after starting login means back from login does not return to this
                // screen.
                finish()
            })
        }
        ViewHelper.addView(constructor, button)

        // The button is 200 by 42 dp, centred horizontally and 50dp above the bottom.
        val layoutParams3 = LinearLayout.LayoutParams(DimensionUtils.dpToPx(constructor.context, 200), DimensionUtils.dpToPx(constructor.context, 42))
        layoutParams3.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        layoutParams3.bottomMargin = DimensionUtils.dpToPx(constructor.context, 50)
        button.layoutParams = layoutParams3


        ViewHelper.addToActivity(this, constructor)
    }


    companion object IntentFactory {
        fun createIntent(context: Context): Intent {
            return Intent(context, ErosFirstHeightUnitChooseActivity::class.java)
        }
    }
}
