/*
 * Second retrieval step: collects gender, birthday and height and uploads them. Gender is kept as
 * the selected state of two views, and setupViews starts it on male. Birthday and height come from
 * picker dialogs whose listeners, set in setupViews, fill date and height. The next button checks
 * that a birthday and a height were chosen, writes gender, birthday and height to PreferenceStore,
 * then uploads them. The third step opens only when onSaveSuccess fires, and every click goes
 * through onClick, dispatched by view id.
 */
package com.calnoto.foreign.retrieve.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.base.BaseActivity2
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.other.widget.datapicker.DatePickerDialog
import com.dravanex.calnoto.R
import util.DensityUtil
import drawable.ShapeDrawableFactory
import app.ble3.Logger
import util.MathUtil
import app.picker2.HeightPickerDialog
import retrieve.RetrieveData
import retrieve.RetrieveDataPresenter
import retrieve.RetrieveDataView
import prefs.PreferenceStore
import toast.ToastUtils
import java.util.Date

class ErosRetrieveStepSecondActivity : BaseActivity2(), View.OnClickListener, RetrieveDataView {

    private var manView: TextView? = null

    private var womanView: TextView? = null

    private var heightTv: TextView? = null

    private var nextBtn: TextView? = null

    private var birthdayTv: TextView? = null

    /**
     * Its listener is attached in setupViews. The dialog itself is built on the first tap of the
     * birthday field.
     */
    private var birthdayPickerBuilder = DatePickerDialog.DatePickerBuilder()

    private var birthdayDialog: Dialog? = null

    private val heightPickerBuilder = HeightPickerDialog.HeightPickerBuilder()

    private var heightDialog: Dialog? = null

    private val presenter = RetrieveDataPresenter(this)

    /**
     * Stays null until a birthday is picked. It is turned into text only when the next button is
     * pressed.
     */
    private var date: Date? = null

    /**
     * Once set, this always holds a whole number of centimetres as text. Empty means no height has
     * been picked yet, which blocks the next button.
     */
    private var height = ""

    override fun getLayoutId(): Int {
        return R.layout.retrieve_step2_activity
    }

    override fun bindViews() {
        manView = findViewById(R.id.step2_manLay)
        nextBtn = findViewById(R.id.retrieve_step2_btn)
        birthdayTv = findViewById(R.id.birthday_tv)
        heightTv = findViewById(R.id.heightEt)
        womanView = findViewById(R.id.step2_womanLay)


    }

    override fun applyTheme() {
        titleBar!!.applyOriginThemeColor(themeColor)
        nextBtn?.background = ShapeDrawableFactory.getRoundedBackground(this@ErosRetrieveStepSecondActivity,
                themeColor)
        DensityUtil.applyThemeColor(birthdayTv, themeColor)
        DensityUtil.applyThemeColor(heightTv, themeColor)

    }

