package app.wrist.model;

/**
 * What the paired wristband last reported about itself, as the screens use it: the version the
 * firmware-update check is made against, the firmware version, the battery level (the status
 * the home card shows as a percentage) and when the record was saved, in milliseconds.
 * WristBandInfoMapper builds it from the stored WristBandInfo row.
 */
public class WristBandInfoModel {
    private int version;
    private int firmwareVersion;
    /**
     * Battery level, 0 to 100.
     */
    private int status;
    private long syncTime;

    public WristBandInfoModel() {
    }

    public WristBandInfoModel(int version, int firmwareVersion, int status, long syncTime) {
        this.version = version;
        this.firmwareVersion = firmwareVersion;
        this.status = status;
        this.syncTime = syncTime;
    }

    public int getVersion() {
        return version;
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getStatus() {
        return status;
    }

    public long getSyncTime() {
        return syncTime;
    }

    @Override
    public String toString() {
        return "WristBandInfoModel{version=" + version + ", firmwareVersion=" + firmwareVersion
                + ", status=" + status + ", syncTime=" + syncTime + '}';
    }
}
