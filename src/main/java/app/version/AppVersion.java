/*
 * Holds one app version record: a numeric id, an integer code and a version text, with Gson
 * mapping versionCode and versionName to those JSON keys. getVersion and setVersion read and write
 * the same versionName field as getVersionName and setVersionName, so either pair changes the one
 * value.
 */
package app.version;

import com.google.gson.annotations.SerializedName;

public class AppVersion {
    private Long versionId;

    @SerializedName("versionCode")
    private Integer versionCode;

    @SerializedName("versionName")
    private String versionName;

    public AppVersion() {
    }

    public Long getVersionId() {
        return versionId;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * The stored version text; the same field as versionName.
     */
    public String getVersion() {
        return versionName;
    }

    public void setVersion(String version) {
        this.versionName = version;
    }

    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * All three values may be null; the constructor stores them as given.
     */
    public AppVersion(Long versionId, Integer versionCode, String versionName) {
        this.versionId = versionId;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }
}
