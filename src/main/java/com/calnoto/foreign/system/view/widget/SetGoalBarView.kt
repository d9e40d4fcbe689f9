package com.calnoto.foreign.system.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.measure.IndicatorItem
import app.units.IndicatorValueFormatter
import com.dravanex.calnoto.R

/**
 * The goal screen's weight bar: three equal parts (below, within and above the standard range)
 * with their names under them and the range's bounds under the joins, the current weight written
 * above, and the item's icon over the place its level gives: level 0 in the first part, 1 to 6
 * across the middle part in sixths, 7 in the last part. The bar is drawn with the item's bar
 * drawable.
 */
class SetGoalBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var item: IndicatorItem? = null
    private var weightText: String = ""
    private var unit: String = ""
    private var bar: Drawable? = null
    private var marker: Drawable? = null
    private val density = resources.displayMetrics.density
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = 12f * resources.displayMetrics.scaledDensity
    }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY }

    fun setData(data: IndicatorItem, weightText: String, unit: String?) {
        item = data
        this.weightText = weightText
        this.unit = unit ?: ""
        bar = drawable(data.drawableRes)
        marker = drawable(data.icon)
        requestLayout()
        invalidate()
    }

    private fun drawable(res: Int): Drawable? =
        if (res == 0) null else runCatching { ContextCompat.getDrawable(context, res) }.getOrNull()

    /** Where the marker stands along the bar, from 0 (left end) to 1 (right end). */
    fun markerFraction(): Float {
        val level = item?.level ?: return 0f
        return when {
            level <= 0 -> 1f / 6
            level >= 7 -> 5f / 6
            else -> (1f + (level - 0.5f) / 6f) / 3f
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = resolveSize((90 * density).toInt(), heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = item ?: return
        val w = width.toFloat()
        val line = textPaint.textSize * 1.3f
        canvas.drawText(weightText, w / 2, line, textPaint)
        val markerTop = line * 1.4f
        val markerSize = 16 * density
        val barTop = markerTop + markerSize
        val barBottom = barTop + 8 * density
        val x = markerFraction() * w
        val icon = marker
        if (icon != null) {
            icon.setBounds((x - markerSize / 2).toInt(), markerTop.toInt(), (x + markerSize / 2).toInt(), barTop.toInt())
            icon.draw(canvas)
        } else {
            canvas.drawCircle(x, markerTop + markerSize / 2, markerSize / 3, textPaint)
        }
        val barDrawable = bar
        if (barDrawable != null) {
            barDrawable.setBounds(0, barTop.toInt(), w.toInt(), barBottom.toInt())
            barDrawable.draw(canvas)
        } else {
            canvas.drawRect(0f, barTop, w, barBottom, barPaint)
        }
        val part = w / 3
        val labels = data.labels
        if (labels != null) {
            for (i in 0 until minOf(3, labels.size)) {
                labels[i]?.let { canvas.drawText(it, part * i + part / 2, barBottom + line * 2, textPaint) }
            }
        }
        val bounds = data.values
        if (bounds != null) {
            for (i in 0 until minOf(2, bounds.size)) {
                // The bounds are kept in kg: they show in the unit given, as the goal screen's weight does.
                val text = IndicatorValueFormatter.formatWeight(bounds[i], unit, 2, context)
                val shown = if (unit == context.getString(R.string.system_weight_st)) text else text + unit
                canvas.drawText(shown, part * (i + 1), barBottom + line, textPaint)
            }
        }
    }
}
