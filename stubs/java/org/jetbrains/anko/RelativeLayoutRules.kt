// Stands in for Anko (org.jetbrains.anko), which the Maven registry does not serve: named rules for
// RelativeLayout.LayoutParams. Written from the app's callers.
package org.jetbrains.anko

import android.view.View
import android.widget.RelativeLayout

/** Rules that place a view next to [anchor] refer to it by id, so the anchor must have one. */
private fun RelativeLayout.LayoutParams.addAnchorRule(verb: Int, anchor: View) {
    require(anchor.id != View.NO_ID) { "$anchor has no id, so no view can be placed relative to it" }
    addRule(verb, anchor.id)
}

fun RelativeLayout.LayoutParams.below(anchor: View) = addAnchorRule(RelativeLayout.BELOW, anchor)

fun RelativeLayout.LayoutParams.above(anchor: View) = addAnchorRule(RelativeLayout.ABOVE, anchor)

fun RelativeLayout.LayoutParams.leftOf(anchor: View) = addAnchorRule(RelativeLayout.LEFT_OF, anchor)

fun RelativeLayout.LayoutParams.rightOf(anchor: View) = addAnchorRule(RelativeLayout.RIGHT_OF, anchor)

/** Lines up the left edge with the left edge of [anchor]. */
fun RelativeLayout.LayoutParams.sameLeft(anchor: View) = addAnchorRule(RelativeLayout.ALIGN_LEFT, anchor)

fun RelativeLayout.LayoutParams.alignParentStart() = addRule(RelativeLayout.ALIGN_PARENT_START)

fun RelativeLayout.LayoutParams.alignParentEnd() = addRule(RelativeLayout.ALIGN_PARENT_END)

fun RelativeLayout.LayoutParams.alignParentRight() = addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

fun RelativeLayout.LayoutParams.alignParentBottom() = addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

fun RelativeLayout.LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)

fun RelativeLayout.LayoutParams.centerHorizontally() = addRule(RelativeLayout.CENTER_HORIZONTAL)

fun RelativeLayout.LayoutParams.centerInParent() = addRule(RelativeLayout.CENTER_IN_PARENT)
