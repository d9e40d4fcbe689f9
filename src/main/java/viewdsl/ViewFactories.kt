package viewdsl

import android.content.Context
import android.widget.LinearLayout

/** Builds the DSL's screen roots: vertical linear layouts. Nothing is attached. */
object ViewFactories {
    val rootLayoutFactory: ViewFactory<RootLayout> =
        ViewFactory { ctx -> RootLayout(ctx).apply { orientation = LinearLayout.VERTICAL } }

    val verticalLayoutFactory: (Context) -> RootLayout = rootLayoutFactory.createFactory()
}
