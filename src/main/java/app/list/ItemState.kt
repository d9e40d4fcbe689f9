package app.list

import androidx.recyclerview.widget.RecyclerView

/**
 * Where an [ItemHolder] stands while it is bound: the adapter that shows it and the adapter
 * position it was last bound at. [ItemListController] sets it before each bind.
 */
class ItemState(val adapter: RecyclerView.Adapter<*>, val position: Int)
