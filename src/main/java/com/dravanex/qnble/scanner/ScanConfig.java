package com.dravanex.qnble.scanner;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>描 述：扫描配置</p>
 */

public class ScanConfig implements Parcelable {

    /**
     * 扫描间隔时间
     */
    private long scanInterval;
    /**
     * 扫描周期
     */
    private long scanDuration;
    /**
     * 连接超时时间
     */
    private long connectTimeout;
    /**
     * 扫描超时时长
     */
    private long scanTimeout;
    /**
     * 是否允许重复记录周围扫描到的设备
     */
    private boolean allowDuplicates;
    /**
     * 是否是主动扫描
     */
    private boolean activeScan;
    /**
     * 扫描规则匹配字符串
     */
    private String nameFilter;
    /**
     * The company id, four hex digits, that a scale's manufacturer data must carry; null for the
     * default ("ffff").
     */
    private String companyId;

    /**
     * Instances are built only through Builder or read from a Parcel.
     */
    private ScanConfig() {
    }

    /**
     * The read order must match writeToParcel field for field: duration, interval, timeout,
     * duplicates, connect timeout, active scan, company id. The two booleans are stored as one byte each, and
     * any nonzero byte reads as true.
     */
    protected ScanConfig(Parcel in) {
        scanDuration = in.readLong();
        scanInterval = in.readLong();
        scanTimeout = in.readLong();
        allowDuplicates = in.readByte() != 0;
        connectTimeout = in.readLong();
        activeScan = in.readByte() != 0;
        companyId = in.readString();
    }

    public static Builder newBuilder() {
        return new ScanConfig.Builder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getNameFilter() {
        return nameFilter;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getScanDuration() {
        return scanDuration;
    }

    public long getScanInterval() {
        return scanInterval;
    }

    public long getScanTimeout() {
        return scanTimeout;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order breaks createFromParcel. nameFilter is not written, so it arrives
        // null after unparceling.
        dest.writeLong(scanDuration);
        dest.writeLong(scanInterval);
        dest.writeLong(scanTimeout);
        dest.writeByte((byte) (allowDuplicates ? 1 : 0));
        dest.writeLong(connectTimeout);
        dest.writeByte((byte) (activeScan ? 1 : 0));
        dest.writeString(companyId);
    }

    /**
     * 扫描配置实体构造器
     */
    public static class Builder {
        private long scanDuration;
        private long scanInterval;
        /**
         * Default scan timeout is 6000, in the same unit as connectTimeout's default of 15000.
         */
        private long scanTimeout = 6000;
        private boolean allowDuplicates;
        private boolean activeScan;
        /**
         * Only connectTimeout has a setter. The other fields keep these defaults: zero or false,
         * and a null name filter.
         */
        private String nameFilter = null;
        private long connectTimeout = 15000;
        private String companyId = null;

        public Builder setCompanyId(String companyId) {
            this.companyId = companyId;
            return this;
        }

        public Builder setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * Length of one scan period; the band's connection sets 20 s before it connects.
         */
        public Builder setScanDuration(long scanDuration) {
            this.scanDuration = scanDuration;
            return this;
        }

        /**
         * Each build returns a new ScanConfig, so later changes to the builder do not affect
         * configs already built.
         */
        public ScanConfig build() {
            ScanConfig scanConfig = new ScanConfig();
            scanConfig.scanDuration = scanDuration;
            scanConfig.activeScan = activeScan;
            scanConfig.scanInterval = scanInterval;
            scanConfig.scanTimeout = scanTimeout;
            scanConfig.connectTimeout = connectTimeout;
            scanConfig.allowDuplicates = allowDuplicates;
            scanConfig.nameFilter = nameFilter;
            scanConfig.companyId = companyId;
            return scanConfig;
        }
    }

    public static final Creator<ScanConfig> CREATOR = new Creator<ScanConfig>() {
        @Override
        public ScanConfig createFromParcel(Parcel in) {
            return new ScanConfig(in);
        }

        @Override
        public ScanConfig[] newArray(int size) {
            return new ScanConfig[size];
        }
    };
}
