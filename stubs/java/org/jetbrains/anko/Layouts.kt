// Stands in for Anko (org.jetbrains.anko), which the Maven registry does not serve: the layouts the
// DSL builds, each giving its children the matching LayoutParams through lparams. Written from the
// app's callers.
@file:Suppress("ClassName")

package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

/** The factories the DSL builds its layouts with; each creates its layout from the given context. */
@PublishedApi
internal object `$$Anko$Factories$Sdk25ViewGroup` {
    val LINEAR_LAYOUT = { ctx: Context -> _LinearLayout(ctx) }
    val RELATIVE_LAYOUT = { ctx: Context -> _RelativeLayout(ctx) }
}

/**
 * A LinearLayout built by the DSL. Inside its block, `lparams` gives a child LinearLayout params
 * of the given size and weight, then runs [init] on them.
 */
open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        weight: Float = 0f,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = LinearLayout.LayoutParams(width, height, weight)
        params.init()
        layoutParams = params
        return this
    }
}

/** A RelativeLayout built by the DSL; `lparams` gives a child RelativeLayout params. */
open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: RelativeLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = RelativeLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

/** A FrameLayout built by the DSL; `lparams` gives a child FrameLayout params. */
open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

/** A ScrollView built by the DSL; its single child takes FrameLayout params through `lparams`. */
open class _ScrollView(ctx: Context) : ScrollView(ctx) {
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}
