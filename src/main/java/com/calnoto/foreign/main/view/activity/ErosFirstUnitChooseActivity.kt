/*
 * Lets the user pick a weight unit during first setup. The presenter is started from initData and
 * hands the unit rows to showUnits, which fills a lazily built adapter. Each tap marks that row
 * chosen and saves the unit at once, so Next only opens the height unit screen and closes this
 * one. When launched with the eedUpdateLanguage extra, the screen also sends the stored language
 * to the server first, without waiting for the result.
 */
package com.calnoto.foreign.main.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.base.BaseActivity2 as BaseDslActivity
import app.base3.ApiResult
import decoration.DecorationFactory
import app.language.BackgroundChooserAdapter
import app.log.logDebug
import app.log.logError
import app.profile.UserProfileRepository
import app.ble2.DefaultSubscriber
import app.settings.UnitData
import app.settings.UnitSwitchPresenter
import app.settings.UnitSwitchView
import prefs.SpUtils
import app.ui.view.styleSolidButtonWithDefaults
import app.ui.view.textSizeAndColor
import app.unit.UnitConfig
import com.calnoto.foreign.system.view.behaviour.LanguageView
import com.dravanex.calnoto.R
import org.jetbrains.anko.*
import org.jetbrains.anko.recyclerview.v7.recyclerView

class ErosFirstUnitChooseActivity : BaseDslActivity(), UnitSwitchView {

    private val presenter = UnitSwitchPresenter(this)

    /**
     * Starts from the stored weight unit; selectUnit overwrites it with the 1-based value it
     * saves.
     */
    private var mSelectPosition = UnitConfig.getWeightUnit()

    /**
     * Runs from the adapter's row callback. It clears chosen on every row except the tapped one,
     * redraws the whole list, then saves position plus one, so tapping the second row (position 1)
     * stores unit 2. Each item is cast to UnitData, so the adapter must hold only UnitData rows.
     */
    fun selectUnit(position: Int, name: String) {
        mAdapter.getItems().forEachIndexed { index, unitData ->
            (unitData as UnitData).chosen = index == position
        }
        mAdapter.notifyDataSetChanged()
        mSelectPosition = position.plus(1)
        presenter.saveWeightUnit(mSelectPosition, name)
    }

    /**
     * Built on first use, which is either showUnits or the recycler setup in initView, whichever
     * runs first; both see the same instance.
     */
    val mAdapter by lazy {
        BackgroundChooserAdapter(
            this@ErosFirstUnitChooseActivity,
            appValue
        ) { data: UnitData, position: Int ->
            selectUnit(position, data.name)
        }
    }

    /**
     * Both fields point at this same companion object, so COMPANION.createIntent and
     * Navigator.createIntent build the same Intent.
     */
    companion object UnitChooseLauncher {
        /** The companion, under the names the Java callers use. */
        @JvmField
        val COMPANION = this
        @JvmField
        val Navigator = this

        fun createIntent(context: Context) =
            Intent(context, ErosFirstUnitChooseActivity::class.java)
    }


    override fun initData() {
        // The language is read with English as the fallback and sent to the server in the
        // background. Success and failure are only logged, and presenter.onCreate below runs
        // either way.
        if (intent.hasExtra("eedUpdateLanguage")) {
            val language = SpUtils.getString("sp_key_language", LanguageView.LanguageType.ENGLISH_TYPE.language)
            var subscriber = UserProfileRepository.resetLocale(language)
            subscriber.subscribe(object : DefaultSubscriber<ApiResult>() {
                override fun onComplete() {
                    super.onComplete()
                }

                override fun onNext(result: ApiResult?) {
                    logDebug("FirstUnitChooseActivity", "成功保存语言到服务器")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    logError("FirstUnitChooseActivity", "网络不好,语言未保存到服务器")
                }
            })
        }
        presenter.onCreate()
    }

    override fun showUnits(listData: MutableList<UnitData>) {
        mAdapter.setItems(listData)
    }

    override fun initView() {
        verticalLayout {
            backgroundColor = Color.WHITE

            textView {
                textSizeAndColor(25f, Color.BLACK)
                text = context.resources.getString(R.string.SetupDevice_selectedUnit)

                gravity = android.view.Gravity.CENTER_HORIZONTAL
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dip(80)
            }

            // Fixed at 200dp tall with overscroll glow turned off, so a longer unit list scrolls
            // inside this box.
            recyclerView {
                layoutManager = LinearLayoutManager(this@ErosFirstUnitChooseActivity)
                overScrollMode = View.OVER_SCROLL_NEVER
                adapter = mAdapter

                addItemDecoration(
                    DecorationFactory.DividerDecorationBuilder()
                        .size(dip(20))
                        .color(context.resources.getColor(R.color.list_divider_color))
                        .build()
                )

            }.lparams(matchParent, dip(200)) {
                topMargin = dip(40)
            }

            // The weighted spacer takes all the leftover height, which pushes the button down to
            // its bottom margin.
            space { }.lparams(matchParent, 0) {
                weight = 1f
            }

            button {
                styleSolidButtonWithDefaults(appValue, Color.WHITE)

                setPadding(0 , 0, 0 ,0)
                text = context.resources.getString(R.string.LoginAndRegister_next)
                // The unit was already saved when it was tapped, so this only moves on. finish
                // removes this screen, so Back from the height screen does not come back here.
                setOnClickListener {
                    startActivity(ErosFirstHeightUnitChooseActivity.createIntent(context))
                    finish()
                }
            }.lparams(context.dip(200),context.dip(42)) {
                bottomMargin = context.dip(50)
                gravity = Gravity.CENTER_HORIZONTAL or  Gravity.BOTTOM
            }


        }
    }

}
