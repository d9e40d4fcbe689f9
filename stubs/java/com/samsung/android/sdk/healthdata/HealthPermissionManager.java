// Stand-in for the Samsung Health Data SDK's HealthPermissionManager
// (com.samsung.android.sdk.healthdata), which the Maven registry does not serve. Only the members
// the app calls are here. There is no Samsung Health consent screen: a permission request made
// while the store is connected is granted, and the grants live in the store's memory.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class HealthPermissionManager {

    public enum PermissionType {
        READ,
        WRITE
    }

    public static class PermissionKey {
        private final String dataType;
        private final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }

        public String getDataType() {
            return dataType;
        }

        public PermissionType getPermissionType() {
            return permissionType;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof PermissionKey)) return false;
            PermissionKey other = (PermissionKey) o;
            return Objects.equals(dataType, other.dataType) && permissionType == other.permissionType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dataType, permissionType);
        }
    }

    public static class PermissionResult {
        private final Map<PermissionKey, Boolean> resultMap;

        PermissionResult(Map<PermissionKey, Boolean> resultMap) {
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }

    private final HealthDataStore store;

    public HealthPermissionManager(HealthDataStore store) {
        this.store = store;
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        Map<PermissionKey, Boolean> map = new HashMap<>();
        for (PermissionKey key : keys) {
            map.put(key, store.isConnected() && store.granted.contains(key));
        }
        return map;
    }

    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        if (store.isConnected()) store.granted.addAll(keys);
        return new HealthResultHolder<>(new PermissionResult(isPermissionAcquired(keys)));
    }
}
