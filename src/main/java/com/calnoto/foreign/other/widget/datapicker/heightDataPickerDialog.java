package com.calnoto.foreign.other.widget.datapicker;

import android.content.Context;

/**
 * Base of the height picker: a picker dialog whose columns are HeightPickerColumns.
 */
public abstract class heightDataPickerDialog extends BaseDataPickerDialog {

    public heightDataPickerDialog(Context context) {
        super(context);
    }
}
