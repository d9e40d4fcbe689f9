/*
 * Picker dialog whose only constructor passes null to the base constructor.
 */
package com.calnoto.foreign.other.widget.datapicker;

public class StringPickerDialog extends BaseDataPickerDialog {

    protected StringPickerDialog() {
        super(null);
    }
}
