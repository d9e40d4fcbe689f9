package com.calnoto.foreign.other.widget.datapicker.number

import android.content.Context
import com.calnoto.foreign.other.widget.datapicker.BaseDataPickerDialog

/**
 * Builds a one-column number picker (the heart-rate interval, for instance): its range, the value
 * it opens on, the theme colour of its button bar and wheel, and what happens with the number
 * confirmed. [setContext] must be called before [build].
 */
class NumberPickerDialogBuilder {
    private var context: Context? = null
    private var maxValue = 100
    private var minValue = 0
    private var currentValue = 0
    private var themeColor = 0
    private var listener: ((Int) -> Unit)? = null

    fun setContext(context: Context) = apply { this.context = context }

    fun setMaxValue(maxValue: Int) = apply { this.maxValue = maxValue }

    fun setMinValue(minValue: Int) = apply { this.minValue = minValue }

    fun setCurrentValue(currentValue: Int) = apply { this.currentValue = currentValue }

    fun setThemeColor(themeColor: Int) = apply { this.themeColor = themeColor }

    fun setOnValueSelectedListener(listener: (Int) -> Unit) = apply { this.listener = listener }

    fun build(): BaseDataPickerDialog {
        return NumberPickerDialog(
            checkNotNull(context) { "setContext was not called" }, themeColor,
            minValue, maxValue, currentValue.coerceIn(minValue, maxValue), listener
        )
    }

    /**
     * The picker: confirming hands the chosen number to the listener and closes the dialog.
     */
    private class NumberPickerDialog(
        context: Context,
        themeColor: Int,
        min: Int,
        max: Int,
        current: Int,
        private val listener: ((Int) -> Unit)?
    ) : BaseDataPickerDialog(context) {

        init {
            this.themeColor = themeColor
            val column = PickerColumn()
            column.minValue = min
            column.maxValue = max
            column.curValue = current
            setupPickers(false, column)
        }

        override fun onConfirm() {
            listener?.invoke(getValueAt(0))
            dismiss()
        }
    }
}
