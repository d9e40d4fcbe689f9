/*
 * Uses the same type codes as CompareAdapter but with different holders: head items (0) get
 * CompareHeadHolder, footers (2) get ShareHolder and all other items (1) get CompareItemHolder2.
 * The codes in typeSelector and holderCreator must stay in step, because any other code falls to
 * the item holder.
 */
package app.compare

import android.content.Context
import app.list.ItemListController
import com.calnoto.foreign.measure.model.CompareHeadModel

class CompareHeadAdapter(
    private val context: Context
) : ItemListController<Any, Any>(
    holderCreator = {
        when (it) {
            0 -> CompareHeadHolder(context)
            2 -> ShareHolder(context)
            else -> CompareItemHolder2(context)
        }
    },
    typeSelector = { item, _ ->
        when (item) {
            is CompareHeadModel -> {
                0
            }
            is CompareFooterModel -> {
                2
            }
            else -> 1
        }
    }
)
