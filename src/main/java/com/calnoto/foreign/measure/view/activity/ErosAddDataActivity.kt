/*
 * Lets the user enter a weight, an optional body-fat value and an optional measurement time by
 * hand, then passes them to ManualInputPresenter for saving. bindViews looks up the widgets and
 * setupViews wires them: two toggle images show or hide the fat ruler and the date picker, and the
 * rulers' and picker's listeners write into the weight, fat and measureTime fields. The record
 * button reads those fields. Weight is always held in kilograms, whatever unit the ruler displays.
 */
package com.calnoto.foreign.measure.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import app.base.BaseActivity
import app.ble3.Logger
import app.measure.data.ManualInputPresenter
import app.measure.data.ManualInputView
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.widget.CustomWordSpaceTextView
import com.calnoto.foreign.measure.widget.picker.PickTimeView
import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.system.view.widget.RulerView
import com.dravanex.calnoto.R
import util.MathUtil
import drawable.ShapeDrawableFactory
import views.ViewUtils
import app.units.IndicatorValueFormatter
import toast.ToastUtils
import app.user2.UserSession
import java.util.Calendar
import java.util.Date

class ErosAddDataActivity : BaseActivity(), ManualInputView {
    /**
     * Stays 0 until the date picker fires or the date switch is tapped. A 0 value is replaced with
     * the current time just before saving.
     */
    private var measureTime: Long = 0L
    /**
     * Kept in kilograms. setupWeightRuler seeds it with the gender default, so saving without
     * touching the ruler records that default.
     */
    private var weight = 0.0f
    /**
     * Written only by the fat ruler listener and the fat switch, and the switch resets it to 0. It
     * stays 0.0 until one of them runs.
     */
    private var fat = 0.0f

    private var fatSwitch: ImageView? = null
    private var dateSwitch: ImageView? = null
    private var recordButton: Button? = null
    private var fatRuler: RulerView? = null
    private var weightRuler: RulerView? = null
    private var datePicker: PickTimeView? = null
    private var dateTv: CustomWordSpaceTextView? = null

    protected override fun getLayoutId(): Int = R.layout.activity_add_data

    /**
     * Lazy, so the presenter is created on first use of measureController, which in this class
     * happens in the record button click.
     */
    private val measureControllerHolder = lazy { ManualInputPresenter(this) }
    val measureController: ManualInputPresenter
        get() = measureControllerHolder.value

    /**
     * Callers start this screen with the Intent built here instead of naming the class.
     */
    companion object Launcher {
        fun createIntent(context: Context): Intent =
            Intent(context, ErosAddDataActivity::class.java)
    }

    /**
     * Re-tints the record button background with the current theme color.
     */
    override fun updateButtonBackground() {
        recordButton?.background = ShapeDrawableFactory.createTinted(this, themeColor(), R.drawable.btn_main_bg)
    }

    private fun setupDatePicker() {
        datePicker?.setViewType(2)

        // Captured once, so the debug log below compares each picked time against the moment the
        // picker was set up.
        val currentTime = Calendar.getInstance().timeInMillis
        datePicker?.setTimeMillis(currentTime)
        updateDateText(currentTime)

        datePicker?.setOnSelectedChangeListener { _, time ->
            measureTime = time
            Logger.logDebug(
                "initDatePicker",
                "$measureTime----$currentTime-----${measureTime > currentTime}"
            )
            updateDateText(time)
        }
    }

    /**
     * The text view gets the theme color and the DateUtils.formatDateTime form of the time. The
     * substring splits of the pattern-formatted string are computed but not shown.
     */
    private fun updateDateText(timeMillis: Long) {
        dateTv?.setTextColor(themeColor())
        val fullDate = DateUtils.formatWithPattern(Date(timeMillis), DateUtils.dateTimePatternCn)
        val datePart = fullDate.substring(5, 10)
        val timePart = fullDate.substring(fullDate.length - 5)
        val dateSplit = datePart.split("-")
        dateTv?.text = DateUtils.formatDateTime(Date(timeMillis))

    }

