package recyclerdsl

import android.content.Context
import viewdsl.ViewFactory

/** Builds the DSL's RecyclerViews. Nothing is attached; the caller adds the list where it goes. */
object RecyclerViewFactories {
    val recyclerViewFactory: ViewFactory<ScrollableRecyclerView> =
        ViewFactory { ctx -> ScrollableRecyclerView(ctx) }

    fun recyclerView(ctx: Context): ScrollableRecyclerView = recyclerViewFactory.createFactory()(ctx)
}
