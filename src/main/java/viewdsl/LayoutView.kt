package viewdsl

import android.content.Context
import android.widget.RelativeLayout

/** The relative layout the view DSL builds; children are placed with RelativeLayout params. */
open class LayoutView(ctx: Context) : RelativeLayout(ctx)
