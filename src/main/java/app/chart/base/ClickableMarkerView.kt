package app.chart.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.MarkerView

/**
 * A chart marker that can be tapped. The chart draws markers onto its own canvas, so the marker
 * watches the chart's touches instead: while a value is selected, a tap that starts and ends where
 * the marker was last drawn goes to [onClick] and not to the chart. Other touches reach the chart
 * as before.
 */
abstract class ClickableMarkerView(context: Context, layoutResource: Int) :
    MarkerView(context, layoutResource) {

    /** Where the marker was last drawn, in the chart's pixels. */
    private val drawnBounds = RectF()
    private var pressedOnMarker = false

    /** Called with this marker when it is tapped. */
    protected abstract fun onClick(view: View?)

    @SuppressLint("ClickableViewAccessibility")
    override fun setChartView(chart: Chart<*>?) {
        super.setChartView(chart)
        chart?.setOnTouchListener { _, event -> onChartTouch(chart, event) }
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val offset = getOffsetForDrawingAtPoint(posX, posY)
        val left = posX + offset.x
        val top = posY + offset.y
        drawnBounds.set(left, top, left + width, top + height)
        super.draw(canvas, posX, posY)
    }

    private fun onChartTouch(chart: Chart<*>, event: MotionEvent): Boolean {
        val shown = chart.highlighted != null && !drawnBounds.isEmpty
        val inside = shown && drawnBounds.contains(event.x, event.y)
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressedOnMarker = inside
                pressedOnMarker
            }
            MotionEvent.ACTION_UP -> {
                val wasPressed = pressedOnMarker
                pressedOnMarker = false
                if (wasPressed && inside) {
                    onClick(this)
                }
                wasPressed
            }
            MotionEvent.ACTION_CANCEL -> {
                val wasPressed = pressedOnMarker
                pressedOnMarker = false
                wasPressed
            }
            else -> pressedOnMarker
        }
    }
}
