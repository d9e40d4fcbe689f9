/*
 * One body measurement held as a mutable bean: Gson fills it from the server's JSON keys, and
 * local code reads it under its own names. Many fields have two or three accessor names over one
 * stored value, so a value set through setFfm is read back through getFatFreeWeight. getId and
 * setId address the local key recordId, while the JSON key id lands in serverId: parsing {"id":
 * 42} sets getServerId() to 42, and getId() still reads recordId. needUpload is the only field the
 * all-argument constructor leaves out. Every field is boxed and starts null.
 */
package scale.model;

import com.google.gson.annotations.SerializedName;

public class MeasureRecord {
    /**
     * The local row key (MEASURED_DATA "_id"), read and written as id or recordId. It never comes
     * from the server's JSON.
     */
    @SerializedName("")
    private Long recordId;
    /**
     * The server's id of the measurement: the JSON key id, stored in SERVER_ID. It is separate
     * from the local row key.
     */
    @SerializedName("id")
    private Long serverId;
    @SerializedName("scale_name")
    private String scaleName;
    @SerializedName("internal_model")
    private String internalModel;
    @SerializedName("b_user_id")
    private Long userId;
    @SerializedName("weight")
    private Float weight;
    /**
     * Shared by getBodyFat/setBodyFat and getBodyfat/setBodyfat, names that differ only in letter
     * case.
     */
    @SerializedName("bodyfat")
    private Float bodyFat;
    /**
     * Also reached as getSubfat and setSubfat.
     */
    @SerializedName("subfat")
    private Float subFat;
    /**
     * An Integer, unlike the Float body values around it; also reached as getVisfat and setVisfat.
     */
    @SerializedName("visfat")
    private Integer visceralFat;
    @SerializedName("water")
    private Float water;
    @SerializedName("bmr")
    private Float bmr;
    /**
     * An Integer; also reached as getBodyage and setBodyage.
     */
    @SerializedName("bodyage")
    private Integer bodyAge;
    @SerializedName("muscle")
    private Float muscle;
    @SerializedName("bmi")
    private Float bmi;
    @SerializedName("bone")
    private Float bone;
    @SerializedName("score")
    private Float score;
    @SerializedName("gender")
    private Integer gender;
    /**
     * Kept as the string the JSON carries; nothing in this class parses it.
     */
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("height")
    private Integer height;
    /**
     * Also reached as getUserType and setUserType.
     */
    @SerializedName("category_type")
    private Integer categoryType;
    @SerializedName("waistline")
    private Integer waistline;
    @SerializedName("hip")
    private Integer hip;
    @SerializedName("mac")
    private String mac;
    /**
     * Separate from actualResistance; getResistanceTrueValue reads that field, not this one.
     */
    @SerializedName("resistance")
    private Integer resistance;
    /**
     * Also reached as getResistance500 and setResistance500.
     */
    @SerializedName("sec_resistance")
    private Integer secResistance;
    @SerializedName("protein")
    private Float protein;
    /**
     * Also reached as getFfm and setFfm.
     */
    @SerializedName("fat_free_weight")
    private Float fatFreeWeight;
    /**
     * Also reached as getSkeletalMuscle and setSkeletalMuscle, which overwrite whatever setSinew
     * stored.
     */
    @SerializedName("sinew")
    private Float sinew;
    /**
     * Also reached as getBodyShapeType and setBodyShapeType.
     */
    @SerializedName("body_shape")
    private Integer bodyShape;
    /**
     * Read by getTimeStamp, getMeasureTime and getTimeMillis; only setTimeStamp and the
     * constructor write it.
     */
    @SerializedName("time_stamp")
    private Long timeStamp;
    @SerializedName("time_zone")
    private String timeZone;
    @SerializedName("actual_resistance")
    private Integer actualResistance;
    /**
     * Also reached as getResistance500TrueValue and setResistance500TrueValue;
     * getResistanceTrueValue reads actualResistance instead.
     */
    @SerializedName("actual_sec_resistance")
    private Integer actualSecResistance;
    /**
     * Also reached as getHeartIndex and setHeartIndex.
     */
    @SerializedName("cardiac_index")
    private Float cardiacIndex;
    @SerializedName("heart_rate")
    private Integer heartRate;
    @SerializedName("scale_type")
    private Integer scaleType;
    @SerializedName("data_type")
    private Integer dataType;
    /**
     * Also reached as getPersonType and setPersonType.
     */
    @SerializedName("sport_flag")
    private Integer sportFlag;
    @SerializedName("method")
    private Integer method;
    /**
     * Also reached as getIsUploadHealthConnect and setIsUploadHealthConnect.
     */
    @SerializedName("is_upload_health_connect")
    private Integer uploadHealthConnect;
    /**
     * Reached through three pairs of accessors, UploadSyvoZa, IsUploadSyvoZa and SyncStatus, all
     * over this one field.
     */
    @SerializedName("is_upload_samsung_health")
    private Integer uploadSyvoZa;
    /**
     * Unannotated, so under Gson's default naming its key is syncFlag; also reached as
     * getOnlineType and setOnlineType.
     */
    private Integer syncFlag;
    @SerializedName("left_weight")
    private Float leftWeight;
    @SerializedName("right_weight")
    private Float rightWeight;

