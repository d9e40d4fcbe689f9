/*
 * Builds the indicator detail popup for a tapped measurement key and manages the dimming around
 * it. createPopup fills the given content view (hexagon, bar and description) from an
 * IndicatorItem, dims the activity, and returns a focusable full-width PopupWindow without showing
 * it. A press outside its scroll area, or any other dismissal, restores full alpha.
 * bindHexagonData picks the value text and color by indicator type and validity.
 * calculatePopupOffset computes a vertical offset from an anchor view.
 */
package app.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import analysis.BodyShapeStrategy as BodyShapeCalc
import app.measure.IndicatorItem
import app.ui.view.getDarkTextColor
import com.calnoto.foreign.measure.widget.HexagonalGroupView
import com.calnoto.foreign.measure.widget.report.CalnotoReportBarView
import com.dravanex.calnoto.R
import app.units.IndicatorValueFormatter
import util.DensityUtil

/**
 * 弹窗帮助类
 */
object ReportPopupHelper {
    @SuppressLint("ClickableViewAccessibility")
    fun createPopup(
        activity: Activity,
        mColor: Int,
        view: View,
        statusBarHeight: Int,
        data: IndicatorItem,
        key: View
    ): PopupWindow {
        val v: HexagonalGroupView = view.findViewById(R.id.HexagonalGroupView)
        // The cast requires the hexagon's parent to be a RelativeLayout.
        val layoutParams = v.layoutParams as RelativeLayout.LayoutParams

        val location = IntArray(2)
        key.getLocationOnScreen(location)
        var keyMarginStart = location[0]
        var keyMarginTop = location[0]

        // The hexagon starts at the key's screen x and is shifted to centre it when the key is
        // wider than 120dp. Example: a key at x 40 px, 480 px wide, with 120dp = 360 px, gives a
        // margin of 40 + 60 = 100.
        if (key.width > DensityUtil.dpToPx(120f)) {
            keyMarginStart += (key.width - DensityUtil.dpToPx(120f)) / 2
        }
        if (key.height > DensityUtil.dpToPx(130f)) {
            keyMarginTop += (key.height - DensityUtil.dpToPx(130f)) / 2
        }

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
        layoutParams.setMargins(keyMarginStart, 0, 0, 0)


        // 绑定数据
        bindHexagonData(data, activity, v)
        val bar: CalnotoReportBarView = view.findViewById(R.id.CalnotoReportBarView)
        // Type 1 indicators show no bar.
        if (data.type == 1) {
            bar.visibility = View.GONE
        } else {
            bar.visibility = View.VISIBLE
            bar.bindData(data)
        }
        val desc: TextView = view.findViewById(R.id.indicator_desc)
        val descStr = data.description
        // A null description leaves whatever text the layout already holds.
        if (descStr != null) {
            desc.text = descStr
        }
        // Dimming happens before the window is even built; both the touch interceptor and the
        // dismiss listener undo it.
        setWindowAlpha(activity, 0.4f)

        val window = PopupWindow(
            view,
            DensityUtil.screenWidth,
            DensityUtil.dpToPx(260f), true
        )
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.isOutsideTouchable = true
        window.isTouchable = true
        window.isFocusable = true
        val rl_scroll: ScrollView = view.findViewById(R.id.scroll_indicator)
        // Stops the parent from taking the scroll view's gestures, and returns false so the scroll
        // view still handles the event itself.
        rl_scroll.setOnTouchListener(View.OnTouchListener { v: View, event: MotionEvent? ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        })

        // Both sides of the bounds test use screen coordinates (rawX/rawY and
        // getLocationOnScreen), so it holds wherever the popup is placed. A missing event counts
        // as a touch at 0,0.
        window.setTouchInterceptor { v: View?, event: MotionEvent? ->
            val location = IntArray(2)
            rl_scroll.getLocationOnScreen(location)

            val touchX = event?.rawX ?: 0f
            val touchY = event?.rawY ?: 0f

            val left = location[0]
            val top = location[1]
            val right = left + rl_scroll.width
            val bottom = top + rl_scroll.height

            val isTouchInsideScrollView =
                touchX >= left && touchX <= right && touchY >= top && touchY <= bottom

            // Only a press that starts outside the scroll view dismisses the popup, and that press
            // is consumed; every other event continues to normal dispatch.
            if (event?.action == MotionEvent.ACTION_DOWN && !isTouchInsideScrollView) {
                setWindowAlpha(activity, 1f)
                window.dismiss()
                return@setTouchInterceptor true
            } else {
                return@setTouchInterceptor false
            }
        }

        window.update()
        // Restores alpha on every dismissal path, including those that never pass through the
        // interceptor.
        window.setOnDismissListener {
            setWindowAlpha(activity, 1f)
        }

        return window
    }

    /**
     * Calculates the popup offset from the anchor's position on screen
     */
    fun calculatePopupOffset(anchor: View, contentView: View): IntArray {
        // offset[0] is always 0. offset[1] is the anchor's screen y minus 2.3 times the anchor's
        // height, which is what statusBarHeight holds. Example: an anchor at y 1000 px and 100 px
        // high gives 770.
        val offset = IntArray(2)
        val screenLocation = IntArray(2)
        anchor.getLocationOnScreen(screenLocation)
        val statusBarHeight = anchor.getHeight()
        val navigationBarHeight = anchor.getHeight()
        val resHoriz = 0
        var resVert = 0
        // Measure before getting measured height
        contentView.measure(0, 0)
        val height = contentView.getMeasuredHeight()
        val width = contentView.getMeasuredWidth()
        resVert = (screenLocation[1] - statusBarHeight * 2.3f).toInt()


        // set values at the offset array
        offset[0] = resHoriz
        offset[1] = resVert
        return offset
    }

    fun setWindowAlpha(activity: Activity, alpha: Float) {
        // Writes alpha into the activity window's attributes; reassigning window.attributes
        // applies it. 0.4 dims while the popup shows, and 1 restores.
        val window = activity.window
        val lp = window.attributes
        lp.alpha = alpha
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
    }

    private fun bindHexagonData(
        data: IndicatorItem,
        activity: Context,
        view: HexagonalGroupView
    ) {
        // A customColor of 0 means none is set, so the dark text color is used.
        var color: Int = if (data.customColor != 0) data.customColor else getDarkTextColor(
            activity
        )
        var value: String
        var unit = ""
        if (data.isValid) {
            // For types 2 and 3, a zero value shows as missing, in the dark color whatever
            // customColor is.
            if ((data.type == 2 || data.type == 3) && data.value == 0f) {
                value = "- -"
                color = getDarkTextColor(activity)
            } else {
                if (data.type == 0) {
                    // Type 0 values are level indexes. The value is truncated and used to index
                    // levelNames, so 2.7 gives entry 2; the value must fall within that array, and
                    // no unit is added.
                    value = BodyShapeCalc.levelNames(activity)[data.value.toInt()]
                } else {
                    unit = IndicatorValueFormatter.getUnitName(data.unit, activity)
                    if (data.displayMode == 1) {
                        // Truncates rather than rounds, so 72.6 shows as 72 followed by the unit.
                        value = data.value.toInt().toString()
                    } else {
                        value = IndicatorValueFormatter.formatValue(
                            data.value,
                            unit,
                            data.type,
                            activity
                        )
                    }
                }
            }
        } else {
            value = "- -"
            color = getDarkTextColor(activity)
        }
        // The unit is appended directly to the value; it stays empty for the dash and level cases.
        view.setTexts(value + unit, color, data.label, R.color.color_aec0cd)
    }
}
