package viewdsl

import android.content.Context
import android.widget.RelativeLayout

/** Builds the DSL's relative layouts. Nothing is attached; the caller adds the layout where it goes. */
object UiComponents {
    val layoutViewFactory: ViewFactory<LayoutView> = ViewFactory { ctx -> LayoutView(ctx) }

    val relativeLayoutFactory: (Context) -> RelativeLayout = layoutViewFactory.createFactory()

    fun relativeLayout(ctx: Context): RelativeLayout = relativeLayoutFactory(ctx)
}
