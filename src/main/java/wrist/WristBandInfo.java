package wrist;

/**
 * What the paired wristband last reported about itself (WRIST_BAND_INFO): its Bluetooth and
 * firmware versions, battery, company code and type code, for one user, and when that was saved.
 * b_user_id and b_version keep the names the wristband code reads them by.
 */
public class WristBandInfo {
    private Long id;
    private Long b_user_id;
    /**
     * The band's version as stored in BLE_VERSION; an update of the band writes its new version
     * here.
     */
    private Integer b_version;
    private Integer firmwareVersion;
    private Integer batteryInfo;
    private Integer companyCode;
    /** The band's type code. */
    private Integer code;
    /** When the info was saved, in milliseconds (TIMESTAMP column). */
    private Long updateTime;

    public WristBandInfo() {
    }

    /**
     * All columns in table order, as the DAO reads them.
     */
    public WristBandInfo(Long id, Long b_user_id, Integer b_version, Integer firmwareVersion,
            Integer batteryInfo, Integer companyCode, Integer code, Long updateTime) {
        this.id = id;
        this.b_user_id = b_user_id;
        this.b_version = b_version;
        this.firmwareVersion = firmwareVersion;
        this.batteryInfo = batteryInfo;
        this.companyCode = companyCode;
        this.code = code;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getB_user_id() {
        return b_user_id;
    }

    public void setB_user_id(Long b_user_id) {
        this.b_user_id = b_user_id;
    }

    public Integer getB_version() {
        return b_version;
    }

    public void setB_version(Integer b_version) {
        this.b_version = b_version;
    }

    public Integer getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(Integer firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public Integer getBatteryInfo() {
        return batteryInfo;
    }

    public void setBatteryInfo(Integer batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public Integer getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(Integer companyCode) {
        this.companyCode = companyCode;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

}
