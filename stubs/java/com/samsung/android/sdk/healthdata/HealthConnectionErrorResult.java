// Stand-in for the Samsung Health Data SDK's HealthConnectionErrorResult
// (com.samsung.android.sdk.healthdata), which the Maven registry does not serve: why a
// connection to Samsung Health failed. Only the members the app calls are here.
package com.samsung.android.sdk.healthdata;

public class HealthConnectionErrorResult {
    private final int errorCode;

    public HealthConnectionErrorResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
