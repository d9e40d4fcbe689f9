/*
 * Declares a BaseDataPickerDialog subclass whose protected constructor passes null to the base.
 */
package com.calnoto.foreign.other.widget.datapicker;

public class WeightPickerDialog extends BaseDataPickerDialog {
    protected WeightPickerDialog() {
        super(null);
    }
}
