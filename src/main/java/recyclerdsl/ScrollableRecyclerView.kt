package recyclerdsl

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/** The RecyclerView the view DSL builds; the caller gives it its layout manager and adapter. */
open class ScrollableRecyclerView(ctx: Context) : RecyclerView(ctx)
