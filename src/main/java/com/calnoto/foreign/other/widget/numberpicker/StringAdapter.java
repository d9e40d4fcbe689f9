package com.calnoto.foreign.other.widget.numberpicker;

/**
 * The strings of a {@link StringPicker}: item 0 to getItemCount() - 1.
 */
public interface StringAdapter extends WheelAdapter {
}
