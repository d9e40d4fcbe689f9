/*
 * Lets the user pick a body weight on a ruler as the third account-retrieval step, then saves it
 * locally and uploads it. setupViews styles the two-line title and seeds the ruler with a default
 * in the unit that IndicatorValueFormatter reports. Each ruler change passes through
 * applyWeightChange, which keeps weight in kilograms whatever unit is shown. Pressing the step
 * button stores that value in preferences and sends it through RetrieveDataPresenter, and the
 * onSaveSuccess callback then moves on to step four.
 */
package com.calnoto.foreign.retrieve.activity

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import app.base.BaseActivity2
import util.MathUtil
import drawable.ShapeDrawableFactory
import app.units.IndicatorValueFormatter
import prefs.PreferenceStore
import app.ble3.Logger
import com.calnoto.foreign.system.view.widget.RulerView
import com.dravanex.calnoto.R
import retrieve.RetrieveData
import retrieve.RetrieveDataPresenter
import retrieve.RetrieveDataView

class ErosRetrieveStepThirdActivity : BaseActivity2(), View.OnClickListener, RetrieveDataView {
    private val mPresenter: RetrieveDataPresenter = RetrieveDataPresenter(this)
    private var rulerView: RulerView? = null
    private var nextBtn: Button? = null
    /**
     * Always in kilograms and written only by applyWeightChange; it stays 0 until the ruler
     * listener first reports a value.
     */
    private var weight = 0f
    private val mDefaultWeight = 60f
    private val mPartitionNumber = 2
    private val mMaxWeight = 200

    companion object Launcher {
        fun createIntent(context: Context): Intent{
            return Intent(context, ErosRetrieveStepThirdActivity::class.java)
        }
    }

    override fun onClick(v: View?) {
        val vId = v?.id
        when(vId) {
            R.id.retrieve_step3_btn -> {
                // The same kilogram string goes to local preferences and then to the upload, so
                // both hold one value.
                PreferenceStore.DefaultPreferences.putString("KEY_USER_WEIGHT", weight.toString(), 0L, 1)

                mPresenter.uploadData(2, listOf(RetrieveData("weight", weight.toString())))
            } else -> {
            Logger.logDebug("StepSecond",  "null")
        }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.retrieve_step3_activity
    }

    override fun requireHostActivity(): Context {
        return context
    }

    override fun bindViews() {
        nextBtn = findViewById(R.id.retrieve_step3_btn)
        rulerView = findViewById(R.id.rulerView)
    }

    override fun setupViews() {
        val understood = "${getString(R.string.retrieve_account_title)}\n${getString(R.string.retrieve_account_step_third)}"
        val builder = SpannableStringBuilder(understood)
        val colorStandardDark = ForegroundColorSpan(resources.getColor(R.color.color_dfe5e9))
        // Colours only the text after the newline, which is the step line: for a title "A\nB",
        // indexOf gives 1 and the span covers index 2 to 3.
        builder.setSpan(colorStandardDark, understood.indexOf("\n") +1, understood.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleBar!!.setTitle(builder)
        titleBar!!.getTitleTv().setGravity(Gravity.CENTER_HORIZONTAL)

        rulerView?.setThemeColor(computeSystemAccentColor())
        rulerView?.setValueColor(computeSystemAccentColor())
        // RulerView exposes a SurfaceView holder; putting the surface on top with a translucent
        // pixel format lets its transparent areas show the window behind it.
        rulerView?.setZOrderOnTop(true)
        rulerView?.holder?.setFormat(PixelFormat.TRANSLUCENT)
        // The default is capped per unit: 60 kg is under the 150 kg cap, and for pounds it is
        // converted by kgToLb and checked against 330.
        if (mDefaultWeight != 0f) {
            if (IndicatorValueFormatter.isKgUnit()) {
                if (mDefaultWeight > 150) {
                    rulerView?.setDefaultValue(150f)
                } else {
                    rulerView?.setDefaultValue(mDefaultWeight)
                }
            } else if (IndicatorValueFormatter.isLbUnit()) {
                if (MathUtil.kgToLb(mDefaultWeight) > 330) {
                    rulerView?.setDefaultValue(330f)
                } else {
                    rulerView?.setDefaultValue(MathUtil.kgToLb(mDefaultWeight))
                }
            } else {
                // Any unit that is neither kg nor lb is handled as stone: the ruler gets 14 small
                // partitions, and the over-cap fallback is 330 / 14f, about 23.57, passed through
                // MathUtil.roundValue.
                rulerView?.setSmallPartitionCount(14)
                if (MathUtil.kgToLb(mDefaultWeight) > 330) {
                    rulerView?.setDefaultValue(MathUtil.roundValue(330 / 14f))
                } else {
                    rulerView?.setDefaultValue(MathUtil.kgToSt(mDefaultWeight))
                }
            }
        } else {
            if (IndicatorValueFormatter.isStUnit()) {
                rulerView?.setSmallPartitionCount(14)
            }
            rulerView?.setDefaultValue(mDefaultWeight)
        }

        rulerView?.setUnit(IndicatorValueFormatter.weightUnitText(context))
        rulerView?.refresh()
        // Registered after refresh; every reported value is converted back to kilograms before it
        // is kept.
        rulerView?.setValueChangeListener { value -> applyWeightChange(value) }

        nextBtn?.setOnClickListener(this)

    }

    override fun onSaveSuccess() {
        navigateTo(ErosRetrieveStepFourActivity.createIntent(this))
    }

    override fun applyTheme() {
        titleBar!!.applyOriginThemeColor(computeSystemAccentColor())
        nextBtn?.setBackground(ShapeDrawableFactory.createBackground(this, computeSystemAccentColor()))
    }

    /**
     * 体重单位切换转换
     * @param value 体重数值
     */
    private fun applyWeightChange(value: Float) { // 重量
        // Same unit order as setupViews: lb and kg are checked first, and anything else is
        // converted from stone.
        if (IndicatorValueFormatter.isLbUnit()) {
            weight = MathUtil.lbToKg(value)
        } else if (IndicatorValueFormatter.isKgUnit()) {
            weight = value
        } else {
            weight = MathUtil.stToKg(value)
        }
    }
}
