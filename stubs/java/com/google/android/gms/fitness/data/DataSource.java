// Stand-in for Google Fit's DataSource (com.google.android.gms:play-services-fitness), which the
// Maven registry does not serve: where data comes from (the app, a stream name) and its type.
package com.google.android.gms.fitness.data;

import android.content.Context;

public final class DataSource {

    /** Data as measured. */
    public static final int TYPE_RAW = 0;
    /** Data worked out from other data. */
    public static final int TYPE_DERIVED = 1;

    private final DataType dataType;
    private final int type;
    private final String appPackageName;
    private final String streamName;

    private DataSource(Builder builder) {
        this.dataType = builder.dataType;
        this.type = builder.type;
        this.appPackageName = builder.appPackageName;
        this.streamName = builder.streamName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int getType() {
        return type;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getStreamName() {
        return streamName;
    }

    public static final class Builder {
        private DataType dataType;
        private int type = -1;
        private String appPackageName;
        private String streamName = "";

        public Builder setAppPackageName(Context context) {
            this.appPackageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        /** Sets the stream name, which tells this app's sources of one type apart. */
        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        /** TYPE_RAW or TYPE_DERIVED. */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /** @throws IllegalStateException when the data type or the type isn't set */
        public DataSource build() {
            if (dataType == null) {
                throw new IllegalStateException("Must set data type");
            }
            if (type < 0) {
                throw new IllegalStateException("Must set data source type");
            }
            return new DataSource(this);
        }
    }
}
