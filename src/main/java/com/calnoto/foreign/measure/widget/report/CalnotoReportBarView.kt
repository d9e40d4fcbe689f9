package com.calnoto.foreign.measure.widget.report

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.measure.IndicatorItem
import app.units.IndicatorValueFormatter

/**
 * The level bar of an indicator's report: one equal segment per level in the level's colour, the
 * bounds between them written under the joins, the level names above, and a marker over the
 * segment the value lies in, placed by where the value falls between that segment's bounds.
 */
class CalnotoReportBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private var item: IndicatorItem? = null
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = 11f * resources.displayMetrics.scaledDensity
    }
    private val markerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }

    fun bindData(data: IndicatorItem) {
        item = data
        invalidate()
    }

    /** Where the value lies along the bar, from 0 (left end) to 1 (right end). */
    fun markerFraction(): Float {
        val data = item ?: return 0f
        val bounds = data.thresholds ?: FloatArray(0)
        val segments = bounds.size + 1
        val level = data.level.coerceIn(0, segments - 1)
        val value = data.value
        val within = when {
            bounds.isEmpty() -> 0.5f
            level == 0 -> 0.5f
            level == segments - 1 -> 0.5f
            else -> {
                val low = bounds[level - 1]
                val high = bounds[level]
                if (high > low) ((value - low) / (high - low)).coerceIn(0f, 1f) else 0.5f
            }
        }
        return (level + within) / segments
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = item ?: return
        val bounds = data.thresholds ?: FloatArray(0)
        val segments = bounds.size + 1
        val w = width.toFloat()
        val h = height.toFloat()
        val barTop = h * 0.4f
        val barBottom = h * 0.6f
        val segmentWidth = w / segments
        val colors = data.colors
        val labels = data.labels
        for (i in 0 until segments) {
            barPaint.color = if (colors != null && i < colors.size) colors[i] else Color.LTGRAY
            val left = i * segmentWidth
            canvas.drawRect(left, barTop, left + segmentWidth, barBottom, barPaint)
            if (labels != null && i < labels.size && labels[i] != null) {
                canvas.drawText(labels[i], left + segmentWidth / 2, barTop - textPaint.textSize / 2, textPaint)
            }
        }
        for (i in bounds.indices) {
            // The bounds, kept like the value, show in the value's unit (a weight's in lb or st too).
            val unitName = IndicatorValueFormatter.getUnitName(data.unit, context)
            canvas.drawText(IndicatorValueFormatter.formatValue(bounds[i], unitName, data.type, context), (i + 1) * segmentWidth, barBottom + textPaint.textSize * 1.2f, textPaint)
        }
        val x = markerFraction() * w
        canvas.drawCircle(x, (barTop + barBottom) / 2, (barBottom - barTop), markerPaint)
    }
}
