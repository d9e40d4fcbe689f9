// Stand-in for Google Fit's DataSet (com.google.android.gms:play-services-fitness), which the Maven
// registry does not serve: data points of one data source, to insert together.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataSet {

    private final DataSource dataSource;
    private final List<DataPoint> dataPoints = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        if (dataSource == null) {
            throw new IllegalArgumentException("DataSource should be specified");
        }
        return new DataSet(dataSource);
    }

    /** A new, empty point of this set's source; add it once its time and values are set. */
    public DataPoint createDataPoint() {
        return new DataPoint(dataSource);
    }

    /** @throws IllegalArgumentException when the point is of another data source */
    public void add(DataPoint dataPoint) {
        if (dataPoint.getDataSource() != dataSource) {
            throw new IllegalArgumentException("Conflicting data sources found");
        }
        dataPoints.add(dataPoint);
    }

    public List<DataPoint> getDataPoints() {
        return Collections.unmodifiableList(dataPoints);
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public DataType getDataType() {
        return dataSource.getDataType();
    }

    public boolean isEmpty() {
        return dataPoints.isEmpty();
    }

    @Override
    public String toString() {
        return "DataSet{" + getDataType() + " " + dataPoints + "}";
    }
}
