// Stand-in for the Samsung Health Data SDK's HealthDataResolver (com.samsung.android.sdk.healthdata),
// which the Maven registry does not serve: inserts records into the store. Only the members the app
// calls are here. An insert succeeds only while the store is connected and write permission for the
// data type has been granted; the records are then kept in the store's memory.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class HealthDataResolver {

    public static class InsertRequest {
        private final String dataType;
        private final List<HealthData> items = new ArrayList<>();

        InsertRequest(String dataType) {
            this.dataType = dataType;
        }

        public void addHealthData(HealthData data) {
            items.add(data);
        }

        public static class Builder {
            private String dataType;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public InsertRequest build() {
                return new InsertRequest(dataType);
            }
        }
    }

    public static class BaseResult {
        public static final int STATUS_SUCCESSFUL = 1;
        public static final int STATUS_FAILED = 4;

        private final int status;
        private final int count;

        BaseResult(int status, int count) {
            this.status = status;
            this.count = count;
        }

        public int getStatus() {
            return status;
        }

        public int getCount() {
            return count;
        }
    }

    private final HealthDataStore store;

    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
    }

    public HealthResultHolder<BaseResult> insert(InsertRequest request) {
        HealthPermissionManager.PermissionKey write = new HealthPermissionManager.PermissionKey(
                request.dataType, HealthPermissionManager.PermissionType.WRITE);
        if (!store.isConnected() || !store.granted.contains(write)) {
            return new HealthResultHolder<>(new BaseResult(BaseResult.STATUS_FAILED, 0));
        }
        store.insert(request.dataType, request.items);
        return new HealthResultHolder<>(new BaseResult(BaseResult.STATUS_SUCCESSFUL, request.items.size()));
    }
}
