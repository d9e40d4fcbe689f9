/*
 * Holds a Bluetooth GATT characteristic and a byte array. getData/setData and getValue/setValue
 * read and write the same single field, so either pair sees what the other set.
 */
package com.dravanex.scale.model;

import android.bluetooth.BluetoothGattCharacteristic;

public class CharacteristicData {
    private BluetoothGattCharacteristic characteristic;
    /**
     * The array is stored by reference, without copying.
     */
    private byte[] data;

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public byte[] getData() {
        return data;
    }

    public void setCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** The bytes to write, as the GATT manager's queue names them. */
    public byte[] getValue() {
        return data;
    }

    public void setValue(byte[] value) {
        this.data = value;
    }
}
