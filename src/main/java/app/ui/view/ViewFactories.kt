package app.ui.view

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.calnoto.foreign.other.widget.imageview.CircleImageView
import com.calnoto.foreign.titlebar.TitleBar
import drawable.DividerDrawable
import hh.x_2
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import org.jetbrains.anko.custom.ankoView

val horizontalLayoutFactory: (Context) -> x_2 = HorizontalLayoutFactory
val ptrLayoutFactory: (Context) -> PtrClassicFrameLayout = PtrLayoutFactory
val titleBarFactory: (Context) -> TitleBar = TitleBarFactory
val circleImageViewFactory: (Context) -> CircleImageView = CircleImageViewFactory

// Function forms of the two factories above, for callers that ask for them as getters; the JVM
// names differ from the properties' own getters.
@JvmName("horizontalLayoutFactoryOf")
fun getHorizontalLayoutFactory(): (Context) -> x_2 = horizontalLayoutFactory

@JvmName("circleImageViewFactoryOf")
fun getCircleImageViewFactory(): (Context) -> CircleImageView = circleImageViewFactory

/**
 * Builds a horizontal layout with the parent's context, runs [init] on it and adds it to this
 * parent; its children take LinearLayout params through lparams.
 */
inline fun ViewGroup.horizontalLayout(init: x_2.() -> Unit): x_2 = ankoView(horizontalLayoutFactory, 0, init)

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

private object HorizontalLayoutFactory : (Context) -> x_2 {
    override fun invoke(ctx: Context): x_2 {
        return x_2(ctx).apply {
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
