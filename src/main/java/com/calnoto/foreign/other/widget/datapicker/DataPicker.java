package com.calnoto.foreign.other.widget.datapicker;

/**
 * The time-of-day picker dialog under the name the wristband screens use; it is a
 * {@link TimePicker} (24-hour unless the builder says otherwise).
 */
public class DataPicker extends TimePicker {

    protected DataPicker(Builder builder) {
        super(builder);
    }

    /** Builds a {@link DataPicker}; the settings are those of {@link TimePicker.Builder}. */
    public static class Builder extends TimePicker.Builder {
        @Override
        public DataPicker build() {
            return new DataPicker(this);
        }
    }
}
