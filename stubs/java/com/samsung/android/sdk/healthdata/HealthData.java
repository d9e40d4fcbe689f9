// Stand-in for the Samsung Health Data SDK's HealthData (com.samsung.android.sdk.healthdata),
// which the Maven registry does not serve: one record's fields by name. Only the members the app
// calls are here.
package com.samsung.android.sdk.healthdata;

import java.util.LinkedHashMap;
import java.util.Map;

public class HealthData {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }
}
