/*
 * Copies each field of the package's own ScanFilter onto an
 * android.bluetooth.le.ScanFilter.Builder and returns the platform filter built from it.
 */
package com.dravanex.qnble.scanner;

/**
 * 自定义的ScanFilter和系统的ScanFilter无法兼容，所以这个类用来转换两者
 */
public class ScanFilterConverter {

    /**
     * 转换过滤器对象
     *
     * @param filter {@link ScanFilter}
     * @return {@link android.bluetooth.le.ScanFilter}
     */
    public static android.bluetooth.le.ScanFilter toPlatformFilter(ScanFilter filter) {
        android.bluetooth.le.ScanFilter.Builder builder = new android.bluetooth.le.ScanFilter.Builder()
                .setDeviceAddress(filter.getDeviceAddress())
                .setDeviceName(filter.getDeviceName());
        // The platform builder rejects a null service data UUID, so service data is set only when
        // a UUID exists.
        if (filter.getServiceDataUuid() != null) {
            builder.setServiceData(filter.getServiceDataUuid(), filter.getServiceData());
        }
        // The second setManufacturerData call, which also passes the mask, sets the same fields
        // again, so its values are the ones kept.
        return builder
                .setServiceUuid(filter.getServiceUuid(), filter.getServiceUuidMask())
                .setManufacturerData(filter.getManufacturerId(), filter.getManufacturerData())
                .setManufacturerData(filter.getManufacturerId(), filter.getManufacturerData(), filter.getManufacturerDataMask())
                .build();
    }

}
