/*
 * A device profile held as a mutable bean whose fields have generic names and are read and written
 * under three naming schemes: bean accessors, the profile's own names and the schema column names.
 * All schemes share the same fields, so a write under one name shows under all of them:
 * setWeight(70) makes getBrightness() and weight() both return 70. Every field is a boxed type
 * that stays null until set, so unboxing an unset one, for example weight() into an int, throws
 * NullPointerException. Gson keys brandName, scaleType and category by their annotations, and
 * under its default naming it keys the other fields by their Java names.
 */
package scale.model;

import com.google.gson.annotations.SerializedName;

public class DeviceInfoEntity {
    /**
     * Only getId, setId and the first constructor argument reach it; no profile or schema name
     * does.
     */
    private Long id;
    /**
     * Read by getName, getDeviceName, getScaleName and scaleName; setName and setScaleName both
     * write it.
     */
    private String name;
    /**
     * Read by getModel, getInternalModel, internalModel and getInternalmodel; setModel and
     * setInternalModel both write it.
     */
    private String model;
    /**
     * setSerial and setLogo write it; getSerial and logo read it.
     */
    private String serial;
    /**
     * setVersion and setLogoIco write it; getVersion and icon read it.
     */
    private String version;
    /**
     * setRegion and setCompanyName write it; getRegion and company read it.
     */
    private String region;
    /**
     * setStatus and setBleProfileVersion write it; getStatus and decoderType read it.
     */
    private Integer status;
    /**
     * setMode and setMethod write it; getMode and measureMethod read it.
     */
    private Integer mode;
    /**
     * setLanguage is its only setter; getLanguage and showName read it.
     */
    private String language;
    /**
     * setUnitType and setBodyShape write it; getUnitType and bodyshape read it.
     */
    private Integer unitType;
    /**
     * setLevel and setFatFreeWeight write it; getLevel and ffm read it.
     */
    private Integer level;
    /**
     * setBrightness and setWeight write it; getBrightness and weight read it.
     */
    private Integer brightness;
    /**
     * setVolume and setBmi write it; getVolume and bmi read it.
     */
    private Integer volume;
    /**
     * setWifiMode and setBodyfat write it; getWifiMode and bodyfat read it.
     */
    private Integer wifiMode;
    /**
     * setSleepTime and setSubfat write it; getSleepTime and subfat read it.
     */
    private Integer sleepTime;
    /**
     * setTempMode and setVisfat write it; getTempMode and visfat read it.
     */
    private Integer tempMode;
    /**
     * setDisplayMode and setWater write it; getDisplayMode and water read it.
     */
    private Integer displayMode;
    /**
     * setFirmwareId and setMuscle write it; getFirmwareId and muscle read it.
     */
    private Integer firmwareId;
    /**
     * setCycle and setBone write it; getCycle and bone read it.
     */
    private Integer cycle;
    /**
     * setTimeout and setProtein write it; getTimeout and protein read it.
     */
    private Integer timeout;
    /**
     * setOffset and setSinew write it; getOffset and skeletalMuscle read it.
     */
    private Integer offset;
    /**
     * setFlags and setBmr write it; getFlags and bmr read it.
     */
    private Integer flags;
    /**
     * setRate and setBodyage write it; getRate and bodyage read it.
     */
    private Integer rate;
    /**
     * setThreshold and setForceFlag write it; getThreshold and forceFlag read it.
     */
    private Integer threshold;
    /**
     * One of the two Long fields, with id; setCreatedTime and setUpdatedStamp write it, and
     * getCreatedTime and getUpdated_stamp read it.
     */
    private Long createdTime;
    /**
     * setOrder and setDeviceType write it; getOrder, getDeviceType, deviceType and getDevice_type
     * read it.
     */
    private Integer order;
    /**
     * JSON key brand_name; setBrandName writes it, and getBrandName and bandName read it.
     */
    @SerializedName("brand_name")
    private String brandName;
    /**
     * JSON key scale_type; setScaleType writes it, and getScaleType and scaleType read it.
     */
    @SerializedName("scale_type")
    private Integer scaleType;
    /**
     * JSON key category; setCategory writes it, and getCategory and category read it.
     */
    @SerializedName("category")
    private Integer category;

    public Integer getTempMode() {
        return this.tempMode;
    }

    public Integer getDisplayMode() {
        return this.displayMode;
    }

    public Integer getBrightness() {
        return this.brightness;
    }

    public void setVolume(Integer value) {
        this.volume = value;
    }

    public void setFlags(Integer value) {
        this.flags = value;
    }

    public void setRate(Integer value) {
        this.rate = value;
    }

    public void setWifiMode(Integer value) {
        this.wifiMode = value;
    }

    public void setUnitType(Integer value) {
        this.unitType = value;
    }

    public void setCycle(Integer value) {
        this.cycle = value;
    }

