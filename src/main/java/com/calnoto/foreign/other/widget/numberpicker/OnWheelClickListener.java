/*
 * Told on each touch-down of a tagged picker, receiving its tag.
 */
package com.calnoto.foreign.other.widget.numberpicker;

public abstract interface OnWheelClickListener {
    public abstract void onWheelClick(Object obj);
}
