package app.decoration

import decoration.DecorationFactory
import util.DensityUtil

/**
 * 1dp divider lines between the rows of a vertical list, inset by the same margin on both sides;
 * DecorationFactory draws them.
 */
class DividerDecoration private constructor(color: Int, margin: Int) :
    DecorationFactory(color, DensityUtil.dpToPx(1f), margin, margin, false, false) {

    class Builder {
        private var color = DecorationFactory.DEFAULT_COLOR
        private var margin = 0

        fun setColor(color: Int): Builder {
            this.color = color
            return this
        }

        /** Inset in pixels from both sides of the list. */
        fun setMargin(margin: Int): Builder {
            this.margin = margin
            return this
        }

        fun build(): DividerDecoration = DividerDecoration(color, margin)
    }
}
