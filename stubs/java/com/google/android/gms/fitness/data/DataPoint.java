// Stand-in for Google Fit's DataPoint (com.google.android.gms:play-services-fitness), which the
// Maven registry does not serve: the values of one reading, over a span of time.
package com.google.android.gms.fitness.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {

    private final DataSource dataSource;
    private final Map<Field, Value> values = new LinkedHashMap<>();
    private long startNanos;
    private long endNanos;

    DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
        for (Field field : dataSource.getDataType().getFields()) {
            values.put(field, new Value(field.getFormat()));
        }
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit timeUnit) {
        startNanos = timeUnit.toNanos(startTime);
        endNanos = timeUnit.toNanos(endTime);
        return this;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    /** @throws IllegalArgumentException when the field isn't one of the data type's */
    public Value getValue(Field field) {
        Value value = values.get(field);
        if (value == null) {
            throw new IllegalArgumentException(field + " is not a field of " + getDataType());
        }
        return value;
    }

    @Override
    public String toString() {
        return "DataPoint{" + getDataType() + " " + values + " @" + getStartTime(TimeUnit.MILLISECONDS) + "-"
                + getEndTime(TimeUnit.MILLISECONDS) + "ms}";
    }
}
