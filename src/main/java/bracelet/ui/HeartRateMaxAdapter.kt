/*
 * Builds a list controller that starts with no items. Its holder factory and its item-to-type
 * mapper must agree on the same codes. Only the switch holder receives the context, heartRateMax
 * and presenter.
 */
package bracelet.ui

import android.content.Context
import app.list.ItemListController
import app.presenter.HeartRateZonePresenter
import app.wrist.model.HeartRateSwitchItem
import app.wrist.model.InfoItem

// View types: 0 = switch header, 1 = info row, anything else = spacer.
class HeartRateMaxAdapter(private val ctx: Context, private val heartRateMax: Int, private val presenter: HeartRateZonePresenter) : ItemListController<Any, Any>(emptyList(), { viewType ->
        when (viewType) {
            0 -> SwitchViewHolder(heartRateMax, presenter, ctx)
            1 -> InfoViewHolder()
            else -> SpacerViewHolder()
        }
}, { item, _ ->
        when {
            item is HeartRateSwitchItem -> 0
            // Any other item maps to -1, which the factory's else branch turns into a spacer
            // holder.
            item is InfoItem -> 1
            else -> -1
        }
})
