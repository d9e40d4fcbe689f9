// Stand-in for the Samsung Health Data SDK's HealthResultHolder (com.samsung.android.sdk.healthdata),
// which the Maven registry does not serve: the pending result of a store request. The stand-in's
// requests finish at once, so the listener is called as soon as it is set.
package com.samsung.android.sdk.healthdata;

public class HealthResultHolder<T> {

    public interface ResultListener<T> {
        void onResult(T result);
    }

    private final T result;

    HealthResultHolder(T result) {
        this.result = result;
    }

    public void setResultListener(ResultListener<T> listener) {
        listener.onResult(result);
    }
}
