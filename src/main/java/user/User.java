/*
 * Holds one user profile as a plain mutable bean. Either the all-columns constructor fills every
 * field in one call, or the empty constructor leaves every field null and the setters fill them
 * one at a time. Each field is a boxed number, a String or a Date, so null stands for a value not
 * yet set, and each getter hands back the field unchanged. Three fields are reached under two
 * names: id through Id and UserId (plus the read-only ServerId), weight through Weight and
 * LastWeight, and timeStamp through TimeStamp and LastMeasureTime. A write under one name shows up
 * under the other. No method here checks, converts or copies a value.
 */
package user;

import java.util.Date;

/**
 * A user profile as stored locally (USER): the account, the body data the scales need, goals and
 * linked accounts. Filled from the server's user JSON and from the profile screens.
 *
 * id is the user's id and the row key. The server's JSON gives it as id, the profile code reads and
 * writes it as userId, so both names use the one field.
 */
public class User {
    /**
     * Stays null after the empty constructor until setId or setUserId stores a value. getServerId
     * reads this field as well.
     */
    private Long id;
    private String account;
    private String email;
    private String accountName;
    private Integer accountType;
    private String nickname;
    private String defaultName;
    private Integer nameType;
    private String avatarUrl;
    private Integer gender;
    /**
     * Kept as the Date reference itself: the constructor and setBirthday store the object they are
     * given, and getBirthday returns that same object. Changing that Date elsewhere therefore
     * changes this profile, and the same holds for every Date field here.
     */
    private Date birthday;
    /**
     * setHeight never reads heightUnit, and setHeightUnit never rescales height. Only the callers
     * keep the number and its unit in step.
     */
    private Integer height;
    private Integer heightUnit;
    private Float weight;
    private Integer weightUnit;
    private Integer bodyType;
    private Integer waistline;
    private Integer hip;
    private Integer athleteLevel;
    private Integer exerciseLevel;
    private Integer sportGoal;
    private Float bodyFat;
    private Float muscleRate;
    private Integer impedance;
    private Integer personType;
    /**
     * UserListCase keeps a profile in its family list only when this is null or 0, so both of
     * those values count as the same case there.
     */
    private Integer categoryType;
    /**
     * A field separate from weightGoal; no accessor here copies one into the other, so the two can
     * hold different numbers.
     */
    private Float currentGoalWeight;
    private Float weightGoal;
    private Integer weightGoalUnit;
    private Date weightGoalDate;
    /** Body fat goal as the server sends it (text). */
    private String bodyfatGoal;
    private String facebookAccount;
    private String twitterAccount;
    private String lineAccount;
    /** The server's time stamp of this profile (time_stamp). */
    private Date timeStamp;
    private Date registerDate;
    private Date updateDate;
    private Integer status;
    private Integer syncState;
    private Integer dataSource;
    private String extraInfo1;
    private String extraInfo2;
    private String extraInfo3;
    private String extraText;
    private Integer extraFlag;

    /**
     * Leaves every field null, id included, so each getter returns null until its setter has run.
     */
    public User() {
    }

