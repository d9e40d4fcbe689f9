package user;

/**
 * A user's answer to the terms of use (USER_TERMS), kept until it has been sent to the server.
 * The accessors of the agreement flag are named after its column, so Kotlin reads it as is_agree.
 */
public class UserTerms {
    private Long id;
    private Long userId;
    private Boolean is_agree;
    /** When the user answered, in milliseconds. */
    private Long timestamp;
    /** Whether this answer has been sent yet; the terms sync reads it to pick pending answers. */
    private Integer uploadStatus;

    public UserTerms() {
    }

    /**
     * All columns in table order, as the DAO reads them.
     */
    public UserTerms(Long id, Long userId, Boolean is_agree, Long timestamp, Integer uploadStatus) {
        this.id = id;
        this.userId = userId;
        this.is_agree = is_agree;
        this.timestamp = timestamp;
        this.uploadStatus = uploadStatus;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Boolean getIs_agree() {
        return is_agree;
    }

    public void setIs_agree(Boolean is_agree) {
        this.is_agree = is_agree;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(Integer uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

}
