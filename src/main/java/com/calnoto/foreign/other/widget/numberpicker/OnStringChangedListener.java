package com.calnoto.foreign.other.widget.numberpicker;

import android.widget.LinearLayout;

/**
 * Hears the selected item of a {@link StringPicker} change, with the old and the new index; see
 * {@link StringPicker#setOnStringChangedListener}.
 */
public interface OnStringChangedListener {
    void onStringChanged(StringPicker picker, int oldVal, int newVal, LinearLayout view);
}
