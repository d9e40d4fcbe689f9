package hh

import android.view.View
import android.widget.RelativeLayout

/** RelativeLayout rules that name another view. */
object m_2 {
    /** Places the view below [anchor], which needs an id for the rule to refer to. */
    fun b(params: RelativeLayout.LayoutParams, anchor: View) {
        require(anchor.id != View.NO_ID) { "$anchor has no id, so no view can be placed below it" }
        params.addRule(RelativeLayout.BELOW, anchor.id)
    }
}
