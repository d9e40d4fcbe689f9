package viewdsl

import android.view.View
import android.widget.RelativeLayout

object RelativeLayoutUtils {
    /** Places the view with [params] below [anchor], which needs an id for the rule to refer to. */
    fun alignBelow(params: RelativeLayout.LayoutParams, anchor: View) {
        require(anchor.id != View.NO_ID) { "$anchor has no id, so no view can be placed below it" }
        params.addRule(RelativeLayout.BELOW, anchor.id)
    }
}
