package com.calnoto.foreign.other.widget.datapicker;

/**
 * A column of the height picker: a number column (cm, feet or inches) or, made with its items, the
 * unit wheel.
 */
public class HeightPickerColumn extends BaseDataPickerDialog.PickerColumn {

    public HeightPickerColumn() {
    }

    public HeightPickerColumn(String[] items) {
        this.values = items;
    }
}