    /**
     * Same field as getResistance500.
     */
    public Integer getSecResistance() {
        return this.secResistance;
    }

    /**
     * Shares its field with setSkeletalMuscle: setSinew(30f) makes getSkeletalMuscle() return
     * 30.0.
     */
    public void setSinew(Float value) {
        this.sinew = value;
    }

    public Integer getActualSecResistance() {
        return this.actualSecResistance;
    }

    /**
     * Shares its field with setSubfat, so the later call wins.
     */
    public void setSubFat(Float value) {
        this.subFat = value;
    }

    public Integer getActualResistance() {
        return this.actualResistance;
    }

    /**
     * The only setter of timeStamp, so it also changes what getMeasureTime and getTimeMillis
     * return: setTimeStamp(1000L) makes all three read 1000.
     */
    public void setTimeStamp(Long value) {
        this.timeStamp = value;
    }

    public Float getRightWeight() {
        return this.rightWeight;
    }

    public void setTimeZone(String value) {
        this.timeZone = value;
    }

    public String getScaleName() {
        return this.scaleName;
    }

    public void setUserId(Long value) {
        this.userId = value;
    }

    public Integer getScaleType() {
        return this.scaleType;
    }

    public void setCategoryType(Integer value) {
        this.categoryType = value;
    }

    public Float getScore() {
        return this.score;
    }

    /**
     * Shares its field with setVisfat.
     */
    public void setVisceralFat(Integer value) {
        this.visceralFat = value;
    }

    /**
     * Returns recordId, the local key, not serverId; getRecordId returns the same value.
     */
    public Long getId() {
        return this.recordId;
    }

    public void setWaistline(Integer value) {
        this.waistline = value;
    }

    public Float getSinew() {
        return this.sinew;
    }

    public void setWater(Float value) {
        this.water = value;
    }

    public Float getSubFat() {
        return this.subFat;
    }

    public void setWeight(Float value) {
        this.weight = value;
    }

