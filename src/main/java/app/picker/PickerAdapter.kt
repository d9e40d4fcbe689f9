/*
 * Lists PickerItem rows, starting empty, and builds each row as a PickerViewHolder that shares one
 * click listener.
 */
package app.picker

import android.content.Context
import app.list.ItemListController
import view.PickerItem

class PickerAdapter(
    context: Context,
    index: Int,
    clickListener: (PickerItem, Int) -> Unit
) : ItemListController<Any?, PickerItem>(
    emptyList(),
    {
        PickerViewHolder(clickListener)
    }
)
