/*
 * Maps compare-list items to holders. CompareHeadModel gets type 0 and a CompareHeadHolder2,
 * CompareFooterModel gets type 2 and a ShareHolder, and anything else gets type 1 and a
 * CompareItemHolder.
 */
package app.compare

import android.content.Context
import app.list.ItemListController
import com.calnoto.foreign.measure.model.CompareHeadModel

class CompareAdapter(
    private val context: Context
) : ItemListController<Any, Any>(
    holderCreator = {
        when (it) {
            0 -> CompareHeadHolder2(context)
            2 -> ShareHolder(context)
            else -> CompareItemHolder(context)
        }
    },
    typeSelector = { item, _ ->
        when (item) {
            is CompareHeadModel -> 0
            is CompareFooterModel -> 2
            else -> 1
        }
    }
)
