package viewdsl

import android.content.Context
import android.widget.LinearLayout

/**
 * The linear layout the view DSL builds as a screen root; ViewFactories makes it vertical, so
 * children stack top to bottom with LinearLayout params.
 */
open class RootLayout(ctx: Context) : LinearLayout(ctx)
