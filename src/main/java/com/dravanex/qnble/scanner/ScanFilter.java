package com.dravanex.qnble.scanner;

import android.os.ParcelUuid;

/**
 * What a scan looks for, the app's own counterpart of {@link android.bluetooth.le.ScanFilter}
 * ({@link ScanFilterConverter} turns it into the system's): a device address or name, a service
 * (with a mask), service data, or manufacturer data (with a mask). Unset parts are null, and the
 * manufacturer id -1.
 */
public class ScanFilter {

    private final String deviceAddress;
    private final String deviceName;
    private final ParcelUuid serviceUuid;
    private final ParcelUuid serviceUuidMask;
    private final ParcelUuid serviceDataUuid;
    private final byte[] serviceData;
    private final int manufacturerId;
    private final byte[] manufacturerData;
    private final byte[] manufacturerDataMask;

    public ScanFilter(String deviceAddress, String deviceName, ParcelUuid serviceUuid, ParcelUuid serviceUuidMask,
                      ParcelUuid serviceDataUuid, byte[] serviceData, int manufacturerId,
                      byte[] manufacturerData, byte[] manufacturerDataMask) {
        this.deviceAddress = deviceAddress;
        this.deviceName = deviceName;
        this.serviceUuid = serviceUuid;
        this.serviceUuidMask = serviceUuidMask;
        this.serviceDataUuid = serviceDataUuid;
        this.serviceData = serviceData;
        this.manufacturerId = manufacturerId;
        this.manufacturerData = manufacturerData;
        this.manufacturerDataMask = manufacturerDataMask;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public ParcelUuid getServiceUuid() {
        return serviceUuid;
    }

    public ParcelUuid getServiceUuidMask() {
        return serviceUuidMask;
    }

    public ParcelUuid getServiceDataUuid() {
        return serviceDataUuid;
    }

    public byte[] getServiceData() {
        return serviceData;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public byte[] getManufacturerData() {
        return manufacturerData;
    }

    public byte[] getManufacturerDataMask() {
        return manufacturerDataMask;
    }
}
