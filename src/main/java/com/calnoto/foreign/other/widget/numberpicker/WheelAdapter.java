package com.calnoto.foreign.other.widget.numberpicker;

/**
 * Supplies strings for indices 0 to getItemCount() - 1. A count of 0 shows blank rows.
 */
public abstract interface WheelAdapter {
    public abstract int getItemCount();
    public abstract String getItem(int position);
}
