package app.ui.view

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.calnoto.foreign.other.widget.imageview.CircleImageView
import com.calnoto.foreign.titlebar.TitleBar
import drawable.DividerDrawable
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView

val horizontalLayoutFactory: (Context) -> _LinearLayout = HorizontalLayoutFactory
val ptrLayoutFactory: (Context) -> PtrClassicFrameLayout = PtrLayoutFactory
val titleBarFactory: (Context) -> TitleBar = TitleBarFactory
val circleImageViewFactory: (Context) -> CircleImageView = CircleImageViewFactory

// Function forms of the two factories above, for callers that ask for them as getters; the JVM
// names differ from the properties' own getters.
@JvmName("horizontalLayoutFactoryOf")
fun getHorizontalLayoutFactory(): (Context) -> _LinearLayout = horizontalLayoutFactory

@JvmName("circleImageViewFactoryOf")
fun getCircleImageViewFactory(): (Context) -> CircleImageView = circleImageViewFactory

/**
 * Builds a horizontal layout with the parent's context, runs [init] on it and adds it to this
 * parent; its children take LinearLayout params through lparams.
 */
inline fun ViewGroup.horizontalLayout(init: _LinearLayout.() -> Unit): _LinearLayout = ankoView(horizontalLayoutFactory, 0, init)

/**
 * Vertical layouts get a divider with only height set, horizontal ones only width, shown between
 * children only.
 */
fun LinearLayout.applyDivider(dividerSize: Int) {
    if (orientation == LinearLayout.VERTICAL) {
        dividerDrawable = DividerDrawable(0, dividerSize)
    } else {
        dividerDrawable = DividerDrawable(dividerSize, 0)
    }
    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
}

private object HorizontalLayoutFactory : (Context) -> _LinearLayout {
    override fun invoke(ctx: Context): _LinearLayout {
        return _LinearLayout(ctx).apply {
            orientation = LinearLayout.HORIZONTAL
        }
    }
}

private object TitleBarFactory : (Context) -> TitleBar {
    override fun invoke(ctx: Context): TitleBar {
        return TitleBar(ctx)
    }
}

/**
 * Pull-to-refresh is off, so refresh fires on release rather than during the pull; the header
 * stays visible while refreshing.
 */
private object PtrLayoutFactory : (Context) -> PtrClassicFrameLayout {
    override fun invoke(ctx: Context): PtrClassicFrameLayout {
        return PtrClassicFrameLayout(ctx).apply {
            setDurationToClose(200)
            setDurationToCloseHeader(1000)
            isKeepHeaderWhenRefresh = true
            isPullToRefresh = false
            // Resistance above 1 makes the header move less than the finger drags.
            resistance = 1.7f
        }
    }
}

private object CircleImageViewFactory : (Context) -> CircleImageView {
    override fun invoke(ctx: Context): CircleImageView {
        return CircleImageView(ctx)
    }
}
