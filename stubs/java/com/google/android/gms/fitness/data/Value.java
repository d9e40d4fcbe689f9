// Stand-in for Google Fit's Value (com.google.android.gms:play-services-fitness), which the Maven
// registry does not serve: one field's value in a data point, unset until a setter is called.
package com.google.android.gms.fitness.data;

public final class Value {

    private final int format;
    private boolean set;
    private float floatValue;

    Value(int format) {
        this.format = format;
    }

    public int getFormat() {
        return format;
    }

    public boolean isSet() {
        return set;
    }

    /** @throws IllegalStateException when the field isn't a float field */
    public void setFloat(float value) {
        if (format != Field.FORMAT_FLOAT) {
            throw new IllegalStateException("Value is not in float format");
        }
        floatValue = value;
        set = true;
    }

    /** @throws IllegalStateException when it is unset or not a float */
    public float asFloat() {
        if (format != Field.FORMAT_FLOAT || !set) {
            throw new IllegalStateException("Value is not a set float");
        }
        return floatValue;
    }

    @Override
    public String toString() {
        return set ? String.valueOf(floatValue) : "unset";
    }
}
