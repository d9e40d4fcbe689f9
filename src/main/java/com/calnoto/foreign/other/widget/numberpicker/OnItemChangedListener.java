/*
 * Told a StringPicker's old and new selected index, plus its container, on each change.
 */
package com.calnoto.foreign.other.widget.numberpicker;

import android.widget.LinearLayout;

public abstract interface OnItemChangedListener {
    public abstract void onItemChanged(StringPicker wheel, int oldValue, int newValue, LinearLayout container);
}
