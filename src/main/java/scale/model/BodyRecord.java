package scale.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Gson-mapped record whose JSON keys mostly differ from the field names. Renaming a field is
 * harmless where it is annotated, but changing an annotation changes the key that is read and
 * written.
 */
public class BodyRecord {
    private Long id;
    @SerializedName("mac")
    private String mac;
    /**
     * The key b_user_id maps to userId. Code searching for userId in JSON will not find it.
     */
    @SerializedName("b_user_id")
    private Long userId;
    /**
     * How this string becomes a Date depends on the date format the Gson instance is configured
     * with.
     */
    @SerializedName("created_at")
    private Date createdAt;
    @SerializedName("hw_ble_version")
    private Integer bleVersion;
    @SerializedName("hw_software_version")
    private Integer softwareVersion;
    @SerializedName("device_type")
    private Integer deviceType;
    @SerializedName("scale_name")
    private String scaleName;
    @SerializedName("internal_model")
    private String internalModel;
    @SerializedName("demo")
    private String demo;
    /**
     * status has no explicit name, so its key follows the Gson field naming policy.
     */
    private Integer status;
    /**
     * Boxed Boolean: null means the key was absent, which is distinct from false.
     */
    @SerializedName("is_battery_scale")
    private Boolean batteryScale;
    /**
     * Where the local row stands with the server: 2 once the server has the device (set after the
     * server answers an add, and on every record parsed from the server's list), -1 for rows to be
     * left out of lookups.
     */
    private Integer uploadStatus;
    @SerializedName("scale_type")
    private Integer scaleType;
    /**
     * The wristband's connection token; the app connects to the band with it.
     */
    private String token;
    /**
     * Version of a wristband of the newer kind; when not empty, notifications go to the band the
     * newer way.
     */
    private String newVersion;

    public String getDemo() {
        return this.demo;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public Integer getDeviceType() {
        return this.deviceType;
    }

    public Long getId() {
        return this.id;
    }

    public String getInternalModel() {
        return this.internalModel;
    }

    public Boolean getBatteryScale() {
        return this.batteryScale;
    }

    public String getMac() {
        return this.mac;
    }

    public String getScaleName() {
        return this.scaleName;
    }

    public Integer getBleVersion() {
        return this.bleVersion;
    }

    public Integer getSoftwareVersion() {
        return this.softwareVersion;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setDemo(String value) {
        this.demo = value;
    }

    public void setCreatedAt(Date value) {
        this.createdAt = value;
    }

    public void setDeviceType(Integer value) {
        this.deviceType = value;
    }

    public void setId(Long value) {
        this.id = value;
    }

    public void setInternalModel(String value) {
        this.internalModel = value;
    }

    public void setBatteryScale(Boolean value) {
        this.batteryScale = value;
    }

    public void setMac(String value) {
        this.mac = value;
    }

    public void setScaleName(String value) {
        this.scaleName = value;
    }

    public void setBleVersion(Integer value) {
        this.bleVersion = value;
    }

    public void setSoftwareVersion(Integer value) {
        this.softwareVersion = value;
    }

    public void setStatus(Integer value) {
        this.status = value;
    }

    public void setUserId(Long value) {
        this.userId = value;
    }

    public Integer getUploadStatus() {
        return this.uploadStatus;
    }

    public void setUploadStatus(Integer value) {
        this.uploadStatus = value;
    }

    /**
     * The parser marks every record from the server with this; it is the upload status.
     */
    public void setType(Integer value) {
        this.uploadStatus = value;
    }

    public Integer getScaleType() {
        return this.scaleType;
    }

    public void setScaleType(Integer value) {
        this.scaleType = value;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String value) {
        this.token = value;
    }

    public String getNewVersion() {
        return this.newVersion;
    }

    public void setNewVersion(String value) {
        this.newVersion = value;
    }

    // Short read accessors, as the device mapper reads the record. alias is the user's name for
    // the device, sent to the server as demo; bindTime is when it was bound (created_at).

    public Integer scaleType() {
        return this.scaleType;
    }

    public String scaleName() {
        return this.scaleName;
    }

    public String internalModel() {
        return this.internalModel;
    }

    public String mac() {
        return this.mac;
    }

    public String alias() {
        return this.demo;
    }

    public Date bindTime() {
        return this.createdAt;
    }

    public Integer uploadStatus() {
        return this.uploadStatus;
    }

    public Integer deviceType() {
        return this.deviceType;
    }

    /** The device's Bluetooth address, its MAC. */
    public String getAddress() {
        return this.mac;
    }

    /** The model id the device reports: its internal model (the wristband screens read it so). */
    public String getModelId() {
        return this.internalModel;
    }

    public BodyRecord() {
    }

    /**
     * Positional arguments in field declaration order. Several adjacent Integer and String
     * parameters can be swapped without a compile error.
     */
    public BodyRecord(Long id, String mac, Long userId, Date createdAt, Integer bleVersion, Integer softwareVersion, Integer deviceType, String scaleName, String internalModel, String demo, Integer status, Boolean batteryScale) {
        this.id = id;
        this.mac = mac;
        this.userId = userId;
        this.createdAt = createdAt;
        this.bleVersion = bleVersion;
        this.softwareVersion = softwareVersion;
        this.deviceType = deviceType;
        this.scaleName = scaleName;
        this.internalModel = internalModel;
        this.demo = demo;
        this.status = status;
        this.batteryScale = batteryScale;
    }

    /**
     * All columns of KING_NEW_DEVICE in table order, as TorraVelDeviceDao reads them.
     */
    public BodyRecord(Long id, String mac, Long userId, Date createdAt, Integer bleVersion, Integer softwareVersion, Integer deviceType, String scaleName, String internalModel, String demo, Integer status, Boolean batteryScale, Integer uploadStatus, Integer scaleType, String token, String newVersion) {
        this(id, mac, userId, createdAt, bleVersion, softwareVersion, deviceType, scaleName, internalModel, demo, status, batteryScale);
        this.uploadStatus = uploadStatus;
        this.scaleType = scaleType;
        this.token = token;
        this.newVersion = newVersion;
    }

}
