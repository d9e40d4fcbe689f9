// Stands in for Anko (org.jetbrains.anko), which the Maven registry does not serve: the view DSL.
// Inside a layout, each call creates its view with the layout's context, runs the block on it, adds
// it to the layout and returns it. On an Activity a layout call also becomes the content view; on
// any other Context it is only built. Written from the app's callers.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView

/** Runs [init] on [view], then adds it to this layout. */
@PublishedApi
internal inline fun <T : View> ViewGroup.addBuilt(view: T, init: T.() -> Unit): T {
    view.init()
    addView(view)
    return view
}

@PublishedApi
internal inline fun <T : View> Activity.setBuiltContent(view: T, init: T.() -> Unit): T {
    view.init()
    setContentView(view)
    return view
}

/** The factories the DSL builds its plain views with; each creates its view from the given context. */
@PublishedApi
internal object `$$Anko$Factories$Sdk25View` {
    val TEXT_VIEW = { ctx: Context -> TextView(ctx) }
    val IMAGE_VIEW = { ctx: Context -> ImageView(ctx) }
}

inline fun ViewGroup.view(init: View.() -> Unit = {}): View = addBuilt(View(context), init)

inline fun ViewGroup.textView(init: TextView.() -> Unit = {}): TextView = addBuilt(TextView(context), init)

inline fun ViewGroup.button(init: Button.() -> Unit = {}): Button = addBuilt(Button(context), init)

inline fun ViewGroup.imageView(init: ImageView.() -> Unit = {}): ImageView = addBuilt(ImageView(context), init)

inline fun ViewGroup.space(init: Space.() -> Unit = {}): Space = addBuilt(Space(context), init)

inline fun ViewGroup.progressBar(init: ProgressBar.() -> Unit = {}): ProgressBar =
    addBuilt(ProgressBar(context), init)

inline fun ViewGroup.webView(init: WebView.() -> Unit = {}): WebView = addBuilt(WebView(context), init)

inline fun ViewGroup.linearLayout(init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    addBuilt(_LinearLayout(context), init)

/** A LinearLayout laid out top to bottom; the block may still change the orientation. */
inline fun ViewGroup.verticalLayout(init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    addBuilt(_LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }, init)

inline fun ViewGroup.relativeLayout(init: _RelativeLayout.() -> Unit = {}): _RelativeLayout =
    addBuilt(_RelativeLayout(context), init)

inline fun ViewGroup.frameLayout(init: _FrameLayout.() -> Unit = {}): _FrameLayout =
    addBuilt(_FrameLayout(context), init)

inline fun ViewGroup.scrollView(init: _ScrollView.() -> Unit = {}): _ScrollView =
    addBuilt(_ScrollView(context), init)

inline fun Context.linearLayout(init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    _LinearLayout(this).apply(init)

inline fun Context.verticalLayout(init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    _LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }.apply(init)

inline fun Context.relativeLayout(init: _RelativeLayout.() -> Unit = {}): _RelativeLayout =
    _RelativeLayout(this).apply(init)

inline fun Activity.linearLayout(init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    setBuiltContent(_LinearLayout(this), init)

inline fun Activity.verticalLayout(init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    setBuiltContent(_LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }, init)

inline fun Activity.relativeLayout(init: _RelativeLayout.() -> Unit = {}): _RelativeLayout =
    setBuiltContent(_RelativeLayout(this), init)
