/*
 * A single-line text view whose long press either toggles a marquee or opens a popup with the full
 * text. The marquee is driven by reported focus: isFocused and both focus callbacks use the
 * marqueeOnPress flag instead of real focus. The popup inflates a layout holding another
 * QNTextView already in marquee mode and shows it below this view. After its first layout, the
 * popup moves its arrow to point at the view's center. clickSpecial adds press feedback on touch.
 */
package com.yolanda.health.qnbaselibrary.ui.tv

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import baseres.LayoutIds
import baseres.ViewIds
import ui.press.PressFeedback

class QNTextView(
    context: Context,
    attrs: AttributeSet
) : AppCompatTextView(context, attrs) {

    /**
     * Runs before the property initializers below, so the second init block repeats initView once
     * the fields hold their defaults.
     */
    init {
        initView()
    }

    private var marqueeOnPress = false

    /**
     * A new value is applied at once, even while the marquee runs, and then replaces the marquee
     * ellipsize.
     */
    var truncateAtType = TextUtils.TruncateAt.MIDDLE
        set(value) {
            if (field != value) {
                field = value
                setEllipsize(value)
            }
        }

    var longPressType: LongPressType = LongPressType.MARQUEE

    var clickSpecial = false
        set(value) {
            if (field != value) {
                field = value
            }
        }

    var mOnLongPressListener: OnLongPressListener? = null

    init {
        initView()
    }

    fun initView() {
        isClickable = true
        setSingleLine(true)
        setEllipsize(truncateAtType)
        // MARQUEE toggles scrolling on each long press, and PPW stops scrolling and shows the
        // popup. Either way the press is consumed, and the extra listener is called afterwards
        // with its result ignored.
        setOnLongClickListener { view ->
            val changes = when (longPressType) {
                LongPressType.MARQUEE -> {
                    setMarqueeEnable(!marqueeOnPress)
                    true
                }
                LongPressType.PPW -> {
                    setMarqueeEnable(false)
                    showPopup(this, text.toString())
                    true
                }
            }
            mOnLongPressListener?.onLongPress()
            changes
        }
    }

    /**
     * TextView scrolls a marquee only while focused or selected, so reporting the flag as focus
     * lets setMarqueeEnable start and stop it.
     */
    override fun isFocused(): Boolean = marqueeOnPress
    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        // The real gain value is replaced by the marquee flag, so losing focus cannot stop a
        // running marquee.
        super.onFocusChanged(marqueeOnPress, direction, previouslyFocusedRect)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(marqueeOnPress)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With clickSpecial on, a down event lifts the view and an up or cancel drops it. The
        // event still goes to normal TextView handling.
        if (clickSpecial) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> PressFeedback.liftIfClickable(this)
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> PressFeedback.dropIfClickable(this)
            }
        }
        return super.onTouchEvent(event)
    }

    fun setMarqueeEnable(enable: Boolean) {
        // Returns early when the flag is unchanged. Otherwise it swaps the ellipsize and replays a
        // window focus change so TextView starts or stops scrolling.
        if (marqueeOnPress == enable) return
        marqueeOnPress = enable
        if (enable) setEllipsize(TextUtils.TruncateAt.MARQUEE)
        else setEllipsize(truncateAtType)
        onWindowFocusChanged(enable)
    }


    interface OnLongPressListener {
        fun onLongPress(): Boolean
    }

    enum class LongPressType {
        MARQUEE, PPW
    }

    companion object {

        private fun onTouchIntercept(view: View, event: MotionEvent): Boolean {
            return false
        }

        private fun PopupWindow.dismissOnClick(view: View) {
            dismiss()
        }
    }

    /**
     *      / -- arrow -- \
     *  TextPopup   TextView
     */
    private fun updateArrowMargin(popupWindow: PopupWindow, contentView: View, anchor: View) {
        val upView = contentView.findViewById<View>(ViewIds.arrowUp)
        val downView = contentView.findViewById<View>(ViewIds.arrowDown)

        val xy = IntArray(2)
        contentView.getLocationOnScreen(xy)
        val popupLeftX = xy[0]

        anchor.getLocationOnScreen(xy)
        // Example: popup left at x=100, anchor at x=300 with width 200 and arrow width 20 gives a
        // center of 390 and a left margin of 290.
        val viewCenterX = xy[0] + anchor.width/2 - upView.width/2
        val offsetLeft = viewCenterX - popupLeftX

        val isAbove = popupWindow.isAboveAnchor
        // When the popup window was placed above the anchor, the downward arrow is the one shown.
        if (isAbove) {
            upView.visibility = View.INVISIBLE
            downView.visibility = View.VISIBLE
        } else {
            upView.visibility = View.VISIBLE
            downView.visibility = View.INVISIBLE
        }

        var layoutParms = upView.layoutParams as RelativeLayout.LayoutParams
        layoutParms.leftMargin = offsetLeft
        layoutParms = downView.layoutParams as RelativeLayout.LayoutParams
        layoutParms.leftMargin = offsetLeft
    }

    private fun showPopup(anchor: View, text: String): PopupWindow {
        val inflater = LayoutInflater.from(anchor.context)
        val contentView = inflater.inflate(LayoutIds.popup_layout, null)
        val textView = contentView.findViewById<QNTextView>(ViewIds.textView)
        textView.setMarqueeEnable(true)
        textView.text = text
        // Measured without limits first because the window takes the content's measured size.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        val popupWindow = PopupWindow(
            contentView,
            contentView.measuredWidth,
            contentView.measuredHeight,
            false
        )
        // A tap anywhere on the popup content closes it.
        contentView.setOnClickListener {
            popupWindow.dismissOnClick(it)
        }
        // Arrow placement needs both on-screen positions, which exist only after the popup is laid
        // out. The listener removes itself so it runs once.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateArrowMargin(popupWindow, contentView, anchor)
                contentView.viewTreeObserver.removeGlobalOnLayoutListener(this)
            }
        })
        popupWindow.apply {
            // A background together with outside touchable lets outside taps close the popup, and
            // unfocusable keeps key input with the window beneath.
            setBackgroundDrawable(ColorDrawable())
            setOutsideTouchable(true)
            setTouchable(true)
            setFocusable(false)
            // The interceptor always returns false, so every touch reaches the popup's normal
            // handling.
            setTouchInterceptor { v, event -> onTouchIntercept(v, event) }
        }

        popupWindow.showAsDropDown(anchor)
        return popupWindow
    }
}
