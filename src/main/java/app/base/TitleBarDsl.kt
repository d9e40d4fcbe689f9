package app.base

import android.content.Context
import android.view.ViewGroup
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import org.jetbrains.anko.custom.ankoView

/**
 * Title bars for screens built in code.
 */
object TitleBarFactories {

    /**
     * Builds a title bar with the titleBar id, for ankoView.
     */
    @JvmField
    val TITLE_BAR: (Context) -> TitleBar = BaseActivity.titleBarFactory
}

/**
 * Adds a title bar for [activity] to the layout being built: [init] fills it, then it takes the
 * activity's theme colour as its background (texts and icons restyled for it), the titleBar id,
 * the bar height and, unless [init] gave the back button an action, a back button that closes the
 * activity. The activity takes it as its title bar.
 */
fun ViewGroup.themedTitleBar(activity: BaseActivity2, init: TitleBar.() -> Unit): TitleBar {
    val bar = ankoView(BaseActivity.titleBarFactory, 0, init)
    bar.layoutParams.height = bar.TITLE_BAR_HEIGHT
    if (!bar.backBtnFlag) {
        bar.backBtn.setOnClickListener { activity.finish() }
    }
    bar.applyOriginThemeColor(activity.themeColor)
    activity.setTitleBar(bar)
    return bar
}

/**
 * Adds a title bar in [color] to the layout being built: [init] fills it, then the bar takes the
 * colour as its background with its texts and icons restyled for it.
 */
fun ViewGroup.titleBar(color: Int, init: TitleBar.() -> Unit): TitleBar {
    val bar = ankoView(BaseActivity.titleBarFactory, 0, init)
    bar.applyOriginThemeColor(color)
    return bar
}