    public Long getTimeStamp() {
        return this.timeStamp;
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    public Long getUserId() {
        return this.userId;
    }

    public Integer getCategoryType() {
        return this.categoryType;
    }

    public Integer getVisceralFat() {
        return this.visceralFat;
    }

    public Integer getWaistline() {
        return this.waistline;
    }

    public Float getWater() {
        return this.water;
    }

    public Float getWeight() {
        return this.weight;
    }

    public void setBirthday(String value) {
        this.birthday = value;
    }

    public void setBmi(Float value) {
        this.bmi = value;
    }

    public void setBmr(Float value) {
        this.bmr = value;
    }

    /**
     * Shares its field with setBodyShapeType.
     */
    public void setBodyShape(Integer value) {
        this.bodyShape = value;
    }

    /**
     * Shares its field with setBodyage.
     */
    public void setBodyAge(Integer value) {
        this.bodyAge = value;
    }

    /**
     * Writes the field that getBodyfat also reads, so setBodyFat(20.5f) makes getBodyfat() return
     * 20.5.
     */
    public void setBodyFat(Float value) {
        this.bodyFat = value;
    }

    public void setBone(Float value) {
        this.bone = value;
    }

    public void setDataType(Integer value) {
        this.dataType = value;
    }

    public String getBirthday() {
        return this.birthday;
    }

    /**
     * setFfm writes the same field, so the later call wins.
     */
    public void setFatFreeWeight(Float value) {
        this.fatFreeWeight = value;
    }

    public Float getBmi() {
        return this.bmi;
    }

    public void setGender(Integer value) {
        this.gender = value;
    }

    public Float getBmr() {
        return this.bmr;
    }

    /**
     * Shares its field with setHeartIndex.
     */
    public void setCardiacIndex(Float value) {
        this.cardiacIndex = value;
    }

    public Integer getBodyShape() {
        return this.bodyShape;
    }

    public void setHeartRate(Integer value) {
        this.heartRate = value;
    }

    public Integer getBodyAge() {
        return this.bodyAge;
    }

    public void setHeight(Integer value) {
        this.height = value;
    }

    public Float getBodyFat() {
        return this.bodyFat;
    }

    public void setHip(Integer value) {
        this.hip = value;
    }

    public Float getBone() {
        return this.bone;
    }

    /**
     * Same field as setId; whichever runs last sets the key.
     */
    public void setRecordId(Long value) {
        this.recordId = value;
    }

    public Integer getDataType() {
        return this.dataType;
    }

    public void setInternalModel(String value) {
        this.internalModel = value;
    }

    public Float getFatFreeWeight() {
        return this.fatFreeWeight;
    }

    /**
     * Writes the same field as setIsUploadHealthConnect.
     */
    public void setUploadHealthConnect(Integer value) {
        this.uploadHealthConnect = value;
    }

    public Integer getGender() {
        return this.gender;
    }

    /**
     * Writes the field that getSyncStatus and getIsUploadSyvoZa also read.
     */
    public void setUploadSyvoZa(Integer value) {
        this.uploadSyvoZa = value;
    }

    public Float getCardiacIndex() {
        return this.cardiacIndex;
    }

    public void setLeftWeight(Float value) {
        this.leftWeight = value;
    }

    public Integer getHeartRate() {
        return this.heartRate;
    }

    public void setMac(String value) {
        this.mac = value;
    }

    public Integer getHeight() {
        return this.height;
    }

    public void setMethod(Integer value) {
        this.method = value;
    }

    public Integer getHip() {
        return this.hip;
    }

    public void setMuscle(Float value) {
        this.muscle = value;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    /**
     * Writes the field that getOnlineType reads.
     */
    public void setSyncFlag(Integer value) {
        this.syncFlag = value;
    }

    public String getInternalModel() {
        return this.internalModel;
    }

    /**
     * setSportFlag(1) makes getPersonType() return 1.
     */
    public void setSportFlag(Integer value) {
        this.sportFlag = value;
    }

    public Integer getUploadHealthConnect() {
        return this.uploadHealthConnect;
    }

    public void setProtein(Float value) {
        this.protein = value;
    }

    public Integer getUploadSyvoZa() {
        return this.uploadSyvoZa;
    }

    public void setResistance(Integer value) {
        this.resistance = value;
    }

    public Float getLeftWeight() {
        return this.leftWeight;
    }

    /**
     * Shares its field with setResistance500; actualSecResistance is a separate field.
     */
    public void setSecResistance(Integer value) {
        this.secResistance = value;
    }

    public String getMac() {
        return this.mac;
    }

    /**
     * Shares its field with setResistance500TrueValue.
     */
    public void setActualSecResistance(Integer value) {
        this.actualSecResistance = value;
    }

    public Integer getMethod() {
        return this.method;
    }

    /**
     * Shares its field with setResistanceTrueValue.
     */
    public void setActualResistance(Integer value) {
        this.actualResistance = value;
    }

    public Float getMuscle() {
        return this.muscle;
    }

    public void setRightWeight(Float value) {
        this.rightWeight = value;
    }

    public Integer getSyncFlag() {
        return this.syncFlag;
    }

    public void setScaleName(String value) {
        this.scaleName = value;
    }

    public Integer getSportFlag() {
        return this.sportFlag;
    }

    public void setScaleType(Integer value) {
        this.scaleType = value;
    }

    public Float getProtein() {
        return this.protein;
    }

    public void setScore(Float value) {
        this.score = value;
    }

    public Integer getResistance() {
        return this.resistance;
    }

    /**
     * Writes recordId; serverId changes only through setServerId, the constructor or Gson.
     */
    public void setId(Long value) {
        this.recordId = value;
    }

    /**
     * Holds the JSON id; it is null until Gson, setServerId or the constructor supplies one.
     */
    public Long getServerId() {
        return this.serverId;
    }

    public void setServerId(Long value) {
        this.serverId = value;
    }

    // The names below are the ones MeasuredDataDao and the measurement code use for the same
    // fields: bodyfat is bodyFat, userType is categoryType, resistance500 is secResistance, ffm is
    // fatFreeWeight, skeletalMuscle is sinew, heartIndex is cardiacIndex, personType is sportFlag,
    // onlineType is syncFlag, and so on.

    public Float getBodyfat() {
        return this.bodyFat;
    }

    public void setBodyfat(Float value) {
        this.bodyFat = value;
    }

    public Float getSubfat() {
        return this.subFat;
    }

    public void setSubfat(Float value) {
        this.subFat = value;
    }

    public Integer getVisfat() {
        return this.visceralFat;
    }

    public void setVisfat(Integer value) {
        this.visceralFat = value;
    }

    public Integer getBodyage() {
        return this.bodyAge;
    }

    public void setBodyage(Integer value) {
        this.bodyAge = value;
    }

    /**
     * Reads categoryType: setUserType(2) makes getCategoryType() return 2 as well.
     */
    public Integer getUserType() {
        return this.categoryType;
    }

    public void setUserType(Integer value) {
        this.categoryType = value;
    }

    public Integer getResistance500() {
        return this.secResistance;
    }

    public void setResistance500(Integer value) {
        this.secResistance = value;
    }

    public Float getFfm() {
        return this.fatFreeWeight;
    }

    public void setFfm(Float value) {
        this.fatFreeWeight = value;
    }

    public Float getSkeletalMuscle() {
        return this.sinew;
    }

    public void setSkeletalMuscle(Float value) {
        this.sinew = value;
    }

    public Integer getBodyShapeType() {
        return this.bodyShape;
    }

    public void setBodyShapeType(Integer value) {
        this.bodyShape = value;
    }

    /**
     * Reads actualResistance, not resistance, so the two resistance readings stay apart.
     */
    public Integer getResistanceTrueValue() {
        return this.actualResistance;
    }

    public void setResistanceTrueValue(Integer value) {
        this.actualResistance = value;
    }

    public Integer getResistance500TrueValue() {
        return this.actualSecResistance;
    }

    public void setResistance500TrueValue(Integer value) {
        this.actualSecResistance = value;
    }

    public Float getHeartIndex() {
        return this.cardiacIndex;
    }

    public void setHeartIndex(Float value) {
        this.cardiacIndex = value;
    }

    /**
     * Reads sportFlag, the value the JSON carries as sport_flag.
     */
    public Integer getPersonType() {
        return this.sportFlag;
    }

    public void setPersonType(Integer value) {
        this.sportFlag = value;
    }

    public Integer getIsUploadHealthConnect() {
        return this.uploadHealthConnect;
    }

    public void setIsUploadHealthConnect(Integer value) {
        this.uploadHealthConnect = value;
    }

    public Integer getIsUploadSyvoZa() {
        return this.uploadSyvoZa;
    }

    public void setIsUploadSyvoZa(Integer value) {
        this.uploadSyvoZa = value;
    }

    /**
     * The Samsung Health upload flag under the Samsung Health sync's name: 1 once the record has
     * been written there; the same value as isUploadSyvoZa.
     */
    public Integer getSyncStatus() {
        return this.uploadSyvoZa;
    }

    /**
     * setSyncStatus(1) makes getIsUploadSyvoZa() and getUploadSyvoZa() return 1 too.
     */
    public void setSyncStatus(Integer value) {
        this.uploadSyvoZa = value;
    }

    /**
     * Reads syncFlag, which setSyncFlag and setOnlineType both write.
     */
    public Integer getOnlineType() {
        return this.syncFlag;
    }

    public void setOnlineType(Integer value) {
        this.syncFlag = value;
    }

    /**
     * The mapper's upload flag, from the connection state: 1 when the record was made online, 0
     * offline. It is not stored and is apart from ONLINE_TYPE (onlineType), which marks a record
     * this phone keeps for the server.
     */
    private transient Integer needUpload;

    /**
     * Null until setNeedUpload runs, as neither constructor sets it, so unboxing it unset throws
     * NullPointerException; being transient, it is also left out of JSON under Gson's default
     * exclusion.
     */
    public Integer getNeedUpload() {
        return this.needUpload;
    }

    public void setNeedUpload(Integer value) {
        this.needUpload = value;
    }

    /**
     * When the measurement was taken, in milliseconds; the same value as timeStamp.
     */
    public Long getMeasureTime() {
        return this.timeStamp;
    }

    /**
     * A third reader of timeStamp, so getTimeStamp, getMeasureTime and this always agree.
     */
    public Long getTimeMillis() {
        return this.timeStamp;
    }

    /**
     * Leaves every field null, including recordId and serverId; Gson can build instances through
     * it.
     */
    public MeasureRecord() {
    }

    /**
     * Arguments follow the field order, 44 in all, with recordId first and serverId second, and
     * needUpload is left null. Neighbours of the same type, such as resistance and secResistance
     * or leftWeight and rightWeight, still compile when swapped, so callers must match the
     * positions.
     */
    public MeasureRecord(Long recordId, Long serverId, String scaleName, String internalModel, Long userId, Float weight, Float bodyFat, Float subFat, Integer visceralFat, Float water, Float bmr, Integer bodyAge, Float muscle, Float bmi, Float bone, Float score, Integer gender, String birthday, Integer height, Integer categoryType, Integer waistline, Integer hip, String mac, Integer resistance, Integer secResistance, Float protein, Float fatFreeWeight, Float sinew, Integer bodyShape, Long timeStamp, String timeZone, Integer actualResistance, Integer actualSecResistance, Float cardiacIndex, Integer heartRate, Integer scaleType, Integer dataType, Integer sportFlag, Integer method, Integer uploadHealthConnect, Integer uploadSyvoZa, Integer syncFlag, Float leftWeight, Float rightWeight) {
        this.recordId = recordId;
        this.serverId = serverId;
        this.scaleName = scaleName;
        this.internalModel = internalModel;
        this.userId = userId;
        this.weight = weight;
        this.bodyFat = bodyFat;
        this.subFat = subFat;
        this.visceralFat = visceralFat;
        this.water = water;
        this.bmr = bmr;
        this.bodyAge = bodyAge;
        this.muscle = muscle;
        this.bmi = bmi;
        this.bone = bone;
        this.score = score;
        this.gender = gender;
        this.birthday = birthday;
        this.height = height;
        this.categoryType = categoryType;
        this.waistline = waistline;
        this.hip = hip;
        this.mac = mac;
        this.resistance = resistance;
        this.secResistance = secResistance;
        this.protein = protein;
        this.fatFreeWeight = fatFreeWeight;
        this.sinew = sinew;
        this.bodyShape = bodyShape;
        this.timeStamp = timeStamp;
        this.timeZone = timeZone;
        this.actualResistance = actualResistance;
        this.actualSecResistance = actualSecResistance;
        this.cardiacIndex = cardiacIndex;
        this.heartRate = heartRate;
        this.scaleType = scaleType;
        this.dataType = dataType;
        this.sportFlag = sportFlag;
        this.method = method;
        this.uploadHealthConnect = uploadHealthConnect;
        this.uploadSyvoZa = uploadSyvoZa;
        this.syncFlag = syncFlag;
        this.leftWeight = leftWeight;
        this.rightWeight = rightWeight;
    }


    /**
     * A short account of the record for the logs: local and server id, user, time and weight.
     */
    public String getDescription() {
        // Null fields print as null: recordId 5, serverId unset, userId 9, timeStamp 1000 and
        // weight 70.5 give MeasureRecord{id=5, serverId=null, userId=9, timeStamp=1000,
        // weight=70.5}.
        return "MeasureRecord{id=" + recordId + ", serverId=" + serverId + ", userId=" + userId
                + ", timeStamp=" + timeStamp + ", weight=" + weight + '}';
    }
}