    /**
     * All columns in table order, as the DAO reads them.
     */
    public User(Long id, String account, String email, String accountName, Integer accountType,
            String nickname, String defaultName, Integer nameType, String avatarUrl, Integer gender,
            Date birthday, Integer height, Integer heightUnit, Float weight, Integer weightUnit,
            Integer bodyType, Integer waistline, Integer hip, Integer athleteLevel, Integer exerciseLevel,
            Integer sportGoal, Float bodyFat, Float muscleRate, Integer impedance, Integer personType,
            Integer categoryType, Float currentGoalWeight, Float weightGoal, Integer weightGoalUnit,
            Date weightGoalDate, String bodyfatGoal, String facebookAccount, String twitterAccount,
            String lineAccount, Date timeStamp, Date registerDate,
            Date updateDate, Integer status, Integer syncState, Integer dataSource,
            String extraInfo1, String extraInfo2, String extraInfo3, String extraText, Integer extraFlag) {
        // Each argument goes straight into the field of the same name, with no null check, copy or
        // conversion. Many neighbouring parameters share a type, such as the Integer run from
        // bodyType to sportGoal. Two swapped arguments therefore still compile and store their
        // values in the wrong columns without any error.
        this.id = id;
        this.account = account;
        this.email = email;
        this.accountName = accountName;
        this.accountType = accountType;
        this.nickname = nickname;
        this.defaultName = defaultName;
        this.nameType = nameType;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
        this.birthday = birthday;
        this.height = height;
        this.heightUnit = heightUnit;
        // Storing weight here also sets what getLastWeight returns; likewise timeStamp below sets
        // what getLastMeasureTime returns.
        this.weight = weight;
        this.weightUnit = weightUnit;
        this.bodyType = bodyType;
        this.waistline = waistline;
        this.hip = hip;
        this.athleteLevel = athleteLevel;
        this.exerciseLevel = exerciseLevel;
        this.sportGoal = sportGoal;
        this.bodyFat = bodyFat;
        this.muscleRate = muscleRate;
        this.impedance = impedance;
        this.personType = personType;
        this.categoryType = categoryType;
        this.currentGoalWeight = currentGoalWeight;
        this.weightGoal = weightGoal;
        this.weightGoalUnit = weightGoalUnit;
        this.weightGoalDate = weightGoalDate;
        this.bodyfatGoal = bodyfatGoal;
        this.facebookAccount = facebookAccount;
        this.twitterAccount = twitterAccount;
        this.lineAccount = lineAccount;
        this.timeStamp = timeStamp;
        this.registerDate = registerDate;
        this.updateDate = updateDate;
        this.status = status;
        this.syncState = syncState;
        this.dataSource = dataSource;
        this.extraInfo1 = extraInfo1;
        this.extraInfo2 = extraInfo2;
        this.extraInfo3 = extraInfo3;
        this.extraText = extraText;
        this.extraFlag = extraFlag;
    }

    public Long getId() {
        return id;
    }

