package system;

/**
 * One stored setting (SYSTEM_CONFIG): a key and its value, optionally tied to a user, and whether
 * it may be removed.
 */
public class SystemConfig {
    private Long id;
    /** Stored in the NAME column. */
    private String key;
    private String value;
    private Long userId;
    private Boolean removable;

    public SystemConfig() {
    }

    /**
     * All columns in table order, as the DAO reads them.
     */
    public SystemConfig(Long id, String key, String value, Long userId, Boolean removable) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.userId = userId;
        this.removable = removable;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Boolean getRemovable() {
        return removable;
    }

    public void setRemovable(Boolean removable) {
        this.removable = removable;
    }

}
