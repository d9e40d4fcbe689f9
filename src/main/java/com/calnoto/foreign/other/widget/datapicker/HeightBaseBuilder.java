package com.calnoto.foreign.other.widget.datapicker;

/**
 * Builder of the height picker: the context and theme colour of BaseBuilder.
 */
public abstract class HeightBaseBuilder<D extends heightDataPickerDialog> extends BaseDataPickerDialog.BaseBuilder<D> {
}