    private fun setupFatRuler() {
        val user = userProvider().getUser()!!
        val sex = user.gender
        // Gender 1 gives a default of 25.0, any other value 30.0. The value only positions the
        // ruler and is not copied into fat.
        val defaultValue: Float = when (sex) {
            1 -> 25.0f
            else -> 30.0f
        }
        fatRuler?.setThemeColor(themeColor())
        fatRuler?.setValueColor(themeColor())
        fatRuler?.setZOrderOnTop(true)
        // translucent surface
        fatRuler?.holder?.setFormat(-3)

        // The fat scale runs from 6 to 70 in the unit returned by indicatorUnit(4, context).
        fatRuler?.setStartValue(6)
        fatRuler?.setEndValue(70.0f)
        if ((defaultValue.compareTo(0.0f) != 0)) {
            fatRuler?.setDefaultValue(defaultValue)
        }
        fatRuler?.setUnit(IndicatorValueFormatter.indicatorUnit(4, context))
        fatRuler?.refresh()
        fatRuler?.setValueChangeListener { value ->
            val userModel = UserSession.UserCenterHolder.currentUser()!!
            // Reads the session user, not userProvider(). At an age of 10 or less, any ruler value
            // is stored as 0.0.
            fat = if (DateUtils.getAge(userModel.birthday) <= 10) {
                0.0f
            } else {
                value.toFloat()
            }
        }
    }

    private fun setupWeightRuler() {
        val user = userProvider().getUser()!!
        val sex = user.gender
        // Gender 1 starts at 60 kg and any other value at 50 kg. The ruler then shows this
        // kilogram default converted into the chosen unit.
        val defaultValue = when (sex) {
            1 -> 60.0f
            else -> 50.0f
        }
        weight = defaultValue
        weightRuler?.setThemeColor(themeColor())
        weightRuler?.setValueColor(themeColor())
        weightRuler?.setZOrderOnTop(true)
        // translucent surface
        weightRuler?.holder?.setFormat(-3)
        val startJin: Int
        val endJin: Float

        if ((defaultValue.compareTo(0.0f) != 0)) {
            when {
                // In kg, the ruler spans 5 to 180 and the default is clamped to 180.
                IndicatorValueFormatter.isKgUnit() -> {
                    startJin = 5
                    endJin = 180.0f
                    if (defaultValue > endJin) {
                        weightRuler?.setDefaultValue(180.0f)
                    } else {
                        weightRuler?.setDefaultValue(defaultValue)
                    }
                }
                IndicatorValueFormatter.isLbUnit() -> {
                    // In lb, the kilogram bounds 5 and 180 are converted with MathUtil, and the
                    // default is converted the same way before the cap.
                    startJin = MathUtil.intKgToLb(5).toInt()
                    endJin = MathUtil.kgToLb(180.0f)
                    // default value is capped at the upper limit in lb
                    if (MathUtil.kgToLb(defaultValue) > 396.8f) {
                        weightRuler?.setDefaultValue(396.8f)
                    } else {
                        weightRuler?.setDefaultValue(MathUtil.kgToLb(defaultValue))
                    }
                }
                else -> {
                    // Any unit that is neither kg nor lb is treated as stone. Each stone is
                    // divided into 14 small ticks, one per pound, and the bounds and default are
                    // converted with the stone helpers.
                    startJin = MathUtil.intKgToSt(5).toInt()
                    endJin = MathUtil.kgToSt(180.0f)
                    weightRuler?.setSmallPartitionCount(14)
                    if (MathUtil.kgToLb(defaultValue) > 396.8f) {
                        weightRuler?.setDefaultValue(MathUtil.formatStValue(28.342855f))
                    } else {
                        weightRuler?.setDefaultValue(MathUtil.kgToSt(defaultValue))
                    }
                }
            }
        } else {
            if (IndicatorValueFormatter.isStUnit()) {
                weightRuler?.setSmallPartitionCount(14)
            }
            weightRuler?.setDefaultValue(defaultValue)
            startJin = 5
            endJin = 180.0f
        }

        weightRuler?.setStartValue(startJin)
        weightRuler?.setEndValue(endJin)
        weightRuler?.setUnit(IndicatorValueFormatter.weightUnit(context))
        weightRuler?.refresh()
        // Converts the displayed value back to kilograms, for example a value on the lb ruler goes
        // through lbToKg. The unit is read again on each change.
        weightRuler?.setValueChangeListener { value ->
            when {
                IndicatorValueFormatter.isLbUnit() -> weight = MathUtil.lbToKg(value)
                IndicatorValueFormatter.isKgUnit() -> weight = value
                else -> weight = MathUtil.stToKg(value)
            }
        }
    }