    /**
     * Changes the row key itself. setUserId writes the same field and getServerId reads it, so all
     * three names always agree.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public Integer getNameType() {
        return nameType;
    }

    public void setNameType(Integer nameType) {
        this.nameType = nameType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns null when no height was set. Assigning the result to an int unboxes it and throws
     * NullPointerException in that case, and the same applies to every Integer and Float getter
     * here.
     */
    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(Integer heightUnit) {
        this.heightUnit = heightUnit;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Integer getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(Integer weightUnit) {
        this.weightUnit = weightUnit;
    }

    public Integer getBodyType() {
        return bodyType;
    }

    public void setBodyType(Integer bodyType) {
        this.bodyType = bodyType;
    }

    public Integer getWaistline() {
        return waistline;
    }

    public void setWaistline(Integer waistline) {
        this.waistline = waistline;
    }

    public Integer getHip() {
        return hip;
    }

    public void setHip(Integer hip) {
        this.hip = hip;
    }

    public Integer getAthleteLevel() {
        return athleteLevel;
    }

    public void setAthleteLevel(Integer athleteLevel) {
        this.athleteLevel = athleteLevel;
    }

    public Integer getExerciseLevel() {
        return exerciseLevel;
    }

    public void setExerciseLevel(Integer exerciseLevel) {
        this.exerciseLevel = exerciseLevel;
    }

    public Integer getSportGoal() {
        return sportGoal;
    }

    public void setSportGoal(Integer sportGoal) {
        this.sportGoal = sportGoal;
    }

    public Float getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(Float bodyFat) {
        this.bodyFat = bodyFat;
    }

    public Float getMuscleRate() {
        return muscleRate;
    }

    public void setMuscleRate(Float muscleRate) {
        this.muscleRate = muscleRate;
    }

    public Integer getImpedance() {
        return impedance;
    }

    public void setImpedance(Integer impedance) {
        this.impedance = impedance;
    }

    public Integer getPersonType() {
        return personType;
    }

    public void setPersonType(Integer personType) {
        this.personType = personType;
    }

    /**
     * Read by UserListCase to leave out profiles whose value is neither null nor 0; for example, a
     * stored 1 drops the profile from its family list.
     */
    public Integer getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(Integer categoryType) {
        this.categoryType = categoryType;
    }

    public Float getCurrentGoalWeight() {
        return currentGoalWeight;
    }

    public void setCurrentGoalWeight(Float currentGoalWeight) {
        this.currentGoalWeight = currentGoalWeight;
    }

    public Float getWeightGoal() {
        return weightGoal;
    }

    public void setWeightGoal(Float weightGoal) {
        this.weightGoal = weightGoal;
    }

    public Integer getWeightGoalUnit() {
        return weightGoalUnit;
    }

    public void setWeightGoalUnit(Integer weightGoalUnit) {
        this.weightGoalUnit = weightGoalUnit;
    }

    public Date getWeightGoalDate() {
        return weightGoalDate;
    }

    public void setWeightGoalDate(Date weightGoalDate) {
        this.weightGoalDate = weightGoalDate;
    }

    /**
     * Returns the text as it was set, with no number parsed here. Callers that compute with the
     * goal must parse it themselves and handle null or empty text.
     */
    public String getBodyfatGoal() {
        return bodyfatGoal;
    }

    public void setBodyfatGoal(String bodyfatGoal) {
        this.bodyfatGoal = bodyfatGoal;
    }

    public String getFacebookAccount() {
        return facebookAccount;
    }

    public void setFacebookAccount(String facebookAccount) {
        this.facebookAccount = facebookAccount;
    }

    public String getTwitterAccount() {
        return twitterAccount;
    }

    public void setTwitterAccount(String twitterAccount) {
        this.twitterAccount = twitterAccount;
    }

    public String getLineAccount() {
        return lineAccount;
    }

    public void setLineAccount(String lineAccount) {
        this.lineAccount = lineAccount;
    }

    /**
     * The same field that getLastMeasureTime reads. After setLastMeasureTime runs, it returns that
     * time, and the value stored earlier is gone.
     */
    public Date getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Date getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(Date registerDate) {
        this.registerDate = registerDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getSyncState() {
        return syncState;
    }

    public void setSyncState(Integer syncState) {
        this.syncState = syncState;
    }

    public Integer getDataSource() {
        return dataSource;
    }

    public void setDataSource(Integer dataSource) {
        this.dataSource = dataSource;
    }

    public String getExtraInfo1() {
        return extraInfo1;
    }

    public void setExtraInfo1(String extraInfo1) {
        this.extraInfo1 = extraInfo1;
    }

    public String getExtraInfo2() {
        return extraInfo2;
    }

    public void setExtraInfo2(String extraInfo2) {
        this.extraInfo2 = extraInfo2;
    }

    public String getExtraInfo3() {
        return extraInfo3;
    }

    public void setExtraInfo3(String extraInfo3) {
        this.extraInfo3 = extraInfo3;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public Integer getExtraFlag() {
        return extraFlag;
    }

    public void setExtraFlag(Integer extraFlag) {
        this.extraFlag = extraFlag;
    }

    /** The user's id under the name the profile code uses; same field as getId. */
    public Long getUserId() {
        return id;
    }

    /**
     * Same effect as setId: for example, setUserId(5L) makes getId, getUserId and getServerId all
     * return 5.
     */
    public void setUserId(Long userId) {
        this.id = userId;
    }

    /** The user's id at the server, under the name the terms code uses; same field as getId. */
    public Long getServerId() {
        // There is no setter under this name. The value changes only through setId or setUserId,
        // or through the constructor.
        return id;
    }

    /**
     * The weight of the user's latest measurement, under the name the history code uses; same
     * field as getWeight (the user's weight is the one last measured).
     */
    public Float getLastWeight() {
        return weight;
    }

    /**
     * Overwrites the profile weight. For example, setWeight(70f) followed by setLastWeight(68.5f)
     * leaves getWeight returning 68.5. The number is stored without reading weightUnit.
     */
    public void setLastWeight(Float lastWeight) {
        this.weight = lastWeight;
    }

    /**
     * When the user last measured, under the name the history code uses; same field as
     * getTimeStamp (the server's time_stamp of the user).
     */
    public Date getLastMeasureTime() {
        return timeStamp;
    }

    /**
     * Overwrites timeStamp. getTimeStamp then returns this very Date object, and the server value
     * stored before is lost.
     */
    public void setLastMeasureTime(Date lastMeasureTime) {
        this.timeStamp = lastMeasureTime;
    }

}