    override fun setupViews() {
        val allStr = getString(R.string.retrieve_account_title) + "\n" + getString(R.string.retrieve_account_step_second)
        val style = SpannableStringBuilder(allStr)
        val ss = ForegroundColorSpan(resources.getColor(R.color.color_dfe5e9))//指定部分文字颜色
        style.setSpan(ss, allStr.indexOf("\n") + 1, allStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleBar!!.setTitle(style)
        titleBar!!.titleTv.setGravity(Gravity.CENTER_HORIZONTAL)
        manView?.setOnClickListener(this)
        womanView?.setOnClickListener(this)
        birthdayTv?.setOnClickListener(this)
        heightTv?.setOnClickListener(this)
        nextBtn?.setOnClickListener(this)
        birthdayPickerBuilder.setListener { birthday1 -> onBirthdaySelected(birthday1) }
        heightPickerBuilder.setListener { feet, inch -> onHeightSelected(feet, inch) }
        // Starts with male selected, so genderValue always has a value when the next button is
        // pressed.
        setGender(true)
    }

    private fun onHeightSelected(feet: Int, inch: Int) {
        // Values above 11 are taken as centimetres and inch is ignored: feet 170 shows "170cm" and
        // stores "170".
        if (feet > 11) {//按照厘米显示
            heightTv?.text = "" + feet + "cm"
            height = feet.toString()
        } else {//按照英尺显示
            // Feet and inches are shown in the form 5'10", and MathUtil converts them to
            // centimetres, which toInt truncates to a whole number.
            heightTv?.text = "" + feet + "'" + inch + "\""
            height = "" + MathUtil.convertToCm(feet, inch).toInt()

        }
    }

    private fun onBirthdaySelected(birthday: Date?) {
        this@ErosRetrieveStepSecondActivity.date = birthday
        birthdayTv?.text = DateUtils.formatDate(birthday)

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.step2_manLay -> {
                setGender(true)
            }
            R.id.step2_womanLay -> {
                setGender(false)
            }
            R.id.birthday_tv -> {
                // The dialog is built once, with the theme colour at that moment, and reused on
                // later taps.
                if (birthdayDialog == null) {
                    birthdayDialog = birthdayPickerBuilder.setContext(this).setTheme(themeColor).build()
                }
                birthdayDialog!!.show()
            }
            R.id.heightEt -> {
                // The unit defaults to "inch" when nothing is stored. It shapes the dialog only
                // when the dialog is first built.
                val unit = PreferenceStore.getString("unit_height", "inch")
                if (heightDialog == null) {
                    heightDialog = heightPickerBuilder.setUnit(unit).setTheme(themeColor)
                            .setContext(this).build()
                }
                heightDialog!!.show()
            }
            R.id.retrieve_step2_btn -> {
                val birthday = DateUtils.dateToChinaString(date, DateUtils.FORMAT_SHORT)
                // The selected state of manView, set by setGender, decides the value: selected
                // gives "1", otherwise "0".
                val genderValue = if (manView!!.isSelected) "1" else "0"
                if (TextUtils.isEmpty(birthday)) {
                    ToastUtils.showToast(requireHostActivity(), getString(R.string.RegisterViewController_birthdayIsEmpty))
                    return
                }
                if (TextUtils.isEmpty(height)) {
                    ToastUtils.showToast(requireHostActivity(), getString(R.string.RegisterViewController_heightIsEmpty))
                    return
                }

                // Uses the same conversion as the birthday above. Gender, birthday and height are
                // stored before the upload call, so they stay saved whatever the upload's outcome.
                val  birth = DateUtils.dateToChinaString(this.date, DateUtils.FORMAT_SHORT)
                PreferenceStore.putString("KEY_USER_GENDER", genderValue, 0L, 1)
                PreferenceStore.putString("KEY_USER_BIRTHDAY", birthday, 0L, 1)
                PreferenceStore.putString("KEY_USER_HEIGHT", height, 0L, 1)
                presenter.uploadData(1, listOf(RetrieveData("gender", genderValue), RetrieveData("birthday", birth), RetrieveData("height", height)))
            }
            else -> {
                Logger.logDebug("StepSecond", "null")
            }

        }
    }

    /**
     * Keeps exactly one of the two views selected and gives only that one the themed background,
     * clearing the other's.
     */
    fun setGender(isMan: Boolean) {
        if (isMan) {
            manView?.isSelected = true
            womanView?.isSelected = false
            manView?.background  = ShapeDrawableFactory.createSelectedBackground(themeColor)
            womanView?.background = null
        } else {
            manView?.isSelected = false
            womanView?.isSelected = true
            womanView?.background  = ShapeDrawableFactory.createSelectedBackground(themeColor)
            manView?.background = null
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ErosRetrieveStepSecondActivity::class.java)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onSaveSuccess() {
        // Unlike the first step, nothing is stored here, because onClick already wrote the values.
        openActivity(ErosRetrieveStepThirdActivity.createIntent(this@ErosRetrieveStepSecondActivity))
    }

    /**
     * Returns the context of this view.
     */
    override fun requireHostActivity(): Context {
        return context
    }

}