    /**
     * Bitmaps are decoded and recolored with the theme color on every call. When selected, the
     * switch shows add_fat_close and both the picker and the date text become visible, otherwise
     * both are removed from layout.
     */
    private fun updateDateSwitchView() {
        val falseBmp =
            ImageUtils.replaceColorPixExceptWhite(
                BitmapFactory.decodeResource(resources, R.drawable.add_fat_open), themeColor()
            )
        val trueBmp =
            ImageUtils.replaceColorPixExceptWhite(
                BitmapFactory.decodeResource(resources, R.drawable.add_fat_close), themeColor()
            )
        dateSwitch!!.run {
            if (isSelected) setImageBitmap(trueBmp) else setImageBitmap(falseBmp)
            val pickerVisibility = if (isSelected) View.VISIBLE else View.GONE
            datePicker?.visibility = pickerVisibility
            dateTv?.visibility = if (isSelected) View.VISIBLE else View.GONE
        }
    }

    /**
     * Same recoloring as the date switch. Here the selected state only controls whether the fat
     * ruler is visible.
     */
    private fun updateFatSwitchView() {
        val falseBmp =
            ImageUtils.replaceColorPixExceptWhite(
                BitmapFactory.decodeResource(resources, R.drawable.add_fat_open), themeColor()
            )
        val trueBmp =
            ImageUtils.replaceColorPixExceptWhite(
                BitmapFactory.decodeResource(resources, R.drawable.add_fat_close), themeColor()
            )
        fatSwitch!!.run {
            if (isSelected) setImageBitmap(trueBmp) else setImageBitmap(falseBmp)
            val rulerVisibility = if (isSelected) View.VISIBLE else View.GONE
            fatRuler?.visibility = rulerVisibility
        }
    }

    override fun provideContext(): Context {
        return this
    }

    /**
     * ManualInputView callback that shows a toast for a measurement at the same time as an
     * existing one.
     */
    override fun showDuplicateWarning() {
        ToastUtils.showResource(this, R.string.text_same_time_measure)
    }

    override fun closePage() {
        finish()
    }

    override fun bindViews() {
        fatSwitch = findViewById(R.id.fatSwitch)
        dateSwitch = findViewById(R.id.dateSwitch)
        recordButton = findViewById(R.id.recodeBtn)
        fatRuler = findViewById(R.id.fatRulerView)
        datePicker = findViewById(R.id.date_picker)
        dateTv = findViewById(R.id.date_tv)
        weightRuler = findViewById(R.id.weightRulerView)
    }

    /**
     * The switch views are first drawn from the selected state set in the layout, and the rulers
     * and picker are configured before the record button gets its listener.
     */
    override fun setupViews() {
        titleBar()?.let { bar ->
            ViewUtils.tintTitleBar(bar, themeColor())
            bar.applyThemeColor(Color.WHITE)
            val title = getString(R.string.detection_manually)
            bar.setCaption(title, Color.WHITE)
        }
        updateFatSwitchView()
        fatSwitch?.setOnClickListener {
            fatSwitch?.run { isSelected = !isSelected }
            updateFatSwitchView()
            // Each toggle, on or off, discards any fat value picked earlier.
            fat = 0.0f
        }
        updateDateSwitchView()
        dateSwitch?.setOnClickListener {
            dateSwitch?.run { isSelected = !isSelected }
            updateDateSwitchView()
            // Toggling the date switch resets the time to now, so a time picked earlier is
            // dropped.
            measureTime = Date().time
            updateDateText(measureTime)
        }
        setupWeightRuler()
        setupFatRuler()
        setupDatePicker()
        recordButton?.setOnClickListener {
            // The presenter checks the time first. A rejected time shows an error toast and
            // nothing is saved.
            if (measureController.isTimeReached(measureTime)) {
                if (measureTime == 0L) {
                    measureTime = Date().time
                }
                measureController.saveManualInput(weight, fat, measureTime)
            } else {
                ToastUtils.showText(this, getString(R.string.text_error_measure_time))
            }
        }
    }
}
