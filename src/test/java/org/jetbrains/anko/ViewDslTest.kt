package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import hh.ContextManager
import hh.x_2
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViewDslTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun activityLayoutBecomesContentAndChildrenTakeLinearParams() {
        lateinit var label: TextView
        val root = activity.verticalLayout {
            backgroundColor = Color.WHITE
            label = textView {
                text = "x"
                textColor = Color.RED
            }.lparams(width = 0, weight = 1f) {
                topMargin = dip(10)
                horizontalMargin = dip(4)
            }
            space().lparams(matchParent, 0) { weight = 2f }
        }
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        assertSame(root, content.getChildAt(0))
        assertEquals(LinearLayout.VERTICAL, root.orientation)
        assertEquals(2, root.childCount)
        assertSame(root, label.parent)
        val params = label.layoutParams as LinearLayout.LayoutParams
        assertEquals(0, params.width)
        assertEquals(wrapContent, params.height)
        assertEquals(1f, params.weight)
        val density = activity.resources.displayMetrics.density
        assertEquals((10 * density).toInt(), params.topMargin)
        assertEquals((4 * density).toInt(), params.leftMargin)
        assertEquals(Color.RED, label.textColor)
        assertEquals(Color.WHITE, (root.background as ColorDrawable).color)
    }

    @Test
    fun relativeRulesNameTheAnchorById() {
        // Built from the plain context: nothing is attached.
        val root = (activity as Context).relativeLayout {
            val top = textView { id = 7 }.lparams { alignParentEnd(); centerVertically() }
            textView { padding = 3; topPadding = 5 }.lparams(matchParent) { below(top); sameLeft(top) }
        }
        val second = root.getChildAt(1)
        val rules = (second.layoutParams as RelativeLayout.LayoutParams).rules
        assertEquals(7, rules[RelativeLayout.BELOW])
        assertEquals(7, rules[RelativeLayout.ALIGN_LEFT])
        assertEquals(5, second.paddingTop)
        assertEquals(3, second.paddingBottom)
        val first = (root.getChildAt(0).layoutParams as RelativeLayout.LayoutParams).rules
        // Setting the params resolves the end edge to the right one in a left-to-right layout.
        assertEquals(RelativeLayout.TRUE, first[RelativeLayout.ALIGN_PARENT_RIGHT])
        assertEquals(RelativeLayout.TRUE, first[RelativeLayout.CENTER_VERTICAL])
        assertEquals(null, root.parent)
    }

    @Test
    fun ankoViewWrapsThemeAndAddsToParent() {
        val context = activity.relativeLayout {
            ankoView({ x_2(it).apply { orientation = LinearLayout.HORIZONTAL } }, 1) {
                textView { text = "a" }.lparams(width = 0, weight = 1f)
                recyclerView { }.lparams(matchParent, dip(60))
            }.lparams(matchParent, wrapContent)
            ankoView({ FrameLayout(it) }, 0xff336699.toInt()) { }
        }
        val row = context.getChildAt(0) as x_2
        assertEquals(2, row.childCount)
        assertTrue(row.getChildAt(0).layoutParams is LinearLayout.LayoutParams)
        assertTrue(context.getChildAt(1) is FrameLayout)
    }

    @Test
    fun contextManagerShowsTheRootInItsActivity() {
        val manager = ContextManager(activity, this, true)
        val view = TextView(activity)
        manager.addView(view, null)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        assertSame(view, content.getChildAt(0))
        assertSame(view, manager.view)
    }
}