    public void setBrandName(String value) {
        this.brandName = value;
    }

    public void setCategory(Integer value) {
        this.category = value;
    }

    public void setRegion(String value) {
        this.region = value;
    }

    public void setStatus(Integer value) {
        this.status = value;
    }

    public void setOrder(Integer value) {
        this.order = value;
    }

    public void setLevel(Integer value) {
        this.level = value;
    }

    public void setThreshold(Integer value) {
        this.threshold = value;
    }

    public void setVersion(String value) {
        this.version = value;
    }

    public void setId(Long value) {
        this.id = value;
    }

    public void setModel(String value) {
        this.model = value;
    }

    public void setSerial(String value) {
        this.serial = value;
    }

    public void setMode(Integer value) {
        this.mode = value;
    }

    public void setFirmwareId(Integer value) {
        this.firmwareId = value;
    }

    public void setOffset(Integer value) {
        this.offset = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setScaleType(Integer value) {
        this.scaleType = value;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public Integer getVolume() {
        return this.volume;
    }

    public void setTimeout(Integer value) {
        this.timeout = value;
    }

    public Integer getFlags() {
        return this.flags;
    }

    public void setSleepTime(Integer value) {
        this.sleepTime = value;
    }

    public Integer getRate() {
        return this.rate;
    }

    public void setCreatedTime(Long value) {
        this.createdTime = value;
    }

    public Integer getWifiMode() {
        return this.wifiMode;
    }

    public void setTempMode(Integer value) {
        this.tempMode = value;
    }

    public Integer getUnitType() {
        return this.unitType;
    }

    public void setDisplayMode(Integer value) {
        this.displayMode = value;
    }

    public Integer getCycle() {
        return this.cycle;
    }

    public void setBrightness(Integer value) {
        this.brightness = value;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public Integer getCategory() {
        return this.category;
    }

    public String getRegion() {
        return this.region;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Integer getOrder() {
        return this.order;
    }

    public Integer getLevel() {
        return this.level;
    }

    public Integer getThreshold() {
        return this.threshold;
    }

    public String getVersion() {
        return this.version;
    }

    public Long getId() {
        return this.id;
    }

    public String getModel() {
        return this.model;
    }

    public String getSerial() {
        return this.serial;
    }

    public Integer getMode() {
        return this.mode;
    }

    public Integer getFirmwareId() {
        return this.firmwareId;
    }

    public Integer getTimeout() {
        return this.timeout;
    }

    public String getName() {
        return this.name;
    }

    /** The device's name, {@link #getName()}, as the wristband settings read it. */
    public String getDeviceName() {
        return this.name;
    }

    public Integer getScaleType() {
        return this.scaleType;
    }

    public String getLanguage() {
        return this.language;
    }

    public Integer getOffset() {
        return this.offset;
    }

    public Integer getSleepTime() {
        return this.sleepTime;
    }

    public Long getCreatedTime() {
        return this.createdTime;
    }

    // The names below are the profile's own names for the fields above, as DeviceInfoDao's columns
    // and the profile parser and device mapper use them: scaleName is name, internalModel is model,
    // logo is serial, icon (logo_ico) is version, company is region, decoderType
    // (ble_profile_version) is status, measureMethod is mode, showName is language, bodyshape is
    // unitType, ffm (fat_free_weight) is level, then weight, bmi, bodyfat, subfat, visfat, water,
    // muscle, bone, protein, skeletalMuscle (sinew), bmr, bodyage and forceFlag follow brightness
    // through threshold in order, updatedStamp is createdTime, deviceType is order and bandName is
    // brandName. (The profile's columns have skeletalMuscle before protein.)

    public void setScaleName(String value) {
        // Writes name, the same field that setName writes, so the later of the two calls wins.
        this.name = value;
    }

    public String getScaleName() {
        return this.name;
    }

    public String scaleName() {
        return this.name;
    }

    public void setInternalModel(String value) {
        this.model = value;
    }

    public String getInternalModel() {
        return this.model;
    }

    public String internalModel() {
        return this.model;
    }

    public void setLogo(String value) {
        this.serial = value;
    }

    public String logo() {
        return this.serial;
    }

    public void setLogoIco(String value) {
        this.version = value;
    }

    public String icon() {
        return this.version;
    }

    public void setCompanyName(String value) {
        this.region = value;
    }

    public String company() {
        return this.region;
    }

    /**
     * Overwrites status: setStatus(1) followed by setBleProfileVersion(4) leaves getStatus() and
     * decoderType() at 4.
     */
    public void setBleProfileVersion(Integer value) {
        this.status = value;
    }

    public Integer decoderType() {
        return this.status;
    }

    public void setMethod(Integer value) {
        this.mode = value;
    }

    public Integer measureMethod() {
        return this.mode;
    }

    public String showName() {
        return this.language;
    }

    public void setBodyShape(Integer value) {
        this.unitType = value;
    }

    public Integer bodyshape() {
        return this.unitType;
    }

    public void setFatFreeWeight(Integer value) {
        this.level = value;
    }

    public Integer ffm() {
        return this.level;
    }

    public void setWeight(Integer value) {
        this.brightness = value;
    }

    public Integer weight() {
        return this.brightness;
    }

    public void setBmi(Integer value) {
        this.volume = value;
    }

    public Integer bmi() {
        return this.volume;
    }

    public void setBodyfat(Integer value) {
        this.wifiMode = value;
    }

    public Integer bodyfat() {
        return this.wifiMode;
    }

    public void setSubfat(Integer value) {
        this.sleepTime = value;
    }

    public Integer subfat() {
        return this.sleepTime;
    }

    public void setVisfat(Integer value) {
        this.tempMode = value;
    }

    public Integer visfat() {
        return this.tempMode;
    }

    public void setWater(Integer value) {
        this.displayMode = value;
    }

    public Integer water() {
        return this.displayMode;
    }

    public void setMuscle(Integer value) {
        this.firmwareId = value;
    }

    public Integer muscle() {
        return this.firmwareId;
    }

    public void setBone(Integer value) {
        this.cycle = value;
    }

    public Integer bone() {
        return this.cycle;
    }

    public void setSinew(Integer value) {
        this.offset = value;
    }

    public Integer skeletalMuscle() {
        return this.offset;
    }

    public void setProtein(Integer value) {
        this.timeout = value;
    }

    public Integer protein() {
        return this.timeout;
    }

    public void setBmr(Integer value) {
        this.flags = value;
    }

    public Integer bmr() {
        return this.flags;
    }

    public void setBodyage(Integer value) {
        this.rate = value;
    }

    public Integer bodyage() {
        return this.rate;
    }

    public void setForceFlag(Integer value) {
        this.threshold = value;
    }

    public Integer forceFlag() {
        return this.threshold;
    }

    /**
     * Writes createdTime, so getCreatedTime returns the stamp given here.
     */
    public void setUpdatedStamp(Long value) {
        this.createdTime = value;
    }

    /**
     * Writes order: after setDeviceType(3), getOrder, getDeviceType, deviceType and getDevice_type
     * all return 3.
     */
    public void setDeviceType(Integer value) {
        this.order = value;
    }

    public Integer getDeviceType() {
        return this.order;
    }

    public Integer deviceType() {
        return this.order;
    }

    public String bandName() {
        return this.brandName;
    }

    public Integer scaleType() {
        return this.scaleType;
    }

    public Integer category() {
        return this.category;
    }

    /**
     * Leaves every field null; Gson can build instances through it before filling their fields.
     */
    public DeviceInfoEntity() {
    }

    /**
     * Arguments follow the field order, 29 in all, so timeout (protein) is the 20th and offset
     * (sinew) the 21st. A caller copying the profile's column order, which puts sinew first, would
     * swap them without a compile error, since both are Integer.
     */
    public DeviceInfoEntity(Long id, String name, String model, String serial, String version, String region, Integer status, Integer mode, String language, Integer unitType, Integer level, Integer brightness, Integer volume, Integer wifiMode, Integer sleepTime, Integer tempMode, Integer displayMode, Integer firmwareId, Integer cycle, Integer timeout, Integer offset, Integer flags, Integer rate, Integer threshold, Long createdTime, Integer order, String brandName, Integer scaleType, Integer category) {
        this.id = id;
        this.name = name;
        this.model = model;
        this.serial = serial;
        this.version = version;
        this.region = region;
        this.status = status;
        this.mode = mode;
        this.language = language;
        this.unitType = unitType;
        this.level = level;
        this.brightness = brightness;
        this.volume = volume;
        this.wifiMode = wifiMode;
        this.sleepTime = sleepTime;
        this.tempMode = tempMode;
        this.displayMode = displayMode;
        this.firmwareId = firmwareId;
        this.cycle = cycle;
        this.timeout = timeout;
        this.offset = offset;
        this.flags = flags;
        this.rate = rate;
        this.threshold = threshold;
        this.createdTime = createdTime;
        this.order = order;
        this.brandName = brandName;
        this.scaleType = scaleType;
        this.category = category;
    }


    // ---- the columns under their schema names (DeviceInfoDao.Properties), for the Kotlin sync ----

    /** The DEVICE_TYPE column, {@link #getDeviceType()}. */
    public Integer getDevice_type() {
        return this.order;
    }

    /** The INTERNALMODEL column, {@link #getInternalModel()}. */
    public String getInternalmodel() {
        return this.model;
    }

    /** The UPDATED_STAMP column: when the server last changed the record. */
    public Long getUpdated_stamp() {
        return this.createdTime;
    }
}
